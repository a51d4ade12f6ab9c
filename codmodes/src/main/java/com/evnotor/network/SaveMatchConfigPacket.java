/*
 * Sends four integer match settings (border time, match time, points to win and points per kill)
 * to the server. There they are written into MatchConfigStorage and saved, but only for a sender
 * that passes m_20310_(2).
 */
package com.evnotor.network;

import com.evnotor.data.MatchConfigStorage;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SaveMatchConfigPacket {
    private final int borderSeconds;
    private final int matchSeconds;
    private final int winPoints;
    private final int killPoints;

    public SaveMatchConfigPacket(int borderSeconds, int matchSeconds, int winPoints, int killPoints) {
        this.borderSeconds = borderSeconds;
        this.matchSeconds = matchSeconds;
        this.winPoints = winPoints;
        this.killPoints = killPoints;
    }

    /**
     * The read order must match toBytes exactly: border, match, win points, kill points. The four
     * ints take 16 bytes.
     */
    public SaveMatchConfigPacket(FriendlyByteBuf buf) {
        this.borderSeconds = buf.readInt();
        this.matchSeconds = buf.readInt();
        this.winPoints = buf.readInt();
        this.killPoints = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(borderSeconds);
        buf.writeInt(matchSeconds);
        buf.writeInt(winPoints);
        buf.writeInt(killPoints);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Unlike the TDM and Warzone packets, this one sends no chat reply on success. Values
            // are stored as given with no range check, and save runs only after all four setters.
            if (sender != null && sender.m_20310_(2)) {
                MatchConfigStorage.setBorderSeconds(borderSeconds);
                MatchConfigStorage.setMatchSeconds(matchSeconds);
                MatchConfigStorage.setPointsToWin(winPoints);
                MatchConfigStorage.setPointsPerKill(killPoints);
                MatchConfigStorage.save(sender.m_284548_());
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
