// Stand-in for Minecraft's Screen (see README): draws its widgets and hands a click to the widget under the pointer,
// keys and typed characters to the focused one; Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    public Font f_96547_;
    protected final Component f_96539_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { f_96539_ = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {}
    public boolean m_7043_() { return true; }
    public void m_86600_() {}
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) { for (AbstractWidget widget : List.copyOf(widgets)) widget.render(graphics, mouseX, mouseY, partial); }
    public void m_94757_(double x, double y) {}

    public boolean m_6375_(double x, double y, int button) {
        setFocused(null);
        // Any mouse button clicks here, and a miss drops the focus, whereas in Minecraft only the
        // left button clicks a widget and a miss keeps the focus.
        for (AbstractWidget widget : List.copyOf(widgets)) if (widget.isMouseOver(x, y)) { setFocused(widget); widget.onClick(x, y); return true; }
        return false;
    }

    public boolean m_6348_(double x, double y, int button) { return false; }
    public boolean m_6050_(double x, double y, double delta) { return false; }

    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape always closes here, whereas Minecraft first asks the screen and also moves the
        // focus with Tab.
        if (key == 256) { m_7379_(); return true; }
        return focused != null && focused.keyPressed(key);
    }

    public boolean m_7920_(int key, int scanCode, int modifiers) { return false; }
    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_7861_() {}
    protected void m_169413_() { widgets.clear(); focused = null; }
    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }

    private void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }
}
