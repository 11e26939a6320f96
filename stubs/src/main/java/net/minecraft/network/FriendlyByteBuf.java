// Stand-in for Minecraft's FriendlyByteBuf (see README): a netty heap buffer with Minecraft's UUID, string, VarInt
// and text encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /** A new buffer holding what source has left to read. */
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
        // Copies the bytes, so reading here leaves source's reader index alone. Minecraft's buffer
        // wraps source and reads through it, which advances source.
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); return this; }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130072_(String text, int max) {
        if (text.length() > max) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + max + ")");
        // Only the character count is checked. Minecraft also throws when the UTF-8 bytes exceed
        // three per allowed character.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130136_(int max) {
        int length = m_130242_();
        if (length > max * 4 || length < 0) throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + length);
        if (length > readableBytes()) throw new IllegalArgumentException("Not enough bytes for a string of " + length);
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (text.length() > max) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + text.length() + " > " + max + ")");
        return text;
    }

    public FriendlyByteBuf m_130083_(Component text) { return m_130072_(((MutableComponent) text).toJson(), 262144); }
    public Component m_130238_() { return MutableComponent.fromJson(m_130136_(262144)); }
}
