/*
 * Keeps the authoritative list of live markers for each server and decides which players hear
 * about each one. A placement request passes a cooldown, type and raycast validation, an expiry
 * sweep and count limits before the marker is stored in active. It is then sent to each recipient
 * that TeamVisibility allows. The known map records which marker ids each player has been sent, so
 * removals and position updates reach only those players. Every tick expires markers, follows
 * entity targets, and either fully resyncs or reconciles each player whose dimension, team, range
 * or visibility policy changed. Login, respawn and dimension events force a sync, logout drops the
 * player's state, and server stop drops the instance.
 */
package dev.privalix.server;

import dev.privalix.PrivaLix;
import dev.privalix.config.ServerConfig;
import dev.privalix.core.MarkerRules;
import dev.privalix.marker.MarkerData;
import dev.privalix.marker.MarkerTarget;
import dev.privalix.marker.MarkerType;
import dev.privalix.network.C2SPlaceMarker;
import dev.privalix.network.ModNetwork;
import dev.privalix.network.S2CMarkerCreated;
import dev.privalix.network.S2CMarkerPositions;
import dev.privalix.network.S2CMarkerRemoved;
import dev.privalix.network.S2CMarkerSync;
import dev.privalix.network.S2CPlacementResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server authority for marker lifetime and targeting. Clients send placement requests; this class validates them,
 * limits who receives them, expires markers, reconciles changes and rate-limits synchronization.
 */
@Mod.EventBusSubscriber(modid = "privalix")
public final class MarkerManager {
    /**
     * Keyed by object identity, so each MinecraftServer instance gets its own manager until stop
     * removes it.
     */
    private static final Map<MinecraftServer, MarkerManager> INSTANCES = new IdentityHashMap<>();
    private final MinecraftServer server;
    private final Supplier<List<ServerPlayer>> recipients;
    private final BiConsumer<ServerPlayer, Object> transport;
    private final LongSupplier clock;
    /**
     * Insertion-ordered map of live markers by marker id; expire and updateTargets remove entries
     * through their iterators while scanning.
     */
    private final Map<UUID, Stored> active = new LinkedHashMap<>();
    /**
     * Viewer UUID to the marker ids that viewer was sent; removal and position packets are gated
     * on membership here.
     */
    private final Map<UUID, Set<UUID>> known = new HashMap<>();
    private final Map<UUID, ViewerState> viewers = new HashMap<>();
    /**
     * Earliest clock values at which a player's next placement attempt or requested sync is
     * accepted.
     */
    private final Map<UUID, Long> nextAttempt = new HashMap<>();
    private final Map<UUID, Long> nextSync = new HashMap<>();
    /**
     * Config values seen on the previous tick; a difference makes tick re-evaluate every player.
     */
    private ServerConfig.Visibility lastPolicy;
    private double lastRange;

    /**
     * The team is the placer's Team object at placement time and is compared by identity; data is
     * replaced when a target moves, and moved marks a pending position broadcast.
     */
    private static final class Stored { MarkerData data; final Team team; boolean moved; Stored(MarkerData d, Team t) { data = d; team = t; } }
    private record ViewerState(Team team, String dimension) {}

    private MarkerManager(MinecraftServer server) {
        this(server, () -> server.m_6846_().m_11314_(), ModNetwork::toPlayer, () -> server.m_129783_().m_46467_());
    }

    /**
     * Package-private so the recipient list, packet sender and clock can be supplied directly
     * instead of from the running server.
     */
    MarkerManager(MinecraftServer server, Supplier<List<ServerPlayer>> recipients, BiConsumer<ServerPlayer, Object> transport, LongSupplier clock) {
        this.server = server; this.recipients = recipients; this.transport = transport; this.clock = clock;
        this.lastPolicy = ServerConfig.VISIBILITY.get(); this.lastRange = ServerConfig.RANGE.get();
    }

    public static MarkerManager get(MinecraftServer s) { return INSTANCES.computeIfAbsent(s, MarkerManager::new); }
    private long now() { return clock.getAsLong(); }

