/*
 * Full snapshot of one dimension's markers, with the server's time and a maximum range. The header
 * is written before the marker list, and decode validates the header before reading any marker.
 */
package dev.privalix.network;

import dev.privalix.marker.MarkerData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record S2CMarkerSync(ResourceLocation dimension, long serverNow, double maximumRange, List<MarkerData> markers) {
    public void encode(FriendlyByteBuf b) {
        b.m_130072_(dimension.toString(), 128);
        b.writeLong(serverNow);
        b.writeDouble(maximumRange);
        b.m_130130_(markers.size());
        markers.forEach(marker -> marker.encode(b));
    }

    public static S2CMarkerSync decode(FriendlyByteBuf b) {
        var dim = new ResourceLocation(b.m_130136_(128));
        long now = b.readLong();
        double maximum = b.readDouble();
        int size = b.m_130242_();
        // Range must be finite and within 1 to 1024, so NaN or 0.5 fails, and the count must be 0
        // to 2048.
        if (size < 0 || size > 2048 || !Double.isFinite(maximum) || maximum < 1 || maximum > 1024) throw new IllegalArgumentException("Invalid marker snapshot");
        var list = new ArrayList<MarkerData>(size);
        // Each element goes through MarkerData.decode, so one malformed marker aborts the whole
        // snapshot.
        for (int i = 0; i < size; i++) list.add(MarkerData.decode(b));
        return new S2CMarkerSync(dim, now, maximum, List.copyOf(list));
    }
}
