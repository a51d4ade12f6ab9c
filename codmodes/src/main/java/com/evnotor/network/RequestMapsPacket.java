/*
 * Client-to-server request for the map list of a mode, described by three flags. After the
 * permission and match checks, the server takes the names from MapStorage and sends them to the
 * sender in OpenMapSelectPacket, together with the three flags unchanged. Only warzoneMode decides
 * whether warzone or multiplayer maps are listed; captureMode and ffaMode are echoed without
 * affecting the list.
 */
package com.evnotor.network;

import com.evnotor.data.MapStorage;
import com.evnotor.manager.MatchManager;
import com.evnotor.util.CodModesChat;

import java.util.ArrayList;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S: asks for the map picker of a mode. The server answers with the names of the multiplayer or
 * warzone maps, refusing as /mp start does without permission or during a match.
 */
public class RequestMapsPacket {

    private final boolean captureMode;
    private final boolean ffaMode;
    private final boolean warzoneMode;

    /**
     * The two-flag form is for non-warzone modes: warzoneMode defaults to false.
     */
    public RequestMapsPacket(boolean captureMode, boolean ffaMode) {
        this(captureMode, ffaMode, false);
    }

    public RequestMapsPacket(boolean captureMode, boolean ffaMode, boolean warzoneMode) {
        this.captureMode = captureMode;
        this.ffaMode = ffaMode;
        this.warzoneMode = warzoneMode;
    }

    /**
     * Three booleans in toBytes order: capture, FFA, warzone.
     */
    public RequestMapsPacket(FriendlyByteBuf buf) {
        this.captureMode = buf.readBoolean();
        this.ffaMode = buf.readBoolean();
        this.warzoneMode = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(captureMode);
        buf.writeBoolean(ffaMode);
        buf.writeBoolean(warzoneMode);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // A player below permission level 2 gets the no-permission message in red and no map
            // list.
            if (!player.m_20310_(2)) {
                player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                        .m_130940_(ChatFormatting.RED));
                return;
            }
            // Checked against the sender's server level, so a match running there blocks the
            // picker.
            if (MatchManager.isMatchActive(player.m_284548_())) {
                player.m_213846_(Component.m_237113_("§cНельзя начать матч во время другого матча! Закончите или остановите текущий матч."));
                return;
            }
            // The names are copied into a new ArrayList, so the packet holds its own list rather
            // than the collection MapStorage returned.
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenMapSelectPacket(new ArrayList<>(MapStorage.getAllMapNames(warzoneMode)), captureMode, ffaMode, warzoneMode));
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
