/*
 * Server reply giving a placement outcome as a reason code plus a numeric limit.
 */
package dev.privalix.network;

import net.minecraft.network.FriendlyByteBuf;

public record S2CPlacementResult(S2CPlacementResult.Reason reason, int limit) {
    public enum Reason { INVALID, NO_SURFACE, COOLDOWN, LIMIT, TEAM_LIMIT, SERVER_LIMIT }
    /**
     * Reasons that carry no limit send 0.
     */
    public S2CPlacementResult(Reason reason) { this(reason, 0); }
    public void encode(FriendlyByteBuf b) { b.writeByte(reason.ordinal()); b.m_130130_(limit); }
    public static S2CPlacementResult decode(FriendlyByteBuf b) {
        int reason = b.readUnsignedByte();
        // The reason is an enum ordinal read unsigned, so only the upper bound needs checking;
        // reordering Reason changes what each byte means.
        if (reason >= Reason.values().length) throw new IllegalArgumentException("Invalid result");
        int limit = b.m_130242_();
        // Limit must lie in 0 to 2048, or the reply is rejected.
        if (limit < 0 || limit > 2048) throw new IllegalArgumentException("Invalid limit");
        return new S2CPlacementResult(Reason.values()[reason], limit);
    }
}
