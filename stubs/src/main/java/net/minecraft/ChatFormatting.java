// Stand-in for Minecraft's ChatFormatting (see README): the text styles the mod applies.
package net.minecraft;

public enum ChatFormatting { BOLD }
