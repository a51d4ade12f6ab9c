// Stand-in for Minecraft's NbtIo: reads and writes uncompressed binary NBT.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Offers only uncompressed file reading and writing; Minecraft's NbtIo also has gzip-compressed
 * variants.
 */
public final class NbtIo {
    private static final byte END = 0;
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    /** Writes the compound to the file as uncompressed binary NBT. */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            write(tag, out);
        }
    }

    /** Reads a compound from the file, or returns null when the file does not exist. */
    public static CompoundTag m_128937_(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return read(in);
        }
    }

    /** Writes the compound as a root tag: type byte, empty name, payload. */
    private static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(CompoundTag.TYPE);
        out.writeUTF("");
        writePayload(tag, out);
    }

    /** Reads a root tag written by {@link #write}; throws IOException if it is not a compound. */
    private static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != CompoundTag.TYPE) {
            throw new IOException("Root tag must be a compound, found type " + type);
        }
        in.readUTF();
        return readCompound(in, 0);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag.m_7060_()) {
            case NumericTag.BYTE -> out.writeByte(((NumericTag) tag).value.byteValue());
            case NumericTag.INT -> out.writeInt(((NumericTag) tag).value.intValue());
            case NumericTag.LONG -> out.writeLong(((NumericTag) tag).value.longValue());
            case NumericTag.FLOAT -> out.writeFloat(((NumericTag) tag).value.floatValue());
            case NumericTag.DOUBLE -> out.writeDouble(((NumericTag) tag).value.doubleValue());
            case StringTag.TYPE -> out.writeUTF(((StringTag) tag).value);
            case ListTag.TYPE -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.m_7264_());
                out.writeInt(list.size());
                for (Tag element : list) {
                    writePayload(element, out);
                }
            }
            case CompoundTag.TYPE -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.m_128431_()) {
                    Tag value = compound.m_128423_(key);
                    out.writeByte(value.m_7060_());
                    out.writeUTF(key);
                    writePayload(value, out);
                }
                out.writeByte(END);
            }
            default -> throw new IOException("Cannot write tag of type " + tag.m_7060_());
        }
    }

    /**
     * Short, byte-array, int-array and long-array tags, which Minecraft reads, are rejected here
     * as unknown, so files holding them fail to load.
     */
    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        return switch (type) {
            case NumericTag.BYTE -> NumericTag.ofByte(in.readByte());
            case NumericTag.INT -> NumericTag.ofInt(in.readInt());
            case NumericTag.LONG -> NumericTag.ofLong(in.readLong());
            case NumericTag.FLOAT -> NumericTag.ofFloat(in.readFloat());
            case NumericTag.DOUBLE -> NumericTag.ofDouble(in.readDouble());
            case StringTag.TYPE -> new StringTag(in.readUTF());
            case ListTag.TYPE -> readList(in, depth + 1);
            case CompoundTag.TYPE -> readCompound(in, depth + 1);
            default -> throw new IOException("Unknown tag type " + type);
        };
    }

    private static ListTag readList(DataInput in, int depth) throws IOException {
        checkDepth(depth);
        byte elementType = in.readByte();
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Negative list length " + length);
        }
        if (length > 0 && elementType == END) {
            throw new IOException("Non-empty list without element type");
        }
        ListTag list = new ListTag();
        for (int i = 0; i < length; i++) {
            list.add(readPayload(elementType, in, depth));
        }
        return list;
    }

    private static CompoundTag readCompound(DataInput in, int depth) throws IOException {
        checkDepth(depth);
        CompoundTag compound = new CompoundTag();
        byte type;
        while ((type = in.readByte()) != END) {
            String key = in.readUTF();
            compound.m_128365_(key, readPayload(type, in, depth));
        }
        return compound;
    }

    private static void checkDepth(int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("Tag nested deeper than " + MAX_DEPTH);
        }
    }
}
