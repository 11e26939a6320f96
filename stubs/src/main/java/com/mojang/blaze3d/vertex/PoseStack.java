// Stand-in for Minecraft's PoseStack (see README): a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Holds only the position matrix, whereas Minecraft's Pose also keeps a normal matrix that
     * scaling and rotation update.
     */
    public record Pose(Matrix4f m_252922_) {}

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public void m_85836_() { stack.push(new Pose(new Matrix4f(stack.peek().m_252922_()))); }
    public void m_85849_() { stack.pop(); }
    public void m_252880_(float x, float y, float z) { stack.peek().m_252922_().translate(x, y, z); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_85841_(float x, float y, float z) { stack.peek().m_252922_().scale(x, y, z); }
    public void m_252781_(Quaternionf rotation) { stack.peek().m_252922_().rotate(rotation); }
    public Pose m_85850_() { return stack.peek(); }
}
