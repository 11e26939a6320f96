// Stand-in for Minecraft's GuiGraphics (see README): each string, fill and blit goes into the frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import standin.Frame;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }
    public void m_280262_() {}

    /**
     * Reversed corners give a negative size here, whereas Minecraft swaps them and fills the same
     * box.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { Frame.add("fill", x2 - x1 + "x" + (y2 - y1), argb, pose.m_85850_().m_252922_(), x1, y1); }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { Frame.add("text", text, color, pose.m_85850_().m_252922_(), x, y); return x + font.m_92895_(text); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.text(), x, y, color, shadow); }
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
    /**
     * The tooltip is always 12 right and 12 up, whereas Minecraft moves a tooltip back on screen.
     */
    public void m_280557_(Font font, Component text, int x, int y) { Frame.add("tooltip", text.getString(), 0xFFFFFFFF, pose.m_85850_().m_252922_(), x + 12, y - 12); }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        Frame.add("blit", texture.toString(), 0xFFFFFFFF, pose.m_85850_().m_252922_(), x, y);
    }
}
