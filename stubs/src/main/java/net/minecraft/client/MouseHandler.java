// Stand-in for Minecraft's MouseHandler (see README): the pointer in window pixels.
package net.minecraft.client;

public class MouseHandler {
    public double x, y;

    public double m_91589_() { return x; }
    public double m_91594_() { return y; }
}
