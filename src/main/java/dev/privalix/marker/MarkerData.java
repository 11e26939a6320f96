/*
 * Immutable marker record with a paired binary layout: encode writes the fields in a fixed order
 * and decode reads them back in that same order, so a change to one side must be made on the other
 * too. withPosition returns a copy with only the position replaced. The optional tracked target
 * follows a presence flag, and decode rejects unknown types and targets on non-quick markers.
 */
package dev.privalix.marker;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public record MarkerData(UUID id, MarkerType type, Vec3 position, ResourceLocation dimension,
                         UUID author, String authorName, String team, long createdAt,
                         long expiresAt, MarkerTarget target) {
    public MarkerData withPosition(Vec3 position) {
        return new MarkerData(id, type, position, dimension, author, authorName, team, createdAt, expiresAt, target);
    }

    public void encode(FriendlyByteBuf b) {
        b.m_130077_(id);
        // The type goes out as its enum ordinal in one byte, so reordering MarkerType constants
        // changes what every encoded type means.
        b.writeByte(type.ordinal());
        b.writeDouble(position.f_82479_);
        b.writeDouble(position.f_82480_);
        b.writeDouble(position.f_82481_);
        // The string caps used here (128 for the dimension, 16 for the author name, 32767 for the
        // team) must match the ones decode reads with.
        b.m_130072_(dimension.toString(), 128);
        b.m_130077_(author);
        b.m_130072_(authorName, 16);
        b.m_130072_(team, 32767);
        b.writeLong(createdAt);
        b.writeLong(expiresAt);
        // The flag tells decode whether target bytes follow; a null target writes only false and
        // nothing after it.
        b.writeBoolean(target != null);
        if (target != null) target.encode(b);
    }

    public static MarkerData decode(FriendlyByteBuf b) {
        var id = b.m_130259_();
        // fromId returns null for an ordinal past the last constant, for example 8 with eight
        // constants, and that case is rejected on the next line.
        var type = MarkerType.fromId(b.readUnsignedByte());
        if (type == null) throw new IllegalArgumentException("Unknown marker type");
        var pos = new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
        var dim = new ResourceLocation(b.m_130136_(128));
        var author = b.m_130259_();
        var name = b.m_130136_(16);
        var team = b.m_130136_(32767);
        long created = b.readLong(), expires = b.readLong();
        MarkerTarget tracked = b.readBoolean() ? MarkerTarget.decode(b) : null;
        // A target is accepted only on QUICK markers, so encoding any other type with a non-null
        // target produces bytes this method throws on.
        if (tracked != null && type != MarkerType.QUICK) throw new IllegalArgumentException("Only quick pings can track entities");
        return new MarkerData(id, type, pos, dim, author, name, team, created, expires, tracked);
    }
}
