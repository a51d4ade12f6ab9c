/*
 * Hides the name tag of any armor stand whose persistent data holds the CodModesLocationName key,
 * when there is no local player or the player's m_20186_ is lower than the stand's. Otherwise the
 * event's result is left unchanged.
 */
package com.evnotor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Oculta el nombre de los ArmorStand marcados como nombre de ubicacion
 * cuando el jugador esta por debajo de ellos.
 */
@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT)
public final class WarzoneLocationNameRenderer {
    private WarzoneLocationNameRenderer() { }

    @SubscribeEvent
    public static void onRenderName(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof ArmorStand stand)) return;
        if (!stand.getPersistentData().m_128441_("CodModesLocationName")) return;

        Minecraft mc = Minecraft.m_91087_();
        // At equal height the name is still shown. Without a local player it is always hidden.
        if (mc.f_91074_ == null || mc.f_91074_.m_20186_() < stand.m_20186_()) {
            event.setResult(Event.Result.DENY);
        }
    }
}
