/*
 * Cancels block breaking, single entity placement and multi-block entity placement while
 * MatchManager.isRunning() reports a match. The handlers are registered on the Forge event bus for
 * the codmodes mod. Each handler acts only when the event's level is a Level instance, and outside
 * a match all three events pass through unchanged.
 */
package com.evnotor.event;

import com.evnotor.manager.MatchManager;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "codmodes", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MatchProtectionHandler {

    /**
     * Runs ahead of CodModes.onMarkerBreak, so a break cancelled here never clears a marker's map
     * entry while its block stays.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Events whose level is not a Level instance are never cancelled.
        if (event.getLevel() instanceof Level) {
            if (MatchManager.isRunning()) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Placement handlers run at default priority, unlike the break handler.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof Level) {
            if (MatchManager.isRunning()) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockMultiPlace(BlockEvent.EntityMultiPlaceEvent event) {
        if (event.getLevel() instanceof Level) {
            if (MatchManager.isRunning()) {
                event.setCanceled(true);
            }
        }
    }
}
