// Stand-in for Minecraft's LivingEntity (see README): a creature the pings can track.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, Level level) { super(type, level); }

    protected LivingEntity(EntityType type, Level level, UUID uuid, int id) { super(type, level, uuid, id); }
}
