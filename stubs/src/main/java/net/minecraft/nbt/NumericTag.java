// Stand-in for Minecraft's numeric tags (byte, int, long, float, double): an immutable number with its type id.
package net.minecraft.nbt;

/**
 * One class serves every numeric type listed here, where Minecraft has one class per type and also
 * a short tag, id 2.
 */
final class NumericTag implements Tag {
    static final byte BYTE = 1;
    static final byte INT = 3;
    static final byte LONG = 4;
    static final byte FLOAT = 5;
    static final byte DOUBLE = 6;

    private final byte type;
    final Number value;

    private NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    static NumericTag ofByte(byte value) {
        return new NumericTag(BYTE, value);
    }

    static NumericTag ofInt(int value) {
        return new NumericTag(INT, value);
    }

    static NumericTag ofLong(long value) {
        return new NumericTag(LONG, value);
    }

    static NumericTag ofFloat(float value) {
        return new NumericTag(FLOAT, value);
    }

    static NumericTag ofDouble(double value) {
        return new NumericTag(DOUBLE, value);
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public String toString() {
        return switch (type) {
            case BYTE -> value + "b";
            case LONG -> value + "L";
            case FLOAT -> value + "f";
            case DOUBLE -> value + "d";
            default -> value.toString();
        };
    }
}
