/*
 * Builds the client-side Forge config spec in one static initializer, with values grouped into
 * menu, markers and colors sections. Every color entry is defined through color(), which limits it
 * to 24-bit RGB and records its default so resetColors can restore them all at once. iconColor
 * turns a marker type into one of the four configured palette colors by way of MarkerRules.
 */
package dev.privalix.config;

import dev.privalix.core.MarkerRules;
import dev.privalix.marker.MarkerType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientConfig {
    /**
     * Used as the default for the accent color, the uniform icon color and every per-type icon
     * color.
     */
    public static final int GREEN = 0x39FF65;
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue MENU_SCALE, MENU_OPACITY, ANIMATION_SPEED,
            MARKER_SCALE, TEXT_SCALE, DISTANCE_SCALE, HUD_SCALE, MARKER_OPACITY, ALLY_OPACITY;
    public static final ForgeConfigSpec.BooleanValue ANIMATIONS, SHOW_OWN, SHOW_ALLIES, SHOW_AUTHORS,
            OFFSCREEN, SOUNDS, UNIFORM;
    public static final ForgeConfigSpec.IntValue MAX_RENDERED, BACKGROUND, SECTORS, ACCENT, SELECTED,
            LINES, MENU_TEXT, SECONDARY, NAME_COLOR, DISTANCE_COLOR, UNIFORM_COLOR,
            MARKER_RED, MARKER_ORANGE, MARKER_TURQUOISE, MARKER_WHITE, READABLE_DISTANCE;
    public static final EnumMap<MarkerType, ForgeConfigSpec.IntValue> ICON_COLORS = new EnumMap<>(MarkerType.class);
    /**
     * Filled only by color(), so resetColors restores exactly the entries defined through it;
     * insertion order keeps resets in definition order.
     */
    private static final Map<ForgeConfigSpec.IntValue, Integer> COLOR_DEFAULTS = new LinkedHashMap<>();

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Each push must be matched by a pop before the next section; "opacity" exists under both
        // menu and markers, kept apart by its section path.
        b.push("menu");
        MENU_SCALE = b.defineInRange("scale", 1.0, .6, 1.5); MENU_OPACITY = b.defineInRange("opacity", .90, .20, 1.0);
        ANIMATIONS = b.define("animations", true); ANIMATION_SPEED = b.defineInRange("animationSpeed", 1.0, .5, 3.0); b.pop();

        b.push("markers");
        MARKER_SCALE = b.defineInRange("iconScale", 1.0, .5, 2.0); TEXT_SCALE = b.defineInRange("nameScale", 1.0, .5, 2.0);
        DISTANCE_SCALE = b.defineInRange("distanceScale", 1.0, .5, 2.0); HUD_SCALE = b.defineInRange("hudScale", 1.0, .5, 2.0);
        MARKER_OPACITY = b.defineInRange("opacity", 1.0, .20, 1.0); ALLY_OPACITY = b.defineInRange("allyOpacity", .85, .10, 1.0);
        MAX_RENDERED = b.defineInRange("maximumRendered", 64, 8, 512); SHOW_OWN = b.define("showOwn", true);
        SHOW_ALLIES = b.define("showAllies", true); SHOW_AUTHORS = b.define("showAuthors", false);
        OFFSCREEN = b.define("offscreenIndicators", true); SOUNDS = b.define("sounds", true); b.pop();

        b.push("colors");
        MARKER_RED = color(b, "markerRed", MarkerRules.RED);
        MARKER_ORANGE = color(b, "markerOrange", MarkerRules.ORANGE);
        MARKER_TURQUOISE = color(b, "markerTurquoise", MarkerRules.TURQUOISE);
        MARKER_WHITE = color(b, "neutralMarker", MarkerRules.WHITE);
        READABLE_DISTANCE = color(b, "readableDistance", 0xFFFFFF);
        // The builder attaches this comment to the next defined entry, uniformIcons.
        b.comment("Legacy icon colors are retained for old config files; the new palette above takes precedence.");
        UNIFORM = b.define("uniformIcons", true); UNIFORM_COLOR = color(b, "uniformIcon", GREEN);
        BACKGROUND = color(b, "background", 0x080D09); SECTORS = color(b, "sectors", 0x102016);
        ACCENT = color(b, "accent", GREEN); SELECTED = color(b, "selectedSector", 0x00C853);
        LINES = color(b, "dividers", 0x306B42); MENU_TEXT = color(b, "menuText", 0xECFFF0);
        SECONDARY = color(b, "secondaryText", 0xA5CEAF); NAME_COLOR = color(b, "markerName", 0xECFFF0);
        DISTANCE_COLOR = color(b, "distance", 0xA5CEAF);
        // Keys come from each type's id, so an id must not clash with another key in this section
        // such as "accent".
        for (MarkerType type : MarkerType.values()) ICON_COLORS.put(type, color(b, type.id, GREEN));
        // The spec is built only after every entry is defined, which also assigns all final fields
        // before the class is usable.
        b.pop(); SPEC = b.build();
    }
    private static ForgeConfigSpec.IntValue color(ForgeConfigSpec.Builder b, String key, int value) {
        // The range 0 to 0xFFFFFF allows RGB only, with no alpha byte.
        var result = b.defineInRange(key, value, 0, 0xFFFFFF);
        COLOR_DEFAULTS.put(result, value);
        return result;
    }
    /**
     * For example, SNIPER returns the configured markerRed value, which defaults to 0xFF2020.
     */
    public static int iconColor(MarkerType type) { return MarkerRules.markerColor(type, MARKER_RED.get(), MARKER_ORANGE.get(), MARKER_TURQUOISE.get(), MARKER_WHITE.get()); }
    /**
     * Restores every color default, turns uniform icons back on, and then saves so the reset
     * persists.
     */
    public static void resetColors() { COLOR_DEFAULTS.forEach(ForgeConfigSpec.ConfigValue::set); UNIFORM.set(true); SPEC.save(); }
    private ClientConfig() { }
}
