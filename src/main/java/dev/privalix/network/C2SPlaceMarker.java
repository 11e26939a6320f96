/*
 * Client request to place a marker, carrying a raw type number, the dimension, the point the
 * client claims it hit, and its yaw and pitch. The server handler registered in ModNetwork hands
 * it to MarkerManager.place.
 */
package dev.privalix.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public record C2SPlaceMarker(int type, ResourceLocation dimension, Vec3 claimedHit, float yaw, float pitch) {
    public void encode(FriendlyByteBuf b) {
        // Only the low eight bits are written and decode reads them unsigned, so only values 0 to
        // 255 come back unchanged.
        b.writeByte(type);
        b.m_130072_(dimension.toString(), 128);
        b.writeDouble(claimedHit.f_82479_);
        b.writeDouble(claimedHit.f_82480_);
        b.writeDouble(claimedHit.f_82481_);
        b.writeFloat(yaw);
        b.writeFloat(pitch);
    }

    public static C2SPlaceMarker decode(FriendlyByteBuf b) {
        return new C2SPlaceMarker(b.readUnsignedByte(), new ResourceLocation(b.m_130136_(128)),
                new Vec3(b.readDouble(), b.readDouble(), b.readDouble()), b.readFloat(), b.readFloat());
    }
}
