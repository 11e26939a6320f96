// Stand-in for Minecraft's ClientLevel (see README): shows its server level's blocks and entities, with the local
// player's own LocalPlayer in place of its ServerPlayer.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel source;
    public LocalPlayer player;

    public ClientLevel(ServerLevel source) { super(source.m_46472_(), source.blocks, source.unloaded); this.source = source; }

    @Override public List<Entity> entities() {
        return source.entities().stream().map(e -> player != null && e.m_20148_().equals(player.m_20148_()) ? (Entity) player : e).toList();
    }

    @Override public long m_46467_() { return source.m_46467_(); }
    public Entity m_6815_(int id) { return entities().stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null); }
}
