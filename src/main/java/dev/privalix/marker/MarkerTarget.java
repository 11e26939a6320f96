/*
 * Identifies a tracked entity by UUID and numeric id together with a display name, and computes
 * the point a marker hangs at above it.
 */
package dev.privalix.marker;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public record MarkerTarget(UUID uuid, int entityId, Component name) {
    public static MarkerTarget of(Entity entity) {
        // Players are labelled with their profile name as a literal; any other entity takes the
        // name chosen by the check here, falling back to one taken from its type.
        var display = entity instanceof Player player ? Component.m_237113_(player.m_36316_().getName())
                : entity.m_8077_() ? entity.m_7770_().m_6881_() : entity.m_6095_().m_20676_().m_6881_();
        return new MarkerTarget(entity.m_20148_(), entity.m_19879_(), display);
    }
    /**
     * The anchor is the interpolated position raised by the entity's height plus 0.25, so a
     * 1.8-tall entity at y 64 gives y 66.05.
     */
    public static Vec3 anchor(Entity entity, float partial) { return entity.m_20318_(partial).m_82520_(0, entity.m_20206_() + 0.25, 0); }
    /**
     * Field order uuid, entity id, name must match decode.
     */
    public void encode(FriendlyByteBuf buffer) { buffer.m_130077_(uuid); buffer.m_130130_(entityId); buffer.m_130083_(name); }
    public static MarkerTarget decode(FriendlyByteBuf buffer) { return new MarkerTarget(buffer.m_130259_(), buffer.m_130242_(), buffer.m_130238_()); }
}
