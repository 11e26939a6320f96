// Stand-in for Minecraft's Window (see README): 854 by 480 pixels unless resized, at GUI scale 1, with a fixed handle
// (GLFW is never initialised, so GLFW calls on it do nothing).
package com.mojang.blaze3d.platform;

public class Window {
    public int width = 854, height = 480;

    public long m_85439_() { return 1L; }
    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    public int m_85446_() { return height; }
}
