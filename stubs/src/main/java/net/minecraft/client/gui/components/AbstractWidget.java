// Stand-in for Minecraft's AbstractWidget (see README): a box on a screen with a message, drawn each frame.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93618_, f_93619_;
    private final int x, y;
    private Component message;
    private boolean hovered, focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public boolean m_198029_() { return hovered || focused; }
    /** Tooltips of widgets are not drawn here. */
    public void m_257544_(Tooltip tooltip) {}
    public void setFocused(boolean focused) { this.focused = focused; }
    /**
     * There is no active or visible check here, whereas in Minecraft an inactive or hidden widget
     * never counts as under the pointer.
     */
    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        hovered = isMouseOver(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partial);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partial);
    public void onClick(double mouseX, double mouseY) {}
    public boolean keyPressed(int key) { return false; }
    public boolean charTyped(char c) { return false; }
}
