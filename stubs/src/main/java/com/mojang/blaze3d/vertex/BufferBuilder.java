// Stand-in for Minecraft's BufferBuilder (see README): gathers vertices, transformed by their pose, with colours.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(Vector3f position, int argb) {}
    public record RenderedBuffer(List<Vertex> vertices) {}

    private final List<Vertex> vertices = new ArrayList<>();

    /**
     * The capacity is ignored and the vertex list grows as needed, whereas Minecraft sizes its
     * native buffer from it.
     */
    public BufferBuilder(int capacity) {}

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices.clear(); }

    @Override public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        vertices.add(new Vertex(pose.transformPosition(new Vector3f(x, y, z)), 0xFFFFFFFF));
        return this;
    }

    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
        int last = vertices.size() - 1;
        vertices.set(last, new Vertex(vertices.get(last).position(), a << 24 | r << 16 | g << 8 | b));
        return this;
    }

    public RenderedBuffer m_231175_() { RenderedBuffer done = new RenderedBuffer(List.copyOf(vertices)); vertices.clear(); return done; }
}
