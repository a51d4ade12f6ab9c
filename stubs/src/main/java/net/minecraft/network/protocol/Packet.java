// Stand-in for Minecraft's Packet: a vanilla message to a connection; the stand-in only describes it.
package net.minecraft.network.protocol;

public interface Packet<T> {
    default String describe() {
        return getClass().getSimpleName();
    }
}
