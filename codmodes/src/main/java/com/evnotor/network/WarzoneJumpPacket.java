/*
 * An empty client-to-server message whose arrival alone is the request. The handler passes the
 * sending player to MatchManager.requestWarzoneJump on the game thread.
 */
package com.evnotor.network;

import com.evnotor.manager.MatchManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: the player asks to jump off the warzone dragon; MatchManager decides whether it may.
 */
public class WarzoneJumpPacket {

    public WarzoneJumpPacket() {}

    public WarzoneJumpPacket(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // A null sender leaves no player to act for, so nothing happens.
            if (sender != null) {
                MatchManager.requestWarzoneJump(sender);
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
