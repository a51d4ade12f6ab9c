/*
 * Lets the player pick which warzone mode to configure. The gold button sends
 * OpenMatchConfigRequestPacket(4) to the server, the two red buttons do nothing when pressed, and
 * back returns to WarzoneScreen.
 */
package com.evnotor.client;

import com.evnotor.network.OpenMatchConfigRequestPacket;
import com.evnotor.network.PacketHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WarzoneConfigModeSelectScreen extends Screen {
    public WarzoneConfigModeSelectScreen() { super(Component.m_237115_("screen.codmodes.warzone_config_select")); }

    @Override
    protected void m_7856_() {
        // The 200-wide buttons are centered, with the first 45 above the vertical middle and rows
        // 30 apart. Back is set 40 below the third button.
        int x = f_96543_ / 2 - 100;
        int y = f_96544_ / 2 - 45;
        // This button only sends the request and opens no screen itself.
        m_142416_(new AnimatedMenuButton(x, y, 200, 20, Component.m_237115_("screen.codmodes.warzone_config_br").m_130940_(ChatFormatting.GOLD), () -> PacketHandler.CHANNEL.sendToServer(new OpenMatchConfigRequestPacket(4))));
        m_142416_(new AnimatedMenuButton(x, y + 30, 200, 20, Component.m_237115_("screen.codmodes.warzone_config_res").m_130940_(ChatFormatting.RED), () -> { }));
        m_142416_(new AnimatedMenuButton(x, y + 60, 200, 20, Component.m_237115_("screen.codmodes.warzone_config_pl").m_130940_(ChatFormatting.RED), () -> { }));
        m_142416_(new AnimatedMenuButton(x, y + 100, 200, 20, Component.m_237115_("screen.codmodes.back"), () -> f_96541_.m_91152_(new WarzoneScreen())));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7043_() { return false; }
}
