// Stand-in for Minecraft's RenderType (see README): a see-through type bound to a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(ResourceLocation texture) {
    public static RenderType m_110500_(ResourceLocation texture) { return new RenderType(texture); }
}
