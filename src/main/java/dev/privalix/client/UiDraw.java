/*
 * GUI drawing helpers used by the menu and marker renderers: icon textures for each type, ARGB
 * colour packing, scaled and centred text, outlined text, and filled ring sectors and arrows built
 * as coloured triangles. Each helper keeps its transforms between paired calls on the GuiGraphics
 * pose. The geometry helpers set blend, shader and culling state themselves and turn culling back
 * on afterwards.
 */
package dev.privalix.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import dev.privalix.marker.MarkerType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class UiDraw {
  /**
   * The fixed size of 8 means MarkerType may have at most 8 constants, or the static initializer
   * throws. Each path is built from the type's id.
   */
  private static final ResourceLocation[] ICONS = new ResourceLocation[8];

  static {
    for (MarkerType type : MarkerType.values())
      ICONS[type.ordinal()] = new ResourceLocation("privalix", "textures/icons/" + type.id + ".png");
  }

  public static ResourceLocation texture(MarkerType type) {
    return ICONS[type.ordinal()];
  }

  public static int color(int rgb, float alpha) {
    // Alpha is clamped to 4..255, so a colour from this method is never fully transparent: alpha 0
    // gives 4, and 0.5 gives 127.
    return Math.max(4, Math.min(255, (int) (alpha * 255.0F))) << 24 | rgb & 0xFFFFFF;
  }

  public static void icon(GuiGraphics g, MarkerType type, float x, float y, float size, int rgb, float alpha) {
    if (alpha <= 0.01F) return;
    g.m_280262_();
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();
    RenderSystem.setShaderColor(((rgb >> 16) & 255) / 255.0F, ((rgb >> 8) & 255) / 255.0F, (rgb & 255) / 255.0F, alpha);
    g.m_280168_().m_85836_();
    g.m_280168_().m_252880_(x, y, 0.0F);
    // The 64x64 texture is scaled to size; a size of 32 halves it.
    g.m_280168_().m_85841_(size / 64.0F, size / 64.0F, 1.0F);
    g.m_280163_(texture(type), 0, 0, 0.0F, 0.0F, 64, 64, 64, 64);
    g.m_280168_().m_85849_();
    g.m_280262_();
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
  }

  public static void text(GuiGraphics g, String text, float x, float y, float scale, int color, boolean centered) {
    g.m_280168_().m_85836_();
    g.m_280168_().m_252880_(x, y, 0.0F);
    g.m_280168_().m_85841_(scale, scale, 1.0F);
    Font font = Minecraft.m_91087_().f_91062_;
    // Centring uses integer half-width, so odd widths shift one unit.
    g.m_280056_(font, text, centered ? -font.m_92895_(text) / 2 : 0, 0, color, true);
    g.m_280168_().m_85849_();
  }

  public static void outlinedText(GuiGraphics g, Component text, float x, float y, float scale, int rgb, float alpha) {
    Font font = Minecraft.m_91087_().f_91062_;
    g.m_280168_().m_85836_();
    g.m_280168_().m_252880_(x, y, 0.0F);
    g.m_280168_().m_85841_(scale, scale, 1.0F);
    // The outline is eight black copies around the centred text, drawn before the fill.
    int left = -font.m_92852_(text) / 2;
    for (int dx = -1; dx <= 1; dx++)
      for (int dy = -1; dy <= 1; dy++)
        if (dx != 0 || dy != 0) g.m_280614_(font, text, left + dx, dy, color(0, alpha), false);
    g.m_280262_();
    g.m_280614_(font, text, left, 0, color(rgb, alpha), false);
    g.m_280262_();
    g.m_280168_().m_85849_();
  }

  public static void sector(GuiGraphics g, float cx, float cy, float inner, float outer, double start, double end, int color) {
    if (color >>> 24 == 0) return;
    g.m_280262_();
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();
    RenderSystem.disableCull();
    RenderSystem.setShader(GameRenderer::m_172811_);
    BufferBuilder builder = Tesselator.m_85913_().m_85915_();
    Matrix4f matrix = g.m_280168_().m_85850_().m_252922_();
    builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
    // About one segment per 4 units of outer arc, with at least 2. A full circle of radius 100
    // gives 2π*100/4 ≈ 157.
    int count = Math.max(2, (int) ((end - start) * outer / 4.0));
    for (int i = 0; i < count; i++) {
      double angle = start + (end - start) * i / count;
      double nextAngle = start + (end - start) * (i + 1) / count;
      float ix = cx + (float) Math.cos(angle) * inner;
      float iy = cy + (float) Math.sin(angle) * inner;
      float ox = cx + (float) Math.cos(angle) * outer;
      float oy = cy + (float) Math.sin(angle) * outer;
      float jx = cx + (float) Math.cos(nextAngle) * inner;
      float jy = cy + (float) Math.sin(nextAngle) * inner;
      float px = cx + (float) Math.cos(nextAngle) * outer;
      float py = cy + (float) Math.sin(nextAngle) * outer;
      // Each segment is two triangles spanning the inner and outer arcs. With inner 0 the inner
      // points coincide, so one triangle has no area.
      vertex(builder, matrix, ix, iy, color);
      vertex(builder, matrix, ox, oy, color);
      vertex(builder, matrix, px, py, color);
      vertex(builder, matrix, ix, iy, color);
      vertex(builder, matrix, px, py, color);
      vertex(builder, matrix, jx, jy, color);
    }
    // Draws at once, then turns culling back on.
    BufferUploader.m_231202_(builder.m_231175_());
    RenderSystem.enableCull();
  }

  public static void arrow(GuiGraphics g, float x, float y, double angle, float size, int color) {
    g.m_280168_().m_85836_();
    g.m_280168_().m_252880_(x, y, 0.0F);
    g.m_280168_().m_252781_(Axis.f_252403_.m_252961_((float) angle));
    g.m_280262_();
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();
    RenderSystem.disableCull();
    RenderSystem.setShader(GameRenderer::m_172811_);
    BufferBuilder builder = Tesselator.m_85913_().m_85915_();
    builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
    Matrix4f matrix = g.m_280168_().m_85850_().m_252922_();
    // Two triangles share the tip (size, 0) and the notch (-0.35·size, 0), forming an arrowhead
    // that points along x before the rotation by angle.
    vertex(builder, matrix, size, 0.0F, color);
    vertex(builder, matrix, -size, -size * 0.65F, color);
    vertex(builder, matrix, -size * 0.35F, 0.0F, color);
    vertex(builder, matrix, size, 0.0F, color);
    vertex(builder, matrix, -size * 0.35F, 0.0F, color);
    vertex(builder, matrix, -size, size * 0.65F, color);
    BufferUploader.m_231202_(builder.m_231175_());
    RenderSystem.enableCull();
    g.m_280168_().m_85849_();
  }

  private static void vertex(BufferBuilder builder, Matrix4f matrix, float x, float y, int color) {
    // Colour components come from the packed ARGB int, with alpha from the top byte; no texture
    // coordinates are written.
    builder.m_252986_(matrix, x, y, 0.0F).m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, color >>> 24).m_5752_();
  }

  private UiDraw() {
  }
}
