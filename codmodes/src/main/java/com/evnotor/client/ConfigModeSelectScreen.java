/*
 * Shows a menu of three match modes. Each mode button sends the server an
 * OpenMatchConfigRequestPacket that carries only a mode number: 0, 1 or 2. The client opens no
 * config screen itself here. What appears next depends on how the server answers that request. A
 * fourth button switches back to ModeSelectScreen.
 */
package com.evnotor.client;

import com.evnotor.network.OpenMatchConfigRequestPacket;
import com.evnotor.network.PacketHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

public class ConfigModeSelectScreen extends Screen {

    public ConfigModeSelectScreen() {
        super(Component.m_237115_("screen.codmodes.config_select_mode"));
    }

    @Override
    protected void m_7856_() {
        // The three mode buttons sit 30 px apart from height/2 - 30. With a height of 240 the rows
        // land at y 90, 120 and 150, and the back button at 190.
        int centerX = f_96543_ / 2;
        int startY = f_96544_ / 2 - 30;
        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 10;

        m_142416_(new AnimatedMenuButton(centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.configure_tdm").m_130940_(ChatFormatting.RED),
                () -> { sendConfigRequest(0); }));

        m_142416_(new AnimatedMenuButton(centerX - buttonWidth / 2, startY + buttonHeight + spacing, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.configure_cap").m_130940_(ChatFormatting.GOLD),
                () -> { sendConfigRequest(1); }));

        m_142416_(new AnimatedMenuButton(centerX - buttonWidth / 2, startY + (buttonHeight + spacing) * 2, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.configure_ffa").m_130940_(ChatFormatting.GREEN),
                () -> { sendConfigRequest(2); }));

        // The back button gets 10 px on top of the three-row step. With a height of 240 this puts
        // it at 190 rather than 180, leaving a clear gap below the mode rows.
        m_142416_(new AnimatedMenuButton(centerX - buttonWidth / 2, startY + (buttonHeight + spacing) * 3 + 10, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.back"),
                () -> { f_96541_.m_91152_(new ModeSelectScreen()); }));
    }

    /**
     * Only the bare index goes into the packet. The order of the lambdas above is therefore the
     * only thing that ties each label to a mode number: TDM is 0, CAP is 1 and FFA is 2.
     */
    private void sendConfigRequest(int mode) {
        PacketHandler.CHANNEL.send(PacketDistributor.SERVER.noArg(), new OpenMatchConfigRequestPacket(mode));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background goes first and the title is centred at y 20. The superclass call comes
        // last, so the buttons paint over both.
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
