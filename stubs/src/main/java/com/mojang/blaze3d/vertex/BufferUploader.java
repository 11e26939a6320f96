// Stand-in for Minecraft's BufferUploader (see README): a drawn batch of triangles goes into the frame.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import standin.Frame;

public final class BufferUploader {
    private BufferUploader() {}

    /** Kept as its vertex count, with the first vertex's place and colour. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        if (buffer.vertices().isEmpty()) return;
        var first = buffer.vertices().get(0);
        Frame.add("triangles", String.valueOf(buffer.vertices().size()), first.argb(), new Matrix4f(), first.position().x, first.position().y);
    }
}
