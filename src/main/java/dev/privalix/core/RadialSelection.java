package dev.privalix.core;

import dev.privalix.marker.MarkerType;

/** First sector is top; rotation follows increasing screen-space angle. */
public final class RadialSelection {
    /** Angular width of one of the seven sectors. */
    public static final double STEP = Math.PI * 2.0 / MarkerType.SECTORS;
    private RadialSelection() {}

    public static int sector(double x, double y, double deadRadius) {
        if (!Double.isFinite(x) || !Double.isFinite(y) || Math.hypot(x, y) < deadRadius) return -1;
        // Adding π/2 makes the top sector 0. Adding half a STEP centers each sector on its angle,
        // and adding 2π keeps the value positive before the modulo.
        double angle = (Math.atan2(y, x) + Math.PI / 2.0 + STEP / 2.0 + Math.PI * 2.0) % (Math.PI * 2.0);
        // Rounding can land the angle exactly on 7 × STEP, so the result is capped at 6.
        return Math.min(MarkerType.SECTORS - 1, (int) (angle / STEP));
    }

    /**
     * Returns the sector's center angle in screen space, with sector 0 pointing up at -π/2.
     */
    public static double center(int sector) { return -Math.PI / 2.0 + sector * STEP; }
}
