/*
 * Has no payload: the buffer constructor and toBytes neither read nor write, so the packet's
 * arrival alone triggers dispatcher type 10.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** S2C: открыть MainScreen. */
public class OpenMainMenuPacket {

    public OpenMainMenuPacket() {}

    public OpenMainMenuPacket(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 10);
    }
}
