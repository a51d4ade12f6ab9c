/*
 * Tells the client to start or stop the gas loop at a given volume by passing both values to
 * WarzoneClientEvents.setGasLoop as queued work.
 */
package com.evnotor.network;

import com.evnotor.client.WarzoneClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class WarzoneGasLoopPacket {
    private final boolean active;
    private final float volume;

    public WarzoneGasLoopPacket(boolean active, float volume) {
        this.active = active;
        this.volume = volume;
    }

    public WarzoneGasLoopPacket(FriendlyByteBuf buf) {
        this.active = buf.readBoolean();
        // Boolean then float, the same order toBytes writes them.
        this.volume = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.active);
        buf.writeFloat(this.volume);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> WarzoneClientEvents.setGasLoop(this.active, this.volume));
        context.setPacketHandled(true);
        return true;
    }
}
