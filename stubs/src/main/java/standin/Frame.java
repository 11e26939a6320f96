// Part of the stand-in for Minecraft (see README): what one rendered frame drew, in order.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Frame {
    /** kind is text, fill, blit, triangles or quads; text is the string, or the texture for blit and quads; x and y
     * are where it starts after the pose's transform. */
    public record Drawn(String kind, String text, int color, float x, float y) {}

    private static final List<Drawn> DRAWN = new ArrayList<>();

    private Frame() {}

    public static void add(String kind, String text, int color, Matrix4f pose, float x, float y) {
        Vector3f at = pose.transformPosition(new Vector3f(x, y, 0));
        DRAWN.add(new Drawn(kind, text, color, at.x, at.y));
    }

    static List<Drawn> take() { List<Drawn> frame = List.copyOf(DRAWN); DRAWN.clear(); return frame; }
}
