// Stand-in for Minecraft's Button (see README): runs its action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }
    public interface CreateNarration {}
    protected static final CreateNarration f_252438_ = new CreateNarration() {};
    private final OnPress onPress;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override public void onClick(double mouseX, double mouseY) { onPress.onPress(this); }

    /**
     * Draws a flat grey box with centred white text, whereas Minecraft draws the button texture
     * and dims inactive buttons.
     */
    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF404040);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, 0xFFFFFFFF);
    }
}
