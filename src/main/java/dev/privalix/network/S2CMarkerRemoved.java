/*
 * Server notice that the marker with this id is gone, with a flag separating expiry from other
 * removal.
 */
package dev.privalix.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record S2CMarkerRemoved(UUID id, boolean expired) {
    public void encode(FriendlyByteBuf b) { b.m_130077_(id); b.writeBoolean(expired); }
    public static S2CMarkerRemoved decode(FriendlyByteBuf b) { return new S2CMarkerRemoved(b.m_130259_(), b.readBoolean()); }
}
