/*
 * Carries the free-for-all settings to the server: kills to win and border and match durations in
 * seconds. The server applies them to FFAConfig, saves it and confirms in chat. The three ints are
 * read in the order toBytes writes them.
 */
package com.evnotor.network;

import com.evnotor.data.FFAConfig;
import com.evnotor.util.CodModesChat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SaveFFAConfigPacket {

    private final int killsToWin;
    private final int borderSeconds;
    private final int matchSeconds;

    public SaveFFAConfigPacket(int killsToWin, int borderSeconds, int matchSeconds) {
        this.killsToWin = killsToWin;
        this.borderSeconds = borderSeconds;
        this.matchSeconds = matchSeconds;
    }

    public SaveFFAConfigPacket(FriendlyByteBuf buf) {
        this.killsToWin = buf.readInt();
        this.borderSeconds = buf.readInt();
        this.matchSeconds = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(killsToWin);
        buf.writeInt(borderSeconds);
        buf.writeInt(matchSeconds);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Ignored silently with no sender or below permission level 2; values are applied as
            // sent, without range checks.
            if (sender != null && sender.m_20310_(2)) {
                FFAConfig.setKillsToWin(killsToWin);
                FFAConfig.setBorderSeconds(borderSeconds);
                FFAConfig.setMatchSeconds(matchSeconds);
                // Written only after all three setters have run, through the sender's server
                // level.
                FFAConfig.save(sender.m_284548_());
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.config.saved_ffa")));
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
