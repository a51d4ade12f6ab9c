/*
 * Carries a map name to the client, where ClientPacketDispatcher handles it as type 1 and passes
 * it to ClientScreenCapture.capture.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CaptureMapScreenPacket {

    private final String mapName;

    public CaptureMapScreenPacket(String mapName) {
        this.mapName = mapName;
    }

    /**
     * Reads with the same 64 argument that toBytes writes with, so change both together.
     */
    public CaptureMapScreenPacket(FriendlyByteBuf buffer) {
        this.mapName = buffer.m_130136_(64);
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130072_(mapName, 64);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 1);
    }
}
