package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: opens the config screen of one mode, or the mode picker for -1.
 */
public class OpenMatchConfigPacket {

    private final int mode;

    public OpenMatchConfigPacket(int mode) {
        this.mode = mode;
    }

    public OpenMatchConfigPacket(FriendlyByteBuf buf) {
        this.mode = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(mode);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 7);
    }
}
