// Stand-in for Minecraft's FormattedCharSequence (see README): one wrapped line of text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
