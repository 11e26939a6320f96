package dev.privalix.core;

/**
 * Fast ease-out entry, fixed hold, and cubic ease-in exit for HUD alerts.
 * Repeated calls during the hold extend it instead of restarting the entry.
 */
public final class NotificationMotion {
    public static final long ENTER_MS = 320, HOLD_MS = 4_000, EXIT_MS = 320;
    private boolean active;
    private long enteredAt, hideAt;
    private float enterFrom = 1.0F;

    /**
     * A new entry starts from the current offset, so a notification that is exiting slides back in
     * without a jump. During the entry or hold, the hold is only ever lengthened.
     */
    public void show(long now) {
        if (!isShowing(now) || now >= hideAt) {
            enterFrom = offset(now);
            enteredAt = now;
            hideAt = now + ENTER_MS + HOLD_MS;
        } else {
            hideAt = Math.max(hideAt, now + HOLD_MS);
        }
        active = true;
    }

    public boolean isShowing(long now) {
        return active && now < hideAt + EXIT_MS;
    }

    /** One is fully out of view, zero is fully visible. */
    public float offset(long now) {
        if (!isShowing(now)) return 1.0F;
        if (now < enteredAt + ENTER_MS) {
            // Ease-out cubic: at t of 0.5 with enterFrom of 1, the offset is 0.125.
            float t = Math.max(0.0F, (now - enteredAt) / (float) ENTER_MS);
            return enterFrom * (1.0F - t) * (1.0F - t) * (1.0F - t);
        }
        if (now < hideAt) return 0.0F;
        float t = Math.min(1.0F, (now - hideAt) / (float) EXIT_MS);
        return t * t * t;
    }

    public void clear() { active = false; }
}