    public void place(ServerPlayer player, C2SPlaceMarker request) {
        long now = now(); UUID author = player.m_20148_();
        // The cooldown is armed before any validation, so invalid requests also consume it; with
        // cooldown 10 at clock 100, attempts are ignored until 110.
        if (now < nextAttempt.getOrDefault(author, 0L)) return;
        nextAttempt.put(author, now + ServerConfig.COOLDOWN.get());

        MarkerType type = MarkerType.fromId(request.type());
        if (type == null) { fail(player, S2CPlacementResult.Reason.INVALID); return; }
        MarkerValidation.Placement hit = MarkerValidation.validate(player, request);
        if (hit == null) { fail(player, S2CPlacementResult.Reason.NO_SURFACE); return; }

        // Expired markers are purged first so they do not count against the limits below.
        expire(now);
        Team team = player.m_5647_();
        int own = 0, teamCount = 0;
        for (Stored s : active.values()) { if (s.data.author().equals(author)) own++; if (team != null && s.team == team) teamCount++; }
        // Limits are checked per player, then per team, then server-wide, and the failing limit's
        // value is reported back.
        if (own >= ServerConfig.PER_PLAYER.get()) { transport.accept(player, new S2CPlacementResult(S2CPlacementResult.Reason.LIMIT, ServerConfig.PER_PLAYER.get())); return; }
        if (team != null && teamCount >= ServerConfig.PER_TEAM.get()) { transport.accept(player, new S2CPlacementResult(S2CPlacementResult.Reason.TEAM_LIMIT, ServerConfig.PER_TEAM.get())); return; }
        if (active.size() >= ServerConfig.TOTAL.get()) { transport.accept(player, new S2CPlacementResult(S2CPlacementResult.Reason.SERVER_LIMIT, ServerConfig.TOTAL.get())); return; }

        // Expiry is now plus the type's configured lifetime times 20; a lifetime of 30 at clock
        // 1000 expires at 1600.
        MarkerData data = new MarkerData(UUID.randomUUID(), type, hit.position(), player.m_9236_().m_46472_().m_135782_(),
            author, player.m_36316_().getName(), team == null ? "" : team.m_5758_(), now,
            now + ServerConfig.LIFETIME.get(type).get() * 20L, hit.target());
        active.put(data.id(), new Stored(data, team));
        // Only recipients that pass canSee are sent the marker, and only they are recorded in
        // known.
        for (ServerPlayer r : recipients.get()) if (TeamVisibility.canSee(data, team, r)) { transport.accept(r, new S2CMarkerCreated(data, now)); known.computeIfAbsent(r.m_20148_(), k -> new HashSet<>()).add(data.id()); }
        PrivaLix.LOGGER.debug("Created {} marker {} by {} for team {}", type.id, data.id(), author, data.team());
    }
    private void fail(ServerPlayer p, S2CPlacementResult.Reason r) { transport.accept(p, new S2CPlacementResult(r)); }

    /**
     * The marker leaves active before notifyRemoved runs, so the removal is flagged as an expiry.
     */
    private void expire(long now) { Iterator<Stored> it = active.values().iterator(); while (it.hasNext()) { MarkerData m = it.next().data; if (!MarkerRules.alive(m.expiresAt(), now)) { it.remove(); notifyRemoved(m.id(), true); } } }

    /**
     * Removing the id from known both gates the packet and keeps a second notice for the same id
     * from being sent.
     */
    private void notifyRemoved(UUID id, boolean expired) { for (ServerPlayer p : recipients.get()) { Set<UUID> ids = known.get(p.m_20148_()); if (ids != null && ids.remove(id)) transport.accept(p, new S2CMarkerRemoved(id, expired)); } }

