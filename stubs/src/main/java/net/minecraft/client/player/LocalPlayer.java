// Stand-in for Minecraft's LocalPlayer (see README): the client's own player, twin of its ServerPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer twin) {
        super(level, twin.m_36316_(), twin.m_19879_());
        setPos(twin.position().f_82479_, twin.position().f_82480_, twin.position().f_82481_);
        tickPosition();
        setRotation(twin.m_146908_(), twin.m_146909_());
        level.player = this;
    }

    /**
     * Messages not meant for the action bar are dropped, whereas Minecraft adds them to the chat.
     */
    @Override public void m_5661_(Component message, boolean actionBar) { if (actionBar) Minecraft.m_91087_().actionBar = message; }
}
