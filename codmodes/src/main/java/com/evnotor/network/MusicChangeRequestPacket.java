/*
 * Asks the server to change the music track. A non-global request is sent back only to its sender
 * as a MusicControlPacket. A global request applies only when m_20310_(2) returns true for the
 * sender, and it then goes through MusicState to every online player.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class MusicChangeRequestPacket {

    private final int track;
    private final boolean global;

    public MusicChangeRequestPacket(int track, boolean global) {
        // floorMod also keeps negative numbers in the range 0 to 2: -1 becomes 2, and 4 becomes 1.
        this.track = Math.floorMod(track, 3);
        this.global = global;
    }

    public MusicChangeRequestPacket(FriendlyByteBuf buf) {
        // Folds again on decode, so any int that is received still yields 0, 1 or 2.
        this.track = Math.floorMod(buf.m_130242_(), 3);
        this.global = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(track);
        buf.writeBoolean(global);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sender there is no player to reply to or to check, so the request is
            // dropped.
            if (player == null) return;
            if (!global) {
                // Plays only for the requesting player; does not affect other people or the server.
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new MusicControlPacket(true, track));
                return;
            }
            if (!player.m_20310_(2)) return;
            MusicState.setGlobalTrack(player.f_8924_, track);
        });
        context.setPacketHandled(true);
        return true;
    }
}
