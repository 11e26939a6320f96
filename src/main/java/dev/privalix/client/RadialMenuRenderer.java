/*
 * Lays out and draws a seven-sector radial menu centred on the GUI, and plays a short fade-out
 * after the menu closes. The open screen calls draw every frame with its own fade and scale.
 * closing stores a start time, the last selection and a confirm flag in static fields, and
 * drawClosing reads them on later frames until the animation ends. radius and durationMillis are
 * shared with the screen, so its hit-testing and opening animation use the same geometry and
 * timing as the drawing.
 */
package dev.privalix.client;

import dev.privalix.config.ClientConfig;
import dev.privalix.core.RadialSelection;
import dev.privalix.marker.MarkerType;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class RadialMenuRenderer {
  /**
   * Zero means no closing animation is pending. closing stores zero when animations are disabled,
   * so nothing plays.
   */
  private static long closingAt;
  private static int closingSelection;
  private static boolean closingConfirm;

  public static float radius(int width, int height) {
    // The upper bound keeps 8 units free at the sides and 21 at top and bottom, but is never under
    // 20. At 854x480 with MENU_SCALE 1 the bound is 219 and 480*0.40 gives 192. At scale 1.5, 288
    // is capped to 219.
    float maximum = Math.max(20.0F, Math.min(width / 2.0F - 8.0F, height / 2.0F - 21.0F));
    return Math.min(maximum, Math.min(width, height) * 0.40F * ClientConfig.MENU_SCALE.get().floatValue());
  }

  public static float durationMillis() {
    // 130 ms at speed 1; speed 2 gives 65 ms.
    return 130.0F / ClientConfig.ANIMATION_SPEED.get().floatValue();
  }

  public static void closing(int selection, boolean confirm) {
    closingAt = ClientConfig.ANIMATIONS.get() ? System.nanoTime() : 0L;
    closingSelection = selection;
    closingConfirm = confirm;
  }

  public static void clear() {
    closingAt = 0L;
  }

  public static void drawClosing(GuiGraphics g, int width, int height) {
    if (closingAt == 0L) return;
    float t = (System.nanoTime() - closingAt) / 1_000_000.0F / durationMillis();
    // Stops once the animation is over, or as soon as f_91080_ is non-null, so the fade never
    // draws alongside another screen.
    if (t >= 1.0F || Minecraft.m_91087_().f_91080_ != null) {
      closingAt = 0L;
      return;
    }
    // Quadratic fade and a slight shrink: at t = 0.5 the fade is 0.25 and the scale 0.98.
    draw(g, width, height, closingSelection, (1.0F - t) * (1.0F - t), 1.0F - t * 0.04F, closingConfirm);
  }

  public static void draw(GuiGraphics g, int width, int height, int selected, float fade, float scale, boolean confirm) {
    if (fade < 0.01F) return;

    float cx = width / 2.0F;
    float cy = height / 2.0F;
    float radius = radius(width, height) * scale;
    float inner = radius * 0.44F;
    float opacity = fade * ClientConfig.MENU_OPACITY.get().floatValue();

    // A full background disc reaching 2 units past the sector radius.
    UiDraw.sector(g, cx, cy, 0, radius + 2.0F, 0.0, Math.PI * 2.0,
            UiDraw.color(ClientConfig.BACKGROUND.get(), opacity));

    for (int i = 0; i < MarkerType.SECTORS; i++) {
      boolean hover = i == selected;
      double center = RadialSelection.center(i);
      // half the angular width of one of the seven sectors
      double start = center - RadialSelection.STEP / 2.0;
      double end = center + RadialSelection.STEP / 2.0;
      float outer = hover ? radius + 1.0F : radius;

      // Pulling each edge in by 0.004 radians leaves a gap where the 0.006-radian divider from the
      // next call sits.
      UiDraw.sector(g, cx, cy, inner + 2.0F, outer, start + 0.004, end - 0.004,
              UiDraw.color(hover ? ClientConfig.SELECTED.get() : ClientConfig.SECTORS.get(), opacity * (hover ? 0.88F : 0.94F)));
      UiDraw.sector(g, cx, cy, inner + 2.0F, radius, start - 0.003, start + 0.003,
              UiDraw.color(ClientConfig.LINES.get(), opacity));
      if (hover) {
        // An accent band on the outer 2 units of the hovered sector. It uses fade rather than
        // opacity, so MENU_OPACITY does not dim it.
        UiDraw.sector(g, cx, cy, radius - 2.0F, outer, start + 0.015, end - 0.015,
                UiDraw.color(ClientConfig.ACCENT.get(), fade * (confirm ? 1.0F : 0.8F)));
      }

      MarkerType type = MarkerType.fromId(i);
      // Icon and label sit at 71% of the radius along the sector's centre angle.
      float ax = cx + (float) Math.cos(center) * radius * 0.71F;
      float ay = cy + (float) Math.sin(center) * radius * 0.71F;
      float iconSize = Math.max(12, Math.min(25, radius * 0.20F));
      UiDraw.icon(g, type, ax - iconSize / 2.0F, ay - iconSize * 0.72F, iconSize, 0xFFFFFF, fade);

      String name = Component.m_237115_(type.translationKey()).getString();
      // Only SNIPER keeps the translated casing.
      if (type != MarkerType.SNIPER) name = name.toUpperCase(Locale.ROOT);
      String[] lines = name.split("\n");
      // Starting at 1 keeps textScale finite for empty labels. The scale fits the widest line
      // within 48% of the radius and never enlarges text.
      int widest = 1;
      for (String line : lines) widest = Math.max(widest, Minecraft.m_91087_().f_91062_.m_92895_(line));
      float textScale = Math.min(1.0F, radius * 0.48F / widest);
      for (int line = 0; line < lines.length; line++)
        UiDraw.text(g, lines[line], ax, ay + iconSize * 0.43F + line * 10 * textScale, textScale, UiDraw.color(0xFFFFFF, fade), true);
    }

    // A thin accent ring around the inner edge.
    UiDraw.sector(g, cx, cy, inner - 1.0F, inner + 1.0F, 0.0, Math.PI * 2.0,
            UiDraw.color(ClientConfig.ACCENT.get(), fade * 0.8F));
    UiDraw.text(g, "MWC", cx, cy - 6.0F, Math.min(1.15F, radius / 100.0F), UiDraw.color(0xFFFFFF, fade), true);
    String hint = Component.m_237115_(selected < 0 ? "menu.privalix.cancel" : "menu.privalix.release").getString();
    float hintScale = Math.min(0.7F, inner * 1.7F / Math.max(1, Minecraft.m_91087_().f_91062_.m_92895_(hint)));
    UiDraw.text(g, hint, cx, cy + 10.0F, hintScale, UiDraw.color(0xFFFFFF, fade), true);
    // Placed above the menu, but never closer than 5 units to the top.
    UiDraw.text(g, Component.m_237110_("menu.privalix.help", KeyBindings.MENU.m_90863_()).getString(),
            cx, Math.max(5.0F, cy - radius - 14.0F), Math.min(0.85F, width / 480.0F), UiDraw.color(0xFFFFFF, fade), true);
  }

  private RadialMenuRenderer() {
  }
}
