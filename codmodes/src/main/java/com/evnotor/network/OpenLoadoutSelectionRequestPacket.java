/*
 * Carries no data, since encoding and decoding are empty, and the handler replies with
 * OpenLoadoutPacket to the sending player only.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S: asks for the loadout screen; the server answers with OpenLoadoutPacket.
 */
public class OpenLoadoutSelectionRequestPacket {

    public OpenLoadoutSelectionRequestPacket() {}

    public OpenLoadoutSelectionRequestPacket(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A null sender means the packet did not arrive from a player connection, so no reply
            // is sent.
            if (player != null) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenLoadoutPacket());
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
