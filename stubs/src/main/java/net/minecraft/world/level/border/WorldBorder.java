// Stand-in for Minecraft's WorldBorder (see README): the default border, 29,999,984 blocks out from 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public static final double HALF_SIZE = 29_999_984;

    public boolean m_61937_(BlockPos pos) { return pos.x + 1 > -HALF_SIZE && pos.x < HALF_SIZE && pos.z + 1 > -HALF_SIZE && pos.z < HALF_SIZE; }
}
