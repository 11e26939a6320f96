/*
 * Batch of marker position updates, each a UUID and a point. Decoding bounds the count, checks
 * every point with MarkerRules.validPoint and returns an unmodifiable list; encoding writes the
 * count followed by each id and its three coordinates.
 */
package dev.privalix.network;

import dev.privalix.core.MarkerRules;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

public record S2CMarkerPositions(List<S2CMarkerPositions.Position> positions) {
    public record Position(UUID id, Vec3 position) {}

    public void encode(FriendlyByteBuf b) {
        b.m_130130_(positions.size());
        for (var p : positions) {
            b.m_130077_(p.id());
            b.writeDouble(p.position().f_82479_);
            b.writeDouble(p.position().f_82480_);
            b.writeDouble(p.position().f_82481_);
        }
    }

    public static S2CMarkerPositions decode(FriendlyByteBuf b) {
        int size = b.m_130242_();
        // The count must be 0 to 2048, and it is checked before the list is sized, so a corrupt
        // count cannot request a huge allocation.
        if (size < 0 || size > 2048) throw new IllegalArgumentException("Invalid movement batch");
        var list = new ArrayList<Position>(size);
        for (int i = 0; i < size; i++) {
            var id = b.m_130259_();
            var position = new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
            // One invalid point rejects the whole batch by throwing; no partial list is returned.
            if (!MarkerRules.validPoint(position.f_82479_, position.f_82480_, position.f_82481_))
                throw new IllegalArgumentException("Invalid marker position");
            list.add(new Position(id, position));
        }
        return new S2CMarkerPositions(List.copyOf(list));
    }
}