    /**
     * Targeted markers are dropped when the entity is missing from the marker's dimension, is not
     * living, fails any of the three state checks, or anchors to an invalid point; otherwise
     * position is updated only when the squared change exceeds 1e-8.
     */
    private void updateTargets() { Iterator<Stored> it = active.values().iterator(); while (it.hasNext()) { Stored s = it.next(); MarkerTarget t = s.data.target(); if (t == null) continue; ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, s.data.dimension())); Entity e = level == null ? null : level.m_8791_(t.uuid()); if (!(e instanceof LivingEntity) || !e.m_6084_() || e.m_213877_() || e.m_5833_()) { it.remove(); notifyRemoved(s.data.id(), false); continue; } Vec3 p = MarkerTarget.anchor(e, 1F); if (!MarkerRules.validPoint(p.f_82479_, p.f_82480_, p.f_82481_)) { it.remove(); notifyRemoved(s.data.id(), false); continue; } if (p.m_82557_(s.data.position()) > 1.0E-8D) { s.data = s.data.withPosition(p); s.moved = true; } } }

    /**
     * Each viewer gets one batch of moved markers it already knows and can still see; moved flags
     * are cleared only after every viewer has been served.
     */
    private void sendPositions() { for (ServerPlayer p : recipients.get()) { Set<UUID> ids = known.getOrDefault(p.m_20148_(), Set.of()); List<S2CMarkerPositions.Position> changed = new ArrayList<>(); for (Stored s : active.values()) if (s.moved && ids.contains(s.data.id()) && TeamVisibility.canSee(s.data, s.team, p)) changed.add(new S2CMarkerPositions.Position(s.data.id(), s.data.position())); if (!changed.isEmpty()) transport.accept(p, new S2CMarkerPositions(List.copyOf(changed))); } for (Stored s : active.values()) s.moved = false; }

    /**
     * First withdraws ids that are gone or no longer visible, then sends creations for live
     * visible markers the viewer lacks.
     */
    private void reconcile(ServerPlayer p, long now) { Set<UUID> ids = known.computeIfAbsent(p.m_20148_(), k -> new HashSet<>()); for (Iterator<UUID> it = ids.iterator(); it.hasNext(); ) { UUID id = it.next(); Stored s = active.get(id); if (s == null || !TeamVisibility.canSee(s.data, s.team, p)) { it.remove(); transport.accept(p, new S2CMarkerRemoved(id, false)); } } for (Stored s : active.values()) if (MarkerRules.alive(s.data.expiresAt(), now) && !ids.contains(s.data.id()) && TeamVisibility.canSee(s.data, s.team, p)) { ids.add(s.data.id()); transport.accept(p, new S2CMarkerCreated(s.data, now)); } }

    /**
     * Player-requested syncs are throttled to one per 10 clock units.
     */
    public void requestSync(ServerPlayer p) { long now = now(); if (now < nextSync.getOrDefault(p.m_20148_(), 0L)) return; nextSync.put(p.m_20148_(), now + 10L); sync(p, now); }

    /**
     * Unlike reconcile, known is replaced wholesale and the client receives the full visible set
     * with the current range.
     */
    private void sync(ServerPlayer p, long now) { List<MarkerData> mine = new ArrayList<>(); Set<UUID> ids = new HashSet<>(); for (Stored s : active.values()) if (MarkerRules.alive(s.data.expiresAt(), now) && TeamVisibility.canSee(s.data, s.team, p)) { mine.add(s.data); ids.add(s.data.id()); }
        known.put(p.m_20148_(), ids);
        transport.accept(p, new S2CMarkerSync(p.m_9236_().m_46472_().m_135782_(), now, ServerConfig.RANGE.get(), mine));
        viewers.put(p.m_20148_(), state(p)); }
    private ViewerState state(ServerPlayer p) { return new ViewerState(p.m_5647_(), p.m_9236_().m_46472_().m_135782_().toString()); }

    /**
     * Called once per server tick to expire, reconcile and coalesce marker work.
     */
    void tick() {
        // Expiry runs before target tracking so dead markers are not moved or broadcast.
        long now = now(); expire(now); updateTargets();
        boolean policy = lastPolicy != ServerConfig.VISIBILITY.get(), range = lastRange != ServerConfig.RANGE.get();
        lastPolicy = ServerConfig.VISIBILITY.get(); lastRange = ServerConfig.RANGE.get();
        for (ServerPlayer p : recipients.get()) {
            ViewerState current = state(p);
            ViewerState old = viewers.put(p.m_20148_(), current);
            // A new viewer, a dimension change or a range change needs a full sync; a team change
            // or a policy change only needs reconcile.
            if (old == null || !current.dimension.equals(old.dimension) || range) sync(p, now);
            else if (current.team != old.team || policy) reconcile(p, now);
        }
        // Positions are batched and sent when the clock value is a multiple of 4.
        if (now % 4L == 0L) sendPositions();
    }

    /**
     * Runs in the END phase, against whatever server is current.
     */
    @SubscribeEvent public static void serverTick(TickEvent.ServerTickEvent e) { MinecraftServer s; if (e.phase == TickEvent.Phase.END && (s = ServerLifecycleHooks.getCurrentServer()) != null) get(s).tick(); }
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) { if (e.getEntity() instanceof ServerPlayer p) get(p.m_20194_()).sync(p, get(p.m_20194_()).now()); }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) { MarkerManager m = get(p.m_20194_()); UUID id = p.m_20148_(); m.known.remove(id); m.viewers.remove(id); m.nextAttempt.remove(id); m.nextSync.remove(id); } }
    /**
     * Dimension change and respawn clear the sync throttle and resync at once.
     */
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { if (e.getEntity() instanceof ServerPlayer p) { MarkerManager m = get(p.m_20194_()); m.nextSync.remove(p.m_20148_()); m.sync(p, m.now()); } }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent e) { if (e.getEntity() instanceof ServerPlayer p) { MarkerManager m = get(p.m_20194_()); m.nextSync.remove(p.m_20148_()); m.sync(p, m.now()); } }
    @SubscribeEvent public static void stop(ServerStoppedEvent e) { INSTANCES.remove(e.getServer()); }
}
