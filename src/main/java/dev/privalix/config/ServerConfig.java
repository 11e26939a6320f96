/*
 * Defines the server-side Forge config spec: placement range, placement cooldown, marker caps per
 * player, per team and per server, the visibility mode, and one lifetime in seconds for each
 * marker type. All values are built in one static initializer and exposed as final fields.
 */
package dev.privalix.config;

import dev.privalix.marker.MarkerType;

import java.util.EnumMap;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ServerConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue RANGE;
    public static final ForgeConfigSpec.IntValue COOLDOWN, PER_PLAYER, PER_TEAM, TOTAL;
    public static final ForgeConfigSpec.EnumValue<Visibility> VISIBILITY;
    /**
     * TEAM_ONLY is the default; SELF_ONLY narrows visibility to the author.
     */
    public enum Visibility { TEAM_ONLY, SELF_ONLY }
    public static final EnumMap<MarkerType, ForgeConfigSpec.IntValue> LIFETIME = new EnumMap<>(MarkerType.class);

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.comment("Server authority. Never broadcasts coordinates to enemies.").push("markers");
        RANGE = b.defineInRange("maximumRange", 256.0, 8.0, 1024.0);
        COOLDOWN = b.comment("All placement attempts, including invalid ones, consume this cooldown in ticks.").defineInRange("cooldownTicks", 10, 2, 1200);
        // The upper bound of 5 puts any stored value above five outside the allowed range.
        PER_PLAYER = b.comment("At most five active markers per player; older values above five are corrected on load.").defineInRange("maximumPerPlayer", 5, 1, 5);
        PER_TEAM = b.defineInRange("maximumPerTeam", 24, 1, 512);
        TOTAL = b.defineInRange("maximumOnServer", 512, 1, 2048);
        VISIBILITY = b.comment("SELF_ONLY restricts access further; there is deliberately no public mode.").defineEnum("visibility", Visibility.TEAM_ONLY);
        b.pop().push("lifetimeSeconds");
        // Each type uses its own defaultSeconds as the default, and lifetimes are bounded to
        // between 1 and 300 seconds.
        for (MarkerType type : MarkerType.values()) LIFETIME.put(type, b.defineInRange(type.id, type.defaultSeconds, 1, 300));
        b.pop(); SPEC = b.build();
    }
    private ServerConfig() { }
}
