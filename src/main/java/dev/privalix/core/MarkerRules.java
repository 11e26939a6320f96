/*
 * Stateless marker checks: coordinate validation, expiry, fade alpha and mapping a type to its
 * palette color.
 */
package dev.privalix.core;

import dev.privalix.marker.MarkerType;

/** Pure presentation and validation rules. */
public final class MarkerRules {
    public static final int RED = 0xFF2020, ORANGE = 0xFF9800, TURQUOISE = 0x40E0D0, WHITE = 0xFFFFFF;
    private MarkerRules() {}

    public static boolean validPoint(double x, double y, double z) {
        // Rejects NaN and infinities, then bounds x and z to 30,000,000 and y to 4096.
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)
                && Math.abs(x) <= 30_000_000 && Math.abs(z) <= 30_000_000 && Math.abs(y) <= 4096;
    }

    public static boolean alive(long expiresAt, long now) { return expiresAt > now; }

    public static float fade(long ticksLeft, float partialTick) {
        // Fades over the last 16 ticks; for example, 8 ticks left with a partial tick of 0 gives
        // 0.5.
        return Math.max(0.0F, Math.min(1.0F, (ticksLeft - partialTick) / 16.0F));
    }

    public static int markerColor(MarkerType type, int red, int orange, int turquoise, int white) {
        return switch (type) {
            case ATTACK, SNIPER -> red;
            case WARNING -> orange;
            case DEFEND -> turquoise;
            // Any type not listed above gets the neutral color.
            default -> white;
        };
    }
}
