// Stand-in for Minecraft's VertexConsumer (see README).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);
    VertexConsumer m_6122_(int r, int g, int b, int a);
    /**
     * These defaults ignore their arguments in this stub, unlike Minecraft's buffers, which store
     * them.
     */
    default VertexConsumer m_7421_(float u, float v) { return this; }
    default VertexConsumer m_85969_(int light) { return this; }
    default void m_5752_() {}
}
