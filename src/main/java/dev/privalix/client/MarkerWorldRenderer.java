/*
 * Draws each visible marker as a billboard in the world at the AFTER_PARTICLES stage of level
 * rendering. Each frame it also stores the view matrix, projection matrix and camera position in
 * public static fields. projectionReady tells other readers that those fields hold real values.
 * render walks the shared ClientMarkerStore entries, drops hidden, occluded and faded ones, and
 * sizes each billboard so its height on screen stays about the same at any distance. It then
 * places the pose at the marker and calls drawMarker, which queues an icon quad and outlined text.
 * All geometry goes into one private buffer source, with depth testing off for the whole pass and
 * turned back on in a finally block.
 */
package dev.privalix.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privalix.config.ClientConfig;
import dev.privalix.marker.MarkerType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public final class MarkerWorldRenderer {
  /**
   * Every draw call in this class uses this buffer source, and queued geometry appears only at the
   * m_109911_ calls.
   */
  private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.m_109898_(new BufferBuilder(8192));
  public static final Matrix4f VIEW = new Matrix4f();
  public static final Matrix4f PROJECTION = new Matrix4f();
  public static Vec3 cameraPosition = Vec3.f_82478_;
  public static boolean projectionReady;

  public static void render(RenderLevelStageEvent event) {
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
    Minecraft minecraft = Minecraft.m_91087_();
    if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;

    // The matrices are captured before the f_92062_ early return, so readers of VIEW and
    // PROJECTION get current values even when markers are not drawn.
    VIEW.set(event.getPoseStack().m_85850_().m_252922_());
    PROJECTION.set(event.getProjectionMatrix());
    cameraPosition = event.getCamera().m_90583_();
    projectionReady = true;
    if (minecraft.f_91066_.f_92062_) return;

    int count = 0;
    ClientMarkerStore store = ClientMarkerStore.INSTANCE;
    PoseStack pose = event.getPoseStack();
    RenderSystem.disableDepthTest();
    try {
      for (ClientMarkerStore.Entry entry : store.entries()) {
        if (!store.visible(entry)) {
          continue;
        }
        // count rises for every visible entry, including the occluded and faded ones skipped
        // below, so MAX_RENDERED caps the entries considered, not the ones drawn. With a cap of 2,
        // two occluded visible entries end the loop before anything is drawn.
        if (count++ >= ClientConfig.MAX_RENDERED.get()) {
          break;
        }
        if (entry.occluded) {
          continue;
        }
        float alpha = store.alpha(entry, event.getPartialTick());
        if (alpha < 0.02F) {
          continue;
        }

        Vec3 position = store.position(entry, event.getPartialTick());
        double distance = position.m_82554_(cameraPosition);
        // Scale grows linearly with distance, so the projected size stays about constant. For
        // example, distance 10, m_85446_ of 1000 and m11 of 2 give 2*10/(1000*2) = 0.01. Distances
        // under 0.2 count as 0.2, and the result is clamped to 0.002..16.
        float scale = (float) Math.max(0.002,
                Math.min(16.0, 2.0 * Math.max(0.2, distance) / (minecraft.m_91268_().m_85446_() * Math.abs(PROJECTION.m11()))));

        pose.m_85836_();
        pose.m_85837_(position.f_82479_ - cameraPosition.f_82479_, position.f_82480_ - cameraPosition.f_82480_, position.f_82481_ - cameraPosition.f_82481_);
        pose.m_252781_(event.getCamera().m_253121_());
        // Negating x and y lets drawMarker lay out in screen-style coordinates with y growing
        // downward: the distance text goes at positive y below the icon, the name at negative y
        // above it.
        pose.m_85841_(-scale, -scale, scale);
        drawMarker(pose, entry, alpha, event.getPartialTick());
        pose.m_85849_();
      }

      // Flushes the icon quads queued by quad() while depth testing is still off.
      BUFFERS.m_109911_();
    } finally {
      RenderSystem.enableDepthTest();
    }
  }

  private static void drawMarker(PoseStack pose, ClientMarkerStore.Entry entry, float alpha, float partial) {
    Minecraft minecraft = Minecraft.m_91087_();
    Font font = minecraft.f_91062_;
    // The distance is measured from the player's interpolated position, not from cameraPosition,
    // and rounded to a whole number.
    Component distance = Component.m_237110_("marker.privalix.distance", Math.round(
            minecraft.f_91074_.m_20318_(partial).m_82554_(ClientMarkerStore.INSTANCE.position(entry, partial)))).m_130940_(ChatFormatting.BOLD);
    int iconColor = ClientMarkerStore.iconColor(entry);
    float ds = 1.25F * ClientConfig.DISTANCE_SCALE.get().floatValue();
    // QUICK icons are 12 units and the rest 20, times MARKER_SCALE; a scale of 1.5 gives 18 or 30.
    float icon = (entry.data.type() == MarkerType.QUICK ? 12 : 20) * ClientConfig.MARKER_SCALE.get().floatValue();

    quad(pose, UiDraw.texture(entry.data.type()), -icon / 2.0F, -icon / 2.0F, icon, icon, iconColor, alpha, 0.0F);
    // Centred by shifting left half the scaled width, and placed 4 units below the icon's lower
    // edge.
    text(pose, distance, -font.m_92852_(distance) * ds / 2.0F, icon / 2.0F + 4.0F, ds, ClientConfig.READABLE_DISTANCE.get(), alpha);
    if (entry.data.type() == MarkerType.QUICK && entry.data.target() != null) {
      String name = entry.data.target().name().getString().replace('\n', ' ').replace('\r', ' ');
      // Shrinks the name to fit about 120 units, never above 0.9: a name 200 units wide gets 0.6.
      // The Math.max(1, ...) avoids dividing by zero for an empty name.
      float nameScale = Math.min(0.9F, 120.0F / Math.max(1, font.m_92895_(name)));
      text(pose, Component.m_237113_(name), -font.m_92895_(name) * nameScale / 2.0F, -icon / 2.0F - 4.0F - 9.0F * nameScale, nameScale, iconColor, alpha);
    }
  }

  /**
   * Draws the text in black at the eight one-unit offsets around it to form an outline, then draws
   * the coloured text on top.
   */
  private static void text(PoseStack pose, Component text, float x, float y, float scale, int rgb, float alpha) {
    pose.m_85836_();
    pose.m_85837_(x, y, -0.02);
    pose.m_85841_(scale, scale, 1.0F);
    Font font = Minecraft.m_91087_().f_91062_;
    for (int dx = -1; dx <= 1; dx++)
      for (int dy = -1; dy <= 1; dy++)
        if (dx != 0 || dy != 0) font.m_272077_(text, dx, dy, UiDraw.color(0, alpha), false, pose.m_85850_().m_252922_(), BUFFERS, Font.DisplayMode.SEE_THROUGH, 0, 15728880);
    // With depth testing off, draw order decides what shows, so flushing the outline first keeps
    // the fill on top of it.
    BUFFERS.m_109911_();
    font.m_272077_(text, 0.0F, 0.0F, UiDraw.color(rgb, alpha), false, pose.m_85850_().m_252922_(), BUFFERS, Font.DisplayMode.SEE_THROUGH, 0, 15728880);
    BUFFERS.m_109911_();
    pose.m_85849_();
  }

  /**
   * Emits four vertices covering the full texture, from the corner at y+h round to (x, y). Alpha
   * becomes 0..255 by truncation.
   */
  private static void quad(PoseStack pose, ResourceLocation texture, float x, float y, float w, float h, int rgb, float alpha, float z) {
    VertexConsumer consumer = BUFFERS.m_6299_(RenderType.m_110500_(texture));
    Matrix4f matrix = pose.m_85850_().m_252922_();
    // Only the low 24 bits of rgb are used; alpha comes from the float argument.
    int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255, a = (int) (alpha * 255.0F);
    consumer.m_252986_(matrix, x, y + h, z).m_6122_(r, g, b, a).m_7421_(0, 1).m_85969_(15728880).m_5752_();
    consumer.m_252986_(matrix, x + w, y + h, z).m_6122_(r, g, b, a).m_7421_(1, 1).m_85969_(15728880).m_5752_();
    consumer.m_252986_(matrix, x + w, y, z).m_6122_(r, g, b, a).m_7421_(1, 0).m_85969_(15728880).m_5752_();
    consumer.m_252986_(matrix, x, y, z).m_6122_(r, g, b, a).m_7421_(0, 0).m_85969_(15728880).m_5752_();
  }

  private MarkerWorldRenderer() {
  }
}
