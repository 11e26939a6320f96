// Stand-in for Minecraft's Level (see README): a dimension of solid unit cubes, its entities and loaded chunks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    private final ResourceKey<Level> dimension;
    private final WorldBorder border = new WorldBorder();
    /** The solid blocks and the unloaded chunks (packed x, z); a client level shares its server level's sets. */
    public final Set<BlockPos> blocks;
    public final Set<Long> unloaded;

    protected Level(ResourceKey<Level> dimension, Set<BlockPos> blocks, Set<Long> unloaded) {
        this.dimension = dimension; this.blocks = blocks; this.unloaded = unloaded;
    }

    public abstract List<Entity> entities();
    public abstract long m_46467_();

    public ResourceKey<Level> m_46472_() { return dimension; }
    public WorldBorder m_6857_() { return border; }
    /**
     * Uses the overworld's build limits for every dimension; Minecraft's nether builds only from 0
     * up to 256.
     */
    public boolean m_151570_(BlockPos pos) { return pos.y < -64 || pos.y >= 320; }
    public boolean m_7232_(int chunkX, int chunkZ) { return !unloaded.contains(chunk(chunkX, chunkZ)); }
    public static long chunk(int chunkX, int chunkZ) { return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL; }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities()) if (e != except && e.m_20191_().intersects(box) && filter.test(e)) found.add(e);
        return found;
    }

    /** Walks the unit cells the segment crosses, in order, and reports the first solid one and the face entered. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from, to = context.to;
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(o[i]);
            step[i] = Double.compare(d[i], 0);
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : ((step[i] > 0 ? cell[i] + 1 : cell[i]) - o[i]) / d[i];
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        Set<BlockPos> solid = blocks;
        double t = 0;
        int axis = -1;
        while (t <= 1) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (solid.contains(pos)) {
                Direction face = axis < 0 ? Direction.UP : faces[axis][step[axis] > 0 ? 1 : 0];
                return new BlockHitResult(from.m_165921_(to, t), face, pos, false);
            }
            axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[axis];
            cell[axis] += step[axis];
            next[axis] += delta[axis];
        }
        // A miss always reports UP here. Minecraft gives the face nearest the direction from the
        // end back to the start.
        return new BlockHitResult(to, Direction.UP, BlockPos.containing(to.f_82479_, to.f_82480_, to.f_82481_), true);
    }
}
