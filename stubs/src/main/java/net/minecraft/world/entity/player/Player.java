// Stand-in for Minecraft's Player (see README): a living entity with a game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;

    public Player(Level level, GameProfile profile) { this(level, profile, nextId()); }

    protected Player(Level level, GameProfile profile, int id) { super(EntityType.PLAYER, level, profile.getId(), id); this.profile = profile; }

    public GameProfile m_36316_() { return profile; }
    /**
     * Empty even for a ServerPlayer, which in Minecraft sends the message to its client.
     */
    public void m_5661_(Component message, boolean actionBar) {}
}
