// Stand-in for Minecraft's integrated server (see README): the overworld and the nether, players, teams, game time.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList();
    public final Map<String, Team> teams = new HashMap<>();
    public long gameTime;

    public MinecraftServer() {
        // Only the overworld and the nether exist here, so the End's key, which Minecraft also
        // loads, gives null.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public PlayerList m_6846_() { return players; }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> levels() { return levels.values(); }
    public ServerPlayer player(UUID id) { return players.m_11314_().stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
}
