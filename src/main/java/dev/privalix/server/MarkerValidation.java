/*
 * Recomputes a client's placement claim on the server and returns the marker position plus an
 * optional entity target, or null when any check fails. validate rejects bad player state, a wrong
 * dimension and non-finite or out-of-range angles. It then bounds the claimed hit by reach and
 * requires the sent direction to match the player's current view. loadedPath walks the chunk
 * columns along the ray so the raycast runs only through loaded chunks. The server's hit must land
 * near the claimed point; entity hits anchor to the entity, and block hits are pushed slightly off
 * the struck face.
 */
package dev.privalix.server;

import dev.privalix.config.ServerConfig;
import dev.privalix.core.MarkerRules;
import dev.privalix.marker.MarkerRaycast;
import dev.privalix.marker.MarkerTarget;
import dev.privalix.marker.MarkerType;
import dev.privalix.network.C2SPlaceMarker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Revalidates client assertions with authoritative reach, look direction and the shared raycaster. */
public final class MarkerValidation {
    public record Placement(Vec3 position, MarkerTarget target) {}

    public static Placement validate(ServerPlayer player, C2SPlaceMarker request) {
        if (!player.m_6084_() || player.m_5833_() || MarkerType.fromId(request.type()) == null
            || !request.dimension().equals(player.m_9236_().m_46472_().m_135782_())
            || !Float.isFinite(request.yaw()) || !Float.isFinite(request.pitch())
            || Math.abs(request.pitch()) > 90.01F || Math.abs(request.yaw()) > 1.0E6F) return null;
        Vec3 claimed = request.claimedHit();
        if (!MarkerRules.validPoint(claimed.f_82479_, claimed.f_82480_, claimed.f_82481_)) return null;

        double range = ServerConfig.RANGE.get();
        Vec3 eye = player.m_146892_();
        // With range 64, the squared distance may be up to 64.1 squared, 4108.81.
        if (eye.m_82557_(claimed) > (range + .1) * (range + .1)) return null;
        Vec3 view = Vec3.m_82498_(request.pitch(), request.yaw());
        // The dot product of the requested direction with the player's server-side view must reach
        // 0.9659258.
        if (view.m_82526_(player.m_20154_()) < .9659258D) return null;

        // Walk every chunk overlapped by the segment before raycasting and stop at unloaded chunks.
        // At a diagonal corner crossing both adjacent chunks are checked as well.
        Vec3 to = eye.m_82549_(view.m_82490_(Math.min(range, eye.m_82554_(claimed) + 2D)));
        if (!loadedPath(player, eye, to)) return null;
        HitResult serverHit = MarkerRaycast.pick(player.m_9236_(), player, eye, to, MarkerType.fromId(request.type()) == MarkerType.QUICK);
        // The server's hit must be within squared distance 2.25 of the claimed point.
        if (serverHit.m_6662_() == HitResult.Type.MISS || serverHit.m_82450_().m_82557_(claimed) > 2.25D) return null;
        if (serverHit instanceof EntityHitResult hit) {
            Entity entity = hit.m_82443_();
            Vec3 anchor = MarkerTarget.anchor(entity, 1F);
            if (!player.m_9236_().m_6857_().m_61937_(entity.m_20183_()) || !MarkerRules.validPoint(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_)) return null;
            return new Placement(anchor, MarkerTarget.of(entity));
        }
        BlockHitResult block = (BlockHitResult) serverHit;
        if (!player.m_9236_().m_6857_().m_61937_(block.m_82425_()) || player.m_9236_().m_151570_(block.m_82425_())) return null;
        // Block markers sit 0.035 out along the hit face's normal.
        return new Placement(block.m_82450_().m_82549_(Vec3.m_82528_(block.m_82434_().m_122436_()).m_82490_(.035D)), null);
    }

    /** Grid walk over the chunks crossed by the segment; true only if each is loaded, giving up after 260 chunks. */
    static boolean loadedPath(ServerPlayer player, Vec3 from, Vec3 to) {
        int x = (int) Math.floor(from.f_82479_ / 16D), z = (int) Math.floor(from.f_82481_ / 16D);
        int gx = (int) Math.floor(to.f_82479_ / 16D), gz = (int) Math.floor(to.f_82481_ / 16D);
        double dx = to.f_82479_ - from.f_82479_, dz = to.f_82481_ - from.f_82481_;
        int stepX = Double.compare(dx, 0D), stepZ = Double.compare(dz, 0D);
        // nextX is the fraction of the segment at which the next x chunk boundary is crossed; from
        // x=4 to x=40 it is (16-4)/36 = 0.333, and deltaX is 16/36 = 0.444 per further chunk.
        double nextX = stepX == 0 ? Double.POSITIVE_INFINITY : (((stepX > 0 ? x + 1 : x) * 16D) - from.f_82479_) / dx;
        double nextZ = stepZ == 0 ? Double.POSITIVE_INFINITY : (((stepZ > 0 ? z + 1 : z) * 16D) - from.f_82481_) / dz;
        double deltaX = stepX == 0 ? Double.POSITIVE_INFINITY : Math.abs(16D / dx);
        double deltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : Math.abs(16D / dz);
        for (int i = 0; i < 260; i++) {
            if (!player.m_284548_().m_7232_(x, z)) return false;
            if (x == gx && z == gz) return true;
            // Equal crossings mean the line passes a chunk corner, so both side chunks must be
            // loaded before stepping diagonally.
            if (Math.abs(nextX - nextZ) < 1.0E-9D) {
                if (!player.m_284548_().m_7232_(x + stepX, z) || !player.m_284548_().m_7232_(x, z + stepZ)) return false;
                x += stepX; z += stepZ; nextX += deltaX; nextZ += deltaZ;
            } else if (nextX < nextZ) { x += stepX; nextX += deltaX; } else { z += stepZ; nextZ += deltaZ; }
        }
        // Running out of the 260 iterations counts as failure.
        return false;
    }
    private MarkerValidation() {}
}
