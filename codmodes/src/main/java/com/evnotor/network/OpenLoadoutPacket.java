/*
 * Opens the loadout screen on the client through dispatcher type 4, passing the selection flag and
 * the screen that was open before.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenLoadoutPacket {

    /**
     * The dispatcher reads this by name as the first LoadoutScreen constructor argument.
     */
    private final boolean selection;

    public OpenLoadoutPacket() {
        this(false);
    }

    public OpenLoadoutPacket(boolean selection) {
        this.selection = selection;
    }

    public OpenLoadoutPacket(FriendlyByteBuf buf) {
        this.selection = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(selection);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 4);
    }
}
