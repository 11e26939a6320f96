/*
 * Kinds of marker, each with a string id used to build its translation key and a default lifetime
 * in seconds.
 */
package dev.privalix.marker;

public enum MarkerType {
    MARK("mark", 10), ATTACK("attack", 20), DEFEND("defend", 20), INFANTRY("infantry", 15),
    /**
     * The string ids do not always match the constant names, for example WARNING uses "build" and
     * SNIPER uses "observe".
     */
    WARNING("build", 15), SNIPER("observe", 30), MOVE("move", 15), QUICK("quick", 10);

    public static final int SECTORS = 7;
    private static final MarkerType[] ALL = values();
    public final String id;
    public final int defaultSeconds;
    MarkerType(String id, int defaultSeconds) { this.id = id; this.defaultSeconds = defaultSeconds; }
    public String translationKey() { return "marker.privalix." + id; }
    /**
     * Maps an ordinal back to its constant, or to null when out of range, which MarkerData.decode
     * turns into an exception.
     */
    public static MarkerType fromId(int id) { return id >= 0 && id < ALL.length ? ALL[id] : null; }
}
