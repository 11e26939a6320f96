/*
 * Server notice of a new marker, with the server's current time written after the marker's bytes.
 */
package dev.privalix.network;

import dev.privalix.marker.MarkerData;

import net.minecraft.network.FriendlyByteBuf;

public record S2CMarkerCreated(MarkerData marker, long serverNow) {
    public void encode(FriendlyByteBuf b) { marker.encode(b); b.writeLong(serverNow); }
    public static S2CMarkerCreated decode(FriendlyByteBuf b) { return new S2CMarkerCreated(MarkerData.decode(b), b.readLong()); }
}
