/*
 * Empty client request asking the server for a marker resync; it writes and reads no bytes.
 */
package dev.privalix.network;

import net.minecraft.network.FriendlyByteBuf;

public record C2SRequestSync() {
    public void encode(FriendlyByteBuf b) {}
    public static C2SRequestSync decode(FriendlyByteBuf b) { return new C2SRequestSync(); }
}
