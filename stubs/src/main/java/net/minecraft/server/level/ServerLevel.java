// Stand-in for Minecraft's ServerLevel (see README): a server's dimension, its blocks and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, new HashSet<>(), new HashSet<>()); this.server = server; }

    public MinecraftServer server() { return server; }
    @Override public List<Entity> entities() { return entities; }
    @Override public long m_46467_() { return server.gameTime; }
    public Entity m_8791_(UUID id) { return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null); }
}
