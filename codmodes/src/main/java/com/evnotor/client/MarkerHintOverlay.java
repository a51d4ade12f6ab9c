/*
 * Draws a one-line hint just under the crosshair after each GUI overlay pass. It shows only while
 * the local player passes its m_7500_ check and the crosshair targets a spawn marker, free-for-all
 * spawn or capture point block. Forge registers the static handler on the client event bus.
 */
package com.evnotor.client;

import com.evnotor.block.CapturePointBlock;
import com.evnotor.block.FFASpawnBlock;
import com.evnotor.block.SpawnMarkerBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MarkerHintOverlay {
    private MarkerHintOverlay() {
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // With no player there is nothing to hint, so rendering stops here; the m_7500_ check
        // narrows it further.
        if (mc.f_91074_ == null || !mc.f_91074_.m_7500_()) return;
        if (!(mc.f_91077_ instanceof BlockHitResult hit)) return;
        // The block at the targeted position is looked up again for each of the three type tests;
        // any other block skips the hint.
        if (!(mc.f_91073_.m_8055_(hit.m_82425_()).m_60734_() instanceof SpawnMarkerBlock)
                && !(mc.f_91073_.m_8055_(hit.m_82425_()).m_60734_() instanceof FFASpawnBlock)
                && !(mc.f_91073_.m_8055_(hit.m_82425_()).m_60734_() instanceof CapturePointBlock)) return;
        GuiGraphics g = event.getGuiGraphics();
        Component text = Component.m_237115_("codmodes.hint.shift_config");
        // The text is centred horizontally and drawn 12 pixels below the vertical centre, so on a
        // 427x240 size it lands at (213, 132).
        int x = mc.m_91268_().m_85445_() / 2;
        int y = mc.m_91268_().m_85446_() / 2 + 12;
        g.m_280653_(mc.f_91062_, text, x, y, 0xFFFFD45A);
    }
}
