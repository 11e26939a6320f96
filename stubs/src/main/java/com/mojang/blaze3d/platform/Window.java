// Stand-in for Minecraft's Window (see README): 854 by 480 pixels at GUI scale 1, with a fixed handle (GLFW is never
// initialised, so GLFW calls on it do nothing).
package com.mojang.blaze3d.platform;

public class Window {
    public long m_85439_() { return 1L; }
    public int m_85443_() { return 854; }
    public int m_85444_() { return 480; }
    public int m_85446_() { return 480; }
}
