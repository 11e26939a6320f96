/*
 * Finds what a ray from `from` to `to` meets first. It clips against block outlines with fluids
 * ignored, and when entities is true it then checks living, targetable entities along the segment
 * up to the block hit. It returns the nearest such entity in front of that hit, or the block
 * result when none is closer.
 */
package dev.privalix.marker;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class MarkerRaycast {
    public static HitResult pick(Level level, Entity source, Vec3 from, Vec3 to, boolean entities) {
        var block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, source));
        if (!entities) return block;
        // The entity search is cut off at the block hit point, so entities behind the hit surface
        // are not considered; a miss uses the full segment to `to`.
        var end = block.m_6662_() == HitResult.Type.BLOCK ? block.m_82450_() : to;
        // Distances are kept squared throughout, which preserves their ordering without a square
        // root.
        double nearest = from.m_82557_(end);
        EntityHitResult hit = null;
        // A living entity wins over the block only if the ray reaches it first.
        for (Entity entity : level.m_6249_(source, new AABB(from, end).m_82400_(1), value -> value instanceof LivingEntity && value.m_6084_() && !value.m_5833_() && value.m_6087_())) {
            // Each hitbox is grown by 0.1 before testing, and the search box around the segment is
            // grown by 1, so entities whose grown box just touches the ray are still listed and
            // tested.
            var box = entity.m_20191_().m_82400_(0.1);
            // When the ray starts inside the box the origin itself is the hit point, giving
            // distance zero, so that entity beats any block.
            var point = box.m_82390_(from) ? from : box.m_82371_(from, end).orElse(null);
            if (point == null) continue;
            double distance = from.m_82557_(point);
            // The strict comparison means an entity at exactly the block's distance loses to the
            // block, and among equal-distance entities the first one listed is kept.
            if (distance < nearest) { nearest = distance; hit = new EntityHitResult(entity, point); }
        }
        return hit == null ? block : hit;
    }

    private MarkerRaycast() {}
}
