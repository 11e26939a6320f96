/*
 * Keeps a client-side copy of the markers the server reports for the current dimension. Server
 * packets arrive through the ModNetwork.ClientReceiver methods and update a LinkedHashMap keyed by
 * marker id. After each change an immutable snapshot is rebuilt, so callers of entries() get a
 * stable list. tick advances a local clock, expires entries against it and spreads occlusion
 * raycasts over ticks. Expiry is converted from server time to local ticks on arrival, so the two
 * clocks never have to agree.
 */
package dev.privalix.client;

import dev.privalix.config.ClientConfig;
import dev.privalix.core.MarkerRules;
import dev.privalix.marker.MarkerData;
import dev.privalix.marker.MarkerTarget;
import dev.privalix.network.ModNetwork;
import dev.privalix.network.S2CMarkerCreated;
import dev.privalix.network.S2CMarkerPositions;
import dev.privalix.network.S2CMarkerRemoved;
import dev.privalix.network.S2CMarkerSync;
import dev.privalix.network.S2CPlacementResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ClientMarkerStore implements ModNetwork.ClientReceiver {
    public static final ClientMarkerStore INSTANCE = new ClientMarkerStore();

    /**
     * data can be replaced by position updates, while localExpiry stays fixed in local clock
     * ticks.
     */
    public static final class Entry {
        public MarkerData data;
        public final long localExpiry;
        /**
         * Starts true, so a new marker counts as occluded until its first raycast.
         */
        public boolean occluded = true;
        public long nextOcclusionCheck;

        /**
         * Together with positionUpdatedAt, this is the start point and tick for interpolating
         * toward the latest data position.
         */
        private Vec3 previousPosition;
        private long positionUpdatedAt;

        Entry(MarkerData data, long expiry) {
            this.data = data;
            this.localExpiry = expiry;
            previousPosition = data.position();
        }
    }

    private final Map<UUID, Entry> entries = new LinkedHashMap<>();
    private List<Entry> snapshot = List.of();
    /**
     * Local tick counter, advanced only by tick. Expiry, interpolation and occlusion scheduling
     * are all measured in it.
     */
    private long clock;
    private int occlusionCursor;
    /**
     * Stays at 256 until a sync for the current dimension supplies a value; clear restores it.
     */
    public double maximumRange = 256.0D;

    private ClientMarkerStore() {}

    public List<Entry> entries() { return snapshot; }

    public void clear() {
        entries.clear();
        snapshot = List.of();
        clock = occlusionCursor = 0;
        maximumRange = 256.0D;
        MarkerNotifications.clear();
    }

    private void refresh() { snapshot = List.copyOf(entries.values()); }

    /**
     * Rejects markers from another dimension, already expired, more than 6000 ticks from expiry,
     * or at an invalid point. Example: expiresAt 1200 and serverNow 1000 leave 200, stored as
     * clock + 200. A known id is overwritten with a new Entry, which resets its interpolation and
     * occlusion state.
     */
    private boolean add(MarkerData data, long serverNow) {
        var minecraft = Minecraft.m_91087_();
        long remaining = data.expiresAt() - serverNow;
        if (minecraft.f_91073_ == null || !data.dimension().equals(minecraft.f_91073_.m_46472_().m_135782_()) || remaining <= 0
                || remaining > 6000L
                || !MarkerRules.validPoint(data.position().f_82479_, data.position().f_82480_, data.position().f_82481_)) return false;
        boolean fresh = !entries.containsKey(data.id());
        // At 2048 entries new ids are refused, but updates to existing ids are still accepted.
        if (entries.size() >= 2048 && fresh) return false;
        entries.put(data.id(), new Entry(data, clock + remaining));
        return fresh;
    }

    @Override public void created(S2CMarkerCreated packet) {
        // refresh runs even when add rejected the marker. The sound plays only for an id not seen
        // before.
        boolean fresh = add(packet.marker(), packet.serverNow());
        refresh();
        if (fresh) ClientSounds.placed();
    }

    @Override public void removed(S2CMarkerRemoved packet) {
        // Unknown ids are ignored, with no refresh and no sound.
        if (entries.remove(packet.id()) != null) {
            refresh();
            if (packet.expired()) ClientSounds.expired();
        }
    }

    @Override public void sync(S2CMarkerSync packet) {
        var minecraft = Minecraft.m_91087_();
        // A sync for another dimension is dropped whole, including its maximumRange.
        if (minecraft.f_91073_ == null || !packet.dimension().equals(minecraft.f_91073_.m_46472_().m_135782_())) return;
        // Replaces rather than merges, so markers missing from the sync disappear.
        entries.clear();
        maximumRange = packet.maximumRange();
        for (var marker : packet.markers()) add(marker, packet.serverNow());
        refresh();
    }

    @Override public void result(S2CPlacementResult packet) {
        switch (packet.reason()) {
            case LIMIT, TEAM_LIMIT, SERVER_LIMIT -> MarkerNotifications.showLimit(packet);
            // Non-limit reasons map to a translation key from the lowercased enum name, e.g.
            // NO_SURFACE becomes message.privalix.no_surface.
            default -> ClientActions.feedback("message.privalix." + packet.reason().name().toLowerCase(Locale.ROOT));
        }
    }

    @Override public void positions(S2CMarkerPositions packet) {
        for (var sample : packet.positions()) {
            var entry = entries.get(sample.id());
            // Only targeted markers take samples. Unknown ids and invalid points are skipped.
            if (entry == null || entry.data.target() == null) continue;
            var point = sample.position();
            if (!MarkerRules.validPoint(point.f_82479_, point.f_82480_, point.f_82481_)) continue;
            // The point currently shown (partial 0 of this tick) becomes the new start, so an
            // update mid-interpolation continues from there instead of jumping.
            entry.previousPosition = fallbackPosition(entry, 0F);
            entry.data = entry.data.withPosition(point);
            entry.positionUpdatedAt = clock;
            // Makes the entry eligible for an occlusion raycast as soon as the round-robin cursor
            // reaches it.
            entry.nextOcclusionCheck = 0L;
        }
    }

    // interpolates from the previous server position to the latest one over four ticks
    private Vec3 fallbackPosition(Entry entry, float partial) {
        // Example: updated at clock 10 and asked at clock 12 with partial 0.5, progress is 2.5 / 4
        // = 0.625. The value is clamped to 0..1, so from tick 14 on the latest position is
        // returned.
        double progress = Math.max(0D, Math.min(1D,
                (clock + partial - entry.positionUpdatedAt) / 4.0D));
        return entry.previousPosition.m_165921_(entry.data.position(), progress);
    }

    /**
     * Prefers the live entity only when both its entity id and uuid match the target and it passes
     * both state checks. Otherwise it falls back to the interpolated server position.
     */
    public Vec3 position(Entry entry, float partial) {
        var minecraft = Minecraft.m_91087_();
        var target = entry.data.target();
        if (target != null && minecraft.f_91073_ != null) {
            var tracked = minecraft.f_91073_.m_6815_(target.entityId());
            if (tracked != null && tracked.m_20148_().equals(target.uuid()) && tracked.m_6084_() && !tracked.m_213877_()) {
                return MarkerTarget.anchor(tracked, partial);
            }
        }
        return fallbackPosition(entry, partial);
    }

    public static int iconColor(Entry entry) { return ClientConfig.iconColor(entry.data.type()); }

    public void tick() {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || minecraft.m_91104_()) return;
        ++clock;
        // Also drops entries whose dimension no longer matches the level. At most one expired
        // sound plays per tick, however many entries went.
        if (entries.values().removeIf(entry -> entry.localExpiry <= clock ||
                !entry.data.dimension().equals(minecraft.f_91073_.m_46472_().m_135782_()))) {
            refresh();
            ClientSounds.expired();
        }
        // occlusion raycasts are spread round-robin over ticks
        int active = snapshot.size();
        // Up to 12 entries are visited per tick, continuing from where the cursor stopped, and
        // each entry is raycast at most once every 4 ticks. Example: 30 markers take 3 ticks for a
        // full pass. floorMod keeps the index valid after the list shrinks or the cursor wraps
        // negative.
        int checks = Math.min(active, 12);
        for (int i = 0; i < checks; i++) {
            var entry = snapshot.get(Math.floorMod(occlusionCursor++, active));
            if (clock < entry.nextOcclusionCheck) continue;
            entry.nextOcclusionCheck = clock + 4L;
            var eyes = minecraft.f_91063_.m_109153_().m_90583_();
            var target = position(entry, 1F);
            var hit = minecraft.f_91073_.m_45547_(new ClipContext(eyes, target, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, minecraft.f_91074_));
            // A hit within the 0.09 threshold of the target still counts as visible, so a marker
            // resting on a block is not hidden by that block.
            entry.occluded = hit.m_6662_() != HitResult.Type.MISS && hit.m_82450_().m_82557_(target) > 0.09D;
        }
    }

    /**
     * Own markers follow SHOW_OWN and everyone else's follow SHOW_ALLIES. Nothing is visible
     * without a player or in another dimension.
     */
    public boolean visible(Entry entry) {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null ||
                !entry.data.dimension().equals(minecraft.f_91073_.m_46472_().m_135782_())) return false;
        return entry.data.author().equals(minecraft.f_91074_.m_20148_())
                ? ClientConfig.SHOW_OWN.get() : ClientConfig.SHOW_ALLIES.get();
    }

    /**
     * Multiplies the fade for the remaining local ticks by the global opacity, and by ALLY_OPACITY
     * for markers placed by others.
     */
    public float alpha(Entry entry, float partial) {
        var minecraft = Minecraft.m_91087_();
        boolean own = minecraft.f_91074_ != null && entry.data.author().equals(minecraft.f_91074_.m_20148_());
        return MarkerRules.fade(entry.localExpiry - clock, partial)
                * ClientConfig.MARKER_OPACITY.get().floatValue()
                * (own ? 1F : ClientConfig.ALLY_OPACITY.get().floatValue());
    }
}
