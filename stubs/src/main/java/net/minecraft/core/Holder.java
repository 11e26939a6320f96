// Stand-in for Minecraft's Holder (see README): holds one registered value.
package net.minecraft.core;

public record Holder<T>(T m_203334_) {}
