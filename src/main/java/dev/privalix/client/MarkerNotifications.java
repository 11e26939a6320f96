/*
 * Shows a warning panel that slides in from the right when a placement is rejected. showLimit
 * stores the localized message built from the reason and the limit, starts the shared motion at
 * the current time, and plays the failure sound. render draws only while the motion says it is
 * showing, using the same millisecond clock. clear and isShowing both act on that same motion
 * state.
 */
package dev.privalix.client;

import dev.privalix.core.NotificationMotion;
import dev.privalix.network.S2CPlacementResult;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class MarkerNotifications {
    private static final NotificationMotion MOTION = new NotificationMotion();
    private static Component message = Component.m_237119_();

    /**
     * The clock is built on nanoTime, so show, offset and showing checks share one monotonic clock
     * unaffected by wall-clock changes.
     */
    private static long now() { return System.nanoTime() / 1_000_000L; }
    public static void showLimit(S2CPlacementResult result) {
        // The translation key ends in the reason's enum name in lower case, and the limit is
        // passed as the argument.
        message = Component.m_237110_("message.privalix." + result.reason().name().toLowerCase(Locale.ROOT), result.limit());
        MOTION.show(now());
        ClientSounds.failed();
    }
    public static void clear() { MOTION.clear(); }
    static boolean isShowing() { return MOTION.isShowing(now()); }

    public static void render(GuiGraphics graphics, int screenWidth) {
        long time = now();
        if (!MOTION.isShowing(time)) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // The panel is 100 to 246 pixels wide: a 200-wide screen gives 176, and a 400-wide screen
        // gives 246.
        int width = Math.min(246, Math.max(100, screenWidth - 24)), top = 12;
        // The text wraps 28 pixels narrower than the panel, leaving 14 pixels of padding on each
        // side.
        List<FormattedCharSequence> lines = font.m_92923_(message, width - 28);
        // The height leaves room for the title at y 11 and for body lines starting at y 27, one
        // line height plus 1 each.
        int height = 35 + lines.size() * (font.f_92710_ + 1);
        // Slides in from the right edge as the motion offset goes to zero
        float x = screenWidth - width - 12 + (width + 12) * MOTION.offset(time);
        graphics.m_280168_().m_85836_();
        // The depth of 400 places the panel above other GUI drawn at lower depth.
        graphics.m_280168_().m_252880_(x, top, 400f);
        graphics.m_280509_(0, 0, width, height, 0xF5000000);
        graphics.m_280509_(0, 0, 3, height, 0xFF72EF9A);
        graphics.m_280614_(font, Component.m_237115_("notification.privalix.warning"), 14, 11, 0xFF72EF9A, false);
        int y = 27;
        for (FormattedCharSequence line : lines) {
            graphics.m_280649_(font, line, 14, y, 0xFFF2F2F2, false);
            y += font.f_92710_ + 1;
        }
        // This pop balances the push above, so the translation does not leak into later drawing.
        graphics.m_280168_().m_85849_();
    }

    private MarkerNotifications() {}
}
