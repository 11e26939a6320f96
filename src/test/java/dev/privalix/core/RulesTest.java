package dev.privalix.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class RulesTest {
    private static final UUID AUTHOR = UUID.randomUUID(), MATE = UUID.randomUUID();

    @Test
    void accessRulesApplyInOrder() {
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
        assertTrue(MarkerRules.validPoint(30_000_000, 4096, -30_000_000));
        assertFalse(MarkerRules.validPoint(30_000_000.5, 0, 0));
        assertFalse(MarkerRules.validPoint(0, -4096.5, 0));
        assertFalse(MarkerRules.validPoint(0, 0, Double.POSITIVE_INFINITY));
        assertFalse(MarkerRules.validPoint(Double.NaN, 0, 0));
    }
}
