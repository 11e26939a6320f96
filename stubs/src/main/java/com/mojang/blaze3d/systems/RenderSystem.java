// Stand-in for Minecraft's RenderSystem (see README): there is no GPU here, so render state calls do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static void disableCull() {}
    public static void enableCull() {}
    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void disableDepthTest() {}
    public static void enableDepthTest() {}
}
