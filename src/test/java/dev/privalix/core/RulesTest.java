/*
 * Unit checks of pure rules: who may see a marker, point bounds, radial sector picking,
 * notification motion, expiry and fade, and alpha packing in UiDraw.color.
 */
package dev.privalix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privalix.client.UiDraw;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class RulesTest {
    private static final UUID AUTHOR = UUID.randomUUID(), MATE = UUID.randomUUID();

    @Test
    void accessRulesApplyInOrder() {
        // Arguments as used here: author id, team, dimension, viewer id, team, dimension, then two
        // flags. A dimension mismatch refuses even the author; with the last flag false only the
        // author sees; teamless or other-team viewers never see; with the seventh flag true only
        // the author sees.
        assertFalse(AccessPolicy.canSee(AUTHOR, "", "minecraft:overworld", AUTHOR, "", "minecraft:the_nether", false, true));
        assertTrue(AccessPolicy.canSee(AUTHOR, "", "minecraft:overworld", AUTHOR, "", "minecraft:overworld", false, false));
        assertFalse(AccessPolicy.canSee(AUTHOR, "", "minecraft:overworld", MATE, "", "minecraft:overworld", false, true));
        assertFalse(AccessPolicy.canSee(AUTHOR, "red", "minecraft:overworld", MATE, "red", "minecraft:overworld", false, false));
        assertFalse(AccessPolicy.canSee(AUTHOR, "red", "minecraft:overworld", MATE, "blue", "minecraft:overworld", false, true));
        assertTrue(AccessPolicy.canSee(AUTHOR, "red", "minecraft:overworld", MATE, "red", "minecraft:overworld", false, true));
        assertFalse(AccessPolicy.canSee(AUTHOR, "red", "minecraft:overworld", MATE, "red", "minecraft:overworld", true, true));
        assertTrue(AccessPolicy.canSee(AUTHOR, "red", "minecraft:overworld", AUTHOR, "red", "minecraft:overworld", true, true));
    }

    @Test
    void validPointsStopAtTheirBounds() {
        // y 4096 and x or z at 30,000,000 are accepted; half a block past, an infinity or NaN is
        // refused.
        assertTrue(MarkerRules.validPoint(30_000_000, 4096, -30_000_000));
        assertFalse(MarkerRules.validPoint(30_000_000.5, 0, 0));
        assertFalse(MarkerRules.validPoint(0, -4096.5, 0));
        assertFalse(MarkerRules.validPoint(0, 0, Double.POSITIVE_INFINITY));
        assertFalse(MarkerRules.validPoint(Double.NaN, 0, 0));
    }

    @Test
    void radialSectorsStartAtTheTopAndWrapAfterTheLast() {
        // A point about 11 from centre, inside radius 20, picks no sector; straight up, y -100, is
        // sector 0.
        assertEquals(-1, RadialSelection.sector(10, 5, 20));
        assertEquals(0, RadialSelection.sector(0, -100, 20));
        // Sector 0 is centred on the top, so its border lies half a step before it; just before
        // that border wraps to the last sector, 6.
        double border = -Math.PI / 2 - RadialSelection.STEP / 2;
        assertEquals(6, RadialSelection.sector(Math.cos(border - .01), Math.sin(border - .01), 0));
        assertEquals(0, RadialSelection.sector(Math.cos(border + .01), Math.sin(border + .01), 0));
    }

    @Test
    void notificationsHoldLongerAndSlideBackWithoutAJump() {
        // A second show at 4,200 ms keeps the notice fully in at 5,000; a show at 8,360 starts at
        // 0.125 and is at 0.015625 160 ms later.
        var motion = new NotificationMotion();
        motion.show(0);
        motion.show(4_200);
        assertEquals(0F, motion.offset(5_000));
        motion.show(8_200 + 160);
        assertEquals(0.125F, motion.offset(8_360), 1e-6);
        assertEquals(0.015625F, motion.offset(8_520), 1e-6);
    }

    @Test
    void markersDieOnTheirExpiryTickAndFadeOverTheirLast16() {
        // A marker dies on its expiry tick; fade is 1 with 17 ticks left, 0.5 with 8 and 0 with
        // none, whatever the partial tick.
        assertFalse(MarkerRules.alive(10, 10));
        assertTrue(MarkerRules.alive(10, 9));
        assertEquals(1F, MarkerRules.fade(17, 0));
        assertEquals(0.5F, MarkerRules.fade(8, 0));
        assertEquals(0F, MarkerRules.fade(0, 0.5F));
        // Alpha goes in the top byte: alpha 0 still gives 0x04, and alpha 1 replaces an existing
        // top byte with 0xFF.
        assertEquals(0x04123456, UiDraw.color(0x123456, 0));
        assertEquals(0xFF123456, UiDraw.color(0xAA123456, 1));
    }
}
