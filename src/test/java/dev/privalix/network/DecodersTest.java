/*
 * Each decoder must throw IllegalArgumentException on input no server sends. A writer fills a
 * buffer, the decoder reads it back, and the test checks that it is refused.
 */
package dev.privalix.network;

import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.privalix.marker.MarkerData;
import dev.privalix.marker.MarkerTarget;
import dev.privalix.marker.MarkerType;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DecodersTest {
    private static final ResourceLocation OVERWORLD = new ResourceLocation("overworld");

    private static FriendlyByteBuf written(Consumer<FriendlyByteBuf> writer) {
        var buffer = new FriendlyByteBuf(Unpooled.EMPTY_BUFFER);
        writer.accept(buffer);
        return buffer;
    }

    private static void refused(Function<FriendlyByteBuf, ?> decoder, Consumer<FriendlyByteBuf> writer) {
        assertThrows(IllegalArgumentException.class, () -> decoder.apply(written(writer)));
    }

    private static MarkerData marker(MarkerType type, MarkerTarget target) {
        return new MarkerData(UUID.randomUUID(), type, new Vec3(1, 64, 1), OVERWORLD, UUID.randomUUID(), "Alex", "red", 0, 200, target);
    }

    @Test
    void decodersRefuseWhatNoServerSends() {
        refused(MarkerData::decode, b -> { marker(MarkerType.MARK, null).encode(b); b.setByte(16, 99); });
        // A MARK marker carrying a target is refused.
        refused(MarkerData::decode, b -> marker(MarkerType.MARK, new MarkerTarget(UUID.randomUUID(), 7, Component.m_237113_("Rex"))).encode(b));
        // Limits on decoded values: 2049 positions and a limit value of 2049 are refused, as are
        // ranges of 0.5 and 1025, a NaN coordinate, reason byte 6 and a 129-character string.
        refused(S2CMarkerPositions::decode, b -> b.m_130130_(2049));
        refused(S2CMarkerSync::decode, b -> new S2CMarkerSync(OVERWORLD, 0, 0.5, List.of()).encode(b));
        refused(S2CMarkerSync::decode, b -> new S2CMarkerSync(OVERWORLD, 0, 1025, List.of()).encode(b));
        refused(S2CMarkerPositions::decode, b -> new S2CMarkerPositions(List.of(new S2CMarkerPositions.Position(UUID.randomUUID(), new Vec3(0, Double.NaN, 0)))).encode(b));
        refused(S2CPlacementResult::decode, b -> { b.writeByte(6); b.m_130130_(0); });
        refused(S2CPlacementResult::decode, b -> new S2CPlacementResult(S2CPlacementResult.Reason.LIMIT, 2049).encode(b));
        refused(C2SPlaceMarker::decode, b -> { b.writeByte(0); b.m_130072_("a".repeat(129), 200); });
    }
}
