// Stand-in for Minecraft's BlockPos: an immutable integer block position.
package net.minecraft.core;

public class BlockPos {
    private static final int X_BITS = 26;
    private static final int Z_BITS = 26;
    private static final int Y_BITS = 12;
    private static final int Z_SHIFT = Y_BITS;
    private static final int X_SHIFT = Y_BITS + Z_BITS;
    private static final long X_MASK = (1L << X_BITS) - 1;
    private static final long Y_MASK = (1L << Y_BITS) - 1;
    private static final long Z_MASK = (1L << Z_BITS) - 1;

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Returns the block position containing the given point (floor of each coordinate). */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Unpacks a position packed by {@link #m_121878_()}. */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed >> X_SHIFT);
        int y = (int) (packed << (Long.SIZE - Y_BITS) >> (Long.SIZE - Y_BITS));
        int z = (int) (packed << (Long.SIZE - Z_SHIFT - Z_BITS) >> (Long.SIZE - Z_BITS));
        return new BlockPos(x, y, z);
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    /** Packs the position into a long: 26 bits x, 26 bits z, 12 bits y. */
    public long m_121878_() {
        return (x & X_MASK) << X_SHIFT | (z & Z_MASK) << Z_SHIFT | (y & Y_MASK);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * x + y) + z;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
