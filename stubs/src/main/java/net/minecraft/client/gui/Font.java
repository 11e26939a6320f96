// Stand-in for Minecraft's Font (see README): every character 6 pixels wide, lines 9 high, wrapping at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import standin.Frame;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH }
    public final int f_92710_ = 9;

    public int m_92895_(String text) { return 6 * text.codePointCount(0, text.length()); }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }
    public String m_92834_(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }

    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A word wider than the limit stays whole on its own line, and newlines do not break
            // lines, whereas Minecraft breaks inside such words and at newlines.
            if (line.length() > 0 && m_92895_(line + " " + word) > width) { lines.add(new FormattedCharSequence(line.toString())); line.setLength(0); }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(new FormattedCharSequence(line.toString()));
        return lines;
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        Frame.add("text", text.getString(), color, pose, x, y);
        return (int) x + m_92852_(text);
    }
}
