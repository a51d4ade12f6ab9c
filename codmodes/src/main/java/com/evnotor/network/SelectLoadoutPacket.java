/*
 * Carries a loadout choice, a class index and a warzone flag, from client to server, where the
 * handler passes it to MatchManager on the main thread.
 */
package com.evnotor.network;

import com.evnotor.manager.MatchManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SelectLoadoutPacket {

    private final int classIndex;
    private final boolean warzone;

    public SelectLoadoutPacket(int classIndex) {
        this(classIndex, false);
    }

    public SelectLoadoutPacket(int classIndex, boolean warzone) {
        this.classIndex = classIndex;
        this.warzone = warzone;
    }

    /**
     * Field order must match toBytes, an int then a boolean, or the buffer misreads.
     */
    public SelectLoadoutPacket(FriendlyByteBuf buf) {
        this.classIndex = buf.readInt();
        this.warzone = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(classIndex);
        buf.writeBoolean(warzone);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // getSender is null unless a player sent the packet, and then the choice is ignored.
            if(sender!=null) {
                MatchManager.chooseLoadout(sender,classIndex,warzone);
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
