/*
 * Draws on-screen and edge-pinned markers on the HUD, each as an arrow plus a distance label, and
 * then draws the closing radial menu and the notification panel. For each visible entry of the
 * shared marker store, the camera-relative position is multiplied by the view and projection
 * matrices that MarkerWorldRenderer holds, and the result is turned into screen pixels. Markers
 * are drawn here only when they are occluded or off screen. Off-screen markers are pinned to a
 * rectangle inset from the screen edges and point toward the marker. Marker drawing waits until
 * MarkerWorldRenderer.projectionReady is set, but the menu and notifications are drawn either way.
 */
package dev.privalix.client;

import dev.privalix.config.ClientConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

public final class MarkerHudRenderer {
    /**
     * Scratch vector that is overwritten for every marker during projection.
     */
    private static final Vector4f CLIP = new Vector4f();

    public static void render(GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Nothing at all is drawn while either client field is null or the option flag is set;
        // only the final branch does any work.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
        } else if (minecraft.f_91066_.f_92062_) {
        } else {
            // Only marker drawing needs the captured camera matrices, so the radial menu and
            // notifications below still draw when this is false.
            if (MarkerWorldRenderer.projectionReady) {
                float hudScale = ClientConfig.HUD_SCALE.get().floatValue();
                int rendered = 0;
                ClientMarkerStore store = ClientMarkerStore.INSTANCE;
                for (ClientMarkerStore.Entry marker : store.entries()) {
                    if (!store.visible(marker)) continue;
                    // The counter rises for every visible entry, including ones later skipped for
                    // low alpha or for being on screen and unoccluded. With a cap of 3, the fourth
                    // visible entry ends the loop.
                    if (rendered++ >= ClientConfig.MAX_RENDERED.get()) break;
                    float alpha = store.alpha(marker, partialTick);
                    if (alpha < 0.02f) continue;

                    // Project the marker position, relative to the camera, into clip space
                    Vec3 world = store.position(marker, partialTick), camera = MarkerWorldRenderer.cameraPosition;
                    // The point is shifted by the camera position before the view matrix is
                    // applied, and w is set to 1 so the translation counts as a position.
                    CLIP.set((float) (world.f_82479_ - camera.f_82479_), (float) (world.f_82480_ - camera.f_82480_), (float) (world.f_82481_ - camera.f_82481_), 1f)
                            .mul(MarkerWorldRenderer.VIEW).mul(MarkerWorldRenderer.PROJECTION);
                    // A w at or near zero or below means the point is behind the camera, and then
                    // the screen position cannot be trusted.
                    boolean behind = CLIP.w <= 0.001;
                    // The divisor is clamped away from zero, and taking its absolute value keeps x
                    // and y from flipping sign for points behind the camera.
                    float divisor = Math.max(0.001f, Math.abs(CLIP.w));
                    // Y is negated because clip-space up is positive while screen y grows
                    // downward.
                    float ndcX = CLIP.x / divisor, ndcY = -CLIP.y / divisor;
                    // NDC runs from -1 to 1. For example, on an 800-wide screen an ndcX of 0.5
                    // gives 400 + 200 = 600.
                    float screenX = width / 2f + ndcX * width / 2f, screenY = height / 2f + ndcY * height / 2f;

                    // For example, a 320x240 screen at scale 1 gives min(60, 28) = 28, while a
                    // 100x80 screen gives min(20, 28) = 20.
                    float margin = Math.min(Math.min(width, height) * 0.25f, 28f * hudScale);
                    boolean outsideScreen = behind || screenX < margin || screenX > width - margin || screenY < margin || screenY > height - margin;
                    // Markers that are on screen and not occluded are left out of the HUD.
                    if (!marker.occluded && !outsideScreen) continue;
                    if (outsideScreen && !ClientConfig.OFFSCREEN.get()) continue;

                    // The default angle points along negative screen y, which is up, and is used
                    // for occluded on-screen markers.
                    double angle = -Math.PI / 2.0;
                    if (outsideScreen) {
                        // Pin the marker to the screen edge in its direction
                        float directionX = ndcX * width / 2f, directionY = ndcY * height / 2f;
                        // A zero direction would make both scale factors meaningless, so it falls
                        // back to straight down.
                        if (Math.abs(directionX) + Math.abs(directionY) < 0.001) directionY = 1f;
                        // The smaller factor lands the point on whichever inset edge is hit first.
                        // For example, on 800x600 with margin 28 and direction (400, 100), the
                        // factors are 0.93 and 2.72, so the point ends at about (772, 393).
                        float scale = Math.min((width / 2f - margin) / Math.max(0.001f, Math.abs(directionX)),
                                (height / 2f - margin) / Math.max(0.001f, Math.abs(directionY)));
                        screenX = width / 2f + directionX * scale;
                        screenY = height / 2f + directionY * scale;
                        angle = Math.atan2(directionY, directionX);
                    }

                    // Off-screen arrows use the full alpha, while occluded on-screen arrows are
                    // faded to 60%.
                    UiDraw.arrow(graphics, screenX, screenY, angle, 5f * hudScale, UiDraw.color(ClientMarkerStore.iconColor(marker), outsideScreen ? alpha : alpha * 0.6f));
                    // The distance is taken from the player's interpolated position to the marker
                    // and rounded to whole blocks.
                    Component label = Component.m_237110_("marker.privalix.distance", Math.round(minecraft.f_91074_.m_20318_(partialTick).m_82554_(world))).m_130940_(ChatFormatting.BOLD);
                    float textScale = 1.1f * hudScale * ClientConfig.DISTANCE_SCALE.get().floatValue();
                    if (marker.data.target() != null) {
                        String name = marker.data.target().name().getString().replace('\n', ' ').replace('\r', ' ');
                        // The width budget for the name is in unscaled font pixels: the smaller of
                        // 70% of the screen and 180 × hudScale, divided by textScale, minus the
                        // distance text and the separator, and never below 12.
                        int maximum = Math.max(12, (int) (Math.min(width * 0.7f, 180f * hudScale) / textScale) - minecraft.f_91062_.m_92852_(label) - minecraft.f_91062_.m_92895_(" · "));
                        label = Component.m_237113_(minecraft.f_91062_.m_92834_(name, maximum) + " · ").m_7220_(label);
                    }
                    float labelWidth = minecraft.f_91062_.m_92852_(label) * textScale;
                    // Clamping keeps the whole scaled label at least 2 pixels inside the left and
                    // right edges.
                    screenX = Math.max(labelWidth / 2f + 2f, Math.min(width - labelWidth / 2f - 2f, screenX));
                    // The label sits 10 × hudScale below the arrow and is kept inside the top and
                    // bottom edges.
                    screenY = Math.max(2f, Math.min(height - 11f * textScale, screenY + 10f * hudScale));
                    UiDraw.outlinedText(graphics, label, screenX, screenY, textScale, ClientConfig.READABLE_DISTANCE.get(), alpha);
                }
            }
            RadialMenuRenderer.drawClosing(graphics, width, height);
            MarkerNotifications.render(graphics, width);
        }
    }

    private MarkerHudRenderer() {}
}
