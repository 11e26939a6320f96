// Stand-in for Minecraft's Entity (see README): position (this and last tick), rotation, a 0.6 by 1.8 box with eyes at
// 1.62, life, team and names.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity {
    private static int nextId = 1;
    private final UUID uuid;
    private final int id;
    private final EntityType type;
    private Level level;
    private Vec3 position = Vec3.f_82478_, previous = Vec3.f_82478_;
    private float yaw, pitch;
    private boolean alive = true, removed, spectator;
    private Team team;
    private Component customName;

    public Entity(EntityType type, Level level) { this(type, level, UUID.randomUUID(), nextId()); }

    protected static int nextId() { return nextId++; }

    /** A client's copy of an entity keeps its UUID and network id. */
    protected Entity(EntityType type, Level level, UUID uuid, int id) { this.type = type; this.level = level; this.uuid = uuid; this.id = id; }

    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public boolean m_6084_() { return alive && !removed; }
    public boolean m_5833_() { return spectator; }
    public boolean m_6087_() { return !removed; }
    public boolean m_213877_() { return removed; }
    /**
     * Every entity, whatever its type, has this 0.6 by 1.8 box and 1.62 eye height. Minecraft
     * sizes both by type and pose.
     */
    public AABB m_20191_() { return new AABB(position.f_82479_ - .3, position.f_82480_, position.f_82481_ - .3, position.f_82479_ + .3, position.f_82480_ + 1.8, position.f_82481_ + .3); }
    public Vec3 m_20318_(float partial) { return previous.m_165921_(position, partial); }
    public Vec3 position() { return position; }
    public float m_20206_() { return 1.8F; }
    public Vec3 m_146892_() { return position.m_82520_(0, 1.62, 0); }
    public Vec3 m_20154_() { return Vec3.m_82498_(pitch, yaw); }
    public float m_146908_() { return yaw; }
    public float m_146909_() { return pitch; }
    public BlockPos m_20183_() { return BlockPos.containing(position.f_82479_, position.f_82480_, position.f_82481_); }
    public Level m_9236_() { return level; }
    public Team m_5647_() { return team; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel server ? server.server() : null; }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public EntityType m_6095_() { return type; }

    /** A move within a tick; the last tick's position stays for interpolation. */
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setRotation(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }
    /** Called as each tick starts. */
    public void tickPosition() { previous = position; }
    public void setLevel(Level level) { this.level = level; }
    public void setTeam(Team team) { this.team = team; }
    public void setCustomName(Component name) { customName = name; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    /**
     * Only marks the entity dead. Minecraft's kill also removes it, while here m_213877_ stays
     * false and it stays listed.
     */
    public void kill() { alive = false; }
    /**
     * Sets the flag only; the entity stays in its level's list, which Minecraft's removal also
     * updates.
     */
    public void remove() { removed = true; }
}
