// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf wrapper with VarInt, string, position, UUID and NBT helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;

/**
 * Wraps a ByteBuf instead of extending it as Minecraft's FriendlyByteBuf does, so only the methods
 * declared here can be called.
 */
public class FriendlyByteBuf {
    private static final int DEFAULT_MAX_STRING_LENGTH = 32767;
    private static final int MAX_VAR_INT_BYTES = 5;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeLong(long value) {
        source.writeLong(value);
        return this;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    /** Writes a VarInt: seven bits per byte, low bits first, high bit set on all but the last byte. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int count = 0;
        byte current;
        do {
            if (count == MAX_VAR_INT_BYTES) {
                throw new DecoderException("VarInt too big");
            }
            current = source.readByte();
            value |= (current & 0x7F) << (7 * count);
            count++;
        } while ((current & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf m_130070_(String value) {
        return m_130072_(value, DEFAULT_MAX_STRING_LENGTH);
    }

    /** Writes the UTF-8 byte length as a VarInt, then the bytes. */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new EncoderException("String of " + value.length() + " chars exceeds the limit of " + maxLength);
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        long maxBytes = maxLength * 3L;
        if (bytes.length > maxBytes) {
            throw new EncoderException("String of " + bytes.length + " bytes exceeds the limit of " + maxBytes);
        }
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        return m_130136_(DEFAULT_MAX_STRING_LENGTH);
    }

    public String m_130136_(int maxLength) {
        long maxBytes = maxLength * 3L;
        int length = m_130242_();
        if (length > maxBytes) {
            throw new DecoderException("Encoded string of " + length + " bytes exceeds the limit of " + maxBytes);
        }
        if (length < 0) {
            throw new DecoderException("Encoded string length is negative: " + length);
        }
        if (length > source.readableBytes()) {
            throw new DecoderException(
                    "Encoded string of " + length + " bytes but only " + source.readableBytes() + " readable");
        }
        String value = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.skipBytes(length);
        if (value.length() > maxLength) {
            throw new DecoderException("String of " + value.length() + " chars exceeds the limit of " + maxLength);
        }
        return value;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }
}
