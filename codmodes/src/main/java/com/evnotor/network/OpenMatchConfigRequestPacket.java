/*
 * Asks the server for a match-config screen for one mode id. Only if both checks pass does the
 * server send OpenMatchConfigPacket back to the sender, carrying the same mode value unchanged.
 */
package com.evnotor.network;

import com.evnotor.manager.MatchManager;
import com.evnotor.util.CodModesChat;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S: asks for a config screen. Refused without permission level 2 or while a match is active,
 * as /mp config is.
 */
public class OpenMatchConfigRequestPacket {

    private final int mode;

    public OpenMatchConfigRequestPacket() {
        // The no-argument form requests -1, which the reply packet treats as the mode picker.
        this(-1);
    }

    public OpenMatchConfigRequestPacket(int mode) {
        this.mode = mode;
    }

    public OpenMatchConfigRequestPacket(FriendlyByteBuf buf) {
        this.mode = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(mode);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // Each failed check tells the player why in chat and sends no reply, so no screen
            // opens on the client.
            if (!player.m_20310_(2)) {
                player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                        .m_130940_(ChatFormatting.RED));
                return;
            }
            // The active-match test uses the sender's own server level.
            if (MatchManager.isMatchActive(player.m_284548_())) {
                player.m_213846_(Component.m_237113_("§cНастраивать конфигурацию можно ТОЛЬКО вне игры. Закончите матч!"));
                return;
            }
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenMatchConfigPacket(mode));
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
