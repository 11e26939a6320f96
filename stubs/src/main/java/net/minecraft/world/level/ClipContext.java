// Stand-in for Minecraft's ClipContext (see README): a ray's ends; every block is a solid cube, so both shapes are the cube.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { OUTLINE, COLLIDER }
    public enum Fluid { NONE }
    final Vec3 from, to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; }
}
