// Stand-in for Minecraft's MultiBufferSource (see README): a buffer per render type, drawn into the frame at endBatch.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Matrix4f;

import standin.Frame;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(); }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) { return pending.computeIfAbsent(type, t -> new BufferBuilder(256)); }

        /** Each textured batch is kept as quads of its texture, with the first vertex's place and colour. */
        public void m_109911_() {
            pending.forEach((type, builder) -> {
                var vertices = builder.m_231175_().vertices();
                if (!vertices.isEmpty()) Frame.add("quads", type.texture().toString(), vertices.get(0).argb(), new Matrix4f(), vertices.get(0).position().x, vertices.get(0).position().y);
            });
            pending.clear();
        }
    }
}
