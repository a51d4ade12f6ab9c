// Stand-in for Minecraft's Tag: a node of an NBT tree.
package net.minecraft.nbt;

public interface Tag {
    /** Returns the type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    byte m_7060_();
}
