package com.evnotor;

import com.evnotor.manager.MatchManager;
import com.evnotor.network.MusicState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CodModes.MODID)
public class ServerEvents {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase, always against the m_129783_ level.
        if (event.phase == TickEvent.Phase.END) {
            MatchManager.tick(event.getServer().m_129783_());
        }
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer victim) {
            ServerLevel level = victim.m_284548_();

            // Kill score
            // Kill credit goes only to a ServerPlayer from m_21232_, and self-kills score nothing.
            // Death handling then runs for every player death, after any kill scoring.
            if (victim.m_21232_() instanceof ServerPlayer killer && killer != victim) {
                MatchManager.onPlayerKill(level, killer, victim);
            }

            // Death handling
            MatchManager.onPlayerDeath(level, victim);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // A joining player hears the lobby track that is playing for everyone.
        if (event.getEntity() instanceof ServerPlayer player) {
            MusicState.sendCurrent(player);
        }
    }
}
