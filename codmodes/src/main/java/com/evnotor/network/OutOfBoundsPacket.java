/*
 * Tells the client whether the player is out of bounds, along with a tick count. Dispatcher type 8
 * hands both values to ClientOutOfBoundsOverlay.setOutOfBounds.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OutOfBoundsPacket {

    private final boolean outOfBounds;
    private final int ticks;

    public OutOfBoundsPacket(boolean outOfBounds, int ticks) {
        this.outOfBounds = outOfBounds;
        this.ticks = ticks;
    }

    public OutOfBoundsPacket(FriendlyByteBuf buf) {
        this.outOfBounds = buf.readBoolean();
        // ticks is a full four-byte int and is read after the flag, in the same order toBytes
        // writes them.
        this.ticks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(outOfBounds);
        buf.writeInt(ticks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 8);
    }
}
