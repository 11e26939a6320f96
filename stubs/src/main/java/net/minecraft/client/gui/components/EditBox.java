// Stand-in for Minecraft's EditBox (see README): takes typed characters and Backspace at its end, calling its
// responder on each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component narration) { super(x, y, width, height, narration); this.font = font; }

    public void m_94182_(boolean bordered) {}
    /**
     * The current text is not cut to the new length, as it is in Minecraft.
     */
    public void m_94199_(int length) { maxLength = length; }
    public void m_94202_(int color) { textColor = color; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /**
     * Appends any character at the end, whereas Minecraft inserts only allowed characters, at the
     * cursor.
     */
    @Override public boolean charTyped(char c) { if (value.length() < maxLength) m_94144_(value + c); return true; }
    @Override public boolean keyPressed(int key) {
        if (key != 259) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        graphics.m_280056_(font, value, m_252754_(), m_252907_(), textColor, true);
    }
}
