/*
 * Registers "codmodes" and its alias "cm" as argument-free commands that both start the global
 * music state and tell the calling player's client to open the main menu.
 */
package com.evnotor.command;

import com.evnotor.network.MusicState;
import com.evnotor.network.OpenMainMenuPacket;
import com.evnotor.network.PacketHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.network.PacketDistributor;

public class CodModesCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("codmodes").executes(CodModesCommand::openMainMenu));
        dispatcher.register(Commands.m_82127_("cm").executes(CodModesCommand::openMainMenu));
    }

    /**
     * Returns 1 after sending the OpenMainMenuPacket to the player from m_230896_; a source with
     * no such player gets neither the music start nor the packet and returns 0.
     */
    private static int openMainMenu(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_230896_() != null) {
            MusicState.startGlobal(context.getSource().m_81377_());
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> context.getSource().m_230896_()),
                    new OpenMainMenuPacket());
            return 1;
        }
        return 0;
    }
}
