/*
 * Carries the capture-mode settings from the config screen to the server: points to win, border
 * and match durations in seconds, points per kill and whether kills score. The server applies them
 * to CaptureConfig, saves it through the sender's level and confirms in chat. The buffer
 * constructor reads four ints and then one boolean, in toBytes order.
 */
package com.evnotor.network;

import com.evnotor.data.CaptureConfig;
import com.evnotor.util.CodModesChat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SaveCaptureConfigPacket {

    private final int pointsToWin;
    private final int borderSeconds;
    private final int matchSeconds;
    private final int pointsPerKill;
    private final boolean killsGivePoints;

    public SaveCaptureConfigPacket(int pointsToWin, int borderSeconds, int matchSeconds, int pointsPerKill, boolean killsGivePoints) {
        this.pointsToWin = pointsToWin;
        this.borderSeconds = borderSeconds;
        this.matchSeconds = matchSeconds;
        this.pointsPerKill = pointsPerKill;
        this.killsGivePoints = killsGivePoints;
    }

    public SaveCaptureConfigPacket(FriendlyByteBuf buf) {
        this.pointsToWin = buf.readInt();
        this.borderSeconds = buf.readInt();
        this.matchSeconds = buf.readInt();
        this.pointsPerKill = buf.readInt();
        this.killsGivePoints = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(pointsToWin);
        buf.writeInt(borderSeconds);
        buf.writeInt(matchSeconds);
        buf.writeInt(pointsPerKill);
        buf.writeBoolean(killsGivePoints);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // With no sender, or below permission level 2, the packet is dropped without any
            // reply, unlike the request packets, which explain a refusal.
            if (sender != null && sender.m_20310_(2)) {
                // No range check happens here, so zero or negative numbers reach CaptureConfig
                // exactly as sent.
                CaptureConfig.setPointsToWin(pointsToWin);
                CaptureConfig.setBorderSeconds(borderSeconds);
                CaptureConfig.setMatchSeconds(matchSeconds);
                // Points per kill and the kill flag are set on the current config object rather
                // than through static setters.
                CaptureConfig.getCurrentConfig().setPointsPerKill(pointsPerKill);
                CaptureConfig.getCurrentConfig().setKillsGivePoints(killsGivePoints);
                // Saving after all five values are set writes the full set in one call.
                CaptureConfig.save(sender.m_284548_());
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.config.saved_capture")));
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
