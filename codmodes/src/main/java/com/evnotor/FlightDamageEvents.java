/*
 * Blocks combat and dismounting for players that MatchManager reports as warzone flight players.
 * Attack and hurt events are cancelled when the target or the source's m_7639_ entity is such a
 * player, so they can neither deal damage nor take it. A dismount is cancelled only when the
 * entity dismounting is such a player. The handlers are static and register through the subscriber
 * annotation.
 */
package com.evnotor;

import com.evnotor.manager.MatchManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CodModes.MODID)
public final class FlightDamageEvents {
    /**
     * Private constructor: the class holds only static handlers and is never instantiated.
     */
    private FlightDamageEvents() {
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        // Cancelling at the attack stage as well as the hurt stage means neither event can go
        // through when either side is flying.
        if (isFlightParticipant(event.getEntity()) || isFlightAttacker(event.getSource().m_7639_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (isFlightParticipant(event.getEntity()) || isFlightAttacker(event.getSource().m_7639_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onDismount(EntityMountEvent event) {
        // Only dismounting is stopped; mounting events are not affected.
        if (event.isDismounting() && event.getEntityMounting() instanceof ServerPlayer player && MatchManager.isWarzoneFlightPlayer(player)) {
            event.setCanceled(true);
        }
    }

    private static boolean isFlightParticipant(Entity entity) {
        return entity instanceof ServerPlayer player && MatchManager.isWarzoneFlightPlayer(player);
    }

    /**
     * Uses the same test as isFlightParticipant, but on the source entity. A null source fails the
     * instanceof check and returns false.
     */
    private static boolean isFlightAttacker(Entity entity) {
        return entity instanceof ServerPlayer player && MatchManager.isWarzoneFlightPlayer(player);
    }
}
