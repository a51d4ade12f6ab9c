/*
 * Carries four integer TDM settings to the server, where TDMConfig stores and saves them and the
 * sender gets a chat confirmation. The field order differs from SaveMatchConfigPacket because
 * points to win comes first, so each packet's reader and writer must stay paired.
 */
package com.evnotor.network;

import com.evnotor.data.TDMConfig;
import com.evnotor.util.CodModesChat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SaveTDMConfigPacket {

    private final int pointsToWin;
    private final int borderSeconds;
    private final int matchSeconds;
    private final int pointsPerKill;

    public SaveTDMConfigPacket(int pointsToWin, int borderSeconds, int matchSeconds, int pointsPerKill) {
        this.pointsToWin = pointsToWin;
        this.borderSeconds = borderSeconds;
        this.matchSeconds = matchSeconds;
        this.pointsPerKill = pointsPerKill;
    }

    /**
     * Reads points to win, border seconds, match seconds and points per kill, matching toBytes.
     * All four are plain ints of the same size, so a mismatch would silently swap values rather
     * than fail.
     */
    public SaveTDMConfigPacket(FriendlyByteBuf buf) {
        this.pointsToWin = buf.readInt();
        this.borderSeconds = buf.readInt();
        this.matchSeconds = buf.readInt();
        this.pointsPerKill = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(pointsToWin);
        buf.writeInt(borderSeconds);
        buf.writeInt(matchSeconds);
        buf.writeInt(pointsPerKill);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Senders that are null or fail m_20310_(2) are dropped without a reply. For an
            // accepted sender all four setters run before TDMConfig.save, so the saved state holds
            // the full set.
            if (sender != null && sender.m_20310_(2)) {
                TDMConfig.setPointsToWin(pointsToWin);
                TDMConfig.setBorderSeconds(borderSeconds);
                TDMConfig.setMatchSeconds(matchSeconds);
                TDMConfig.setPointsPerKill(pointsPerKill);
                TDMConfig.save(sender.m_284548_());
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.config.saved_tdm")));
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
