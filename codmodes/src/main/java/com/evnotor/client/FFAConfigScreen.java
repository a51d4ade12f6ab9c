/*
 * Edits three FFA integers: kills to win, border seconds and match seconds. Each sits in a text
 * box filled from the FFAConfig getters when the widgets are built. Save sends all three values to
 * the server in one SaveFFAConfigPacket and leaves this screen open. Back switches to
 * ConfigModeSelectScreen. The render method repeats the layout numbers from the widget setup to
 * place each label above its box, so both sets must change together.
 */
package com.evnotor.client;

import com.evnotor.data.FFAConfig;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.SaveFFAConfigPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

public class FFAConfigScreen extends Screen {

    private EditBox killsToWinBox;
    private EditBox borderSecondsBox;
    private EditBox matchSecondsBox;

    public FFAConfigScreen() {
        super(Component.m_237115_("screen.codmodes.config_ffa"));
    }

    @Override
    protected void m_7856_() {
        int centerX = f_96543_ / 2;
        int startY = f_96544_ / 2 - 60;
        int boxWidth = 200;
        int boxHeight = 20;
        // Each box is 55 px below the previous one (height 20 + spacing 35). With a height of 240,
        // startY is 60. The boxes land at y 60, 115 and 170, Save at 235 and Back at 265.
        int spacing = 35;

        killsToWinBox = new EditBox(f_96547_, centerX - boxWidth / 2, startY, boxWidth, boxHeight, Component.m_237113_(""));
        // The fields are reassigned and refilled from FFAConfig every time this setup runs. The
        // values shown are whatever the client-side FFAConfig holds at that moment.
        killsToWinBox.m_94144_(String.valueOf(FFAConfig.getKillsToWin()));
        m_142416_(killsToWinBox);

        startY += boxHeight + spacing;

        borderSecondsBox = new EditBox(f_96547_, centerX - boxWidth / 2, startY, boxWidth, boxHeight, Component.m_237113_(""));
        borderSecondsBox.m_94144_(String.valueOf(FFAConfig.getBorderSeconds()));
        m_142416_(borderSecondsBox);

        startY += boxHeight + spacing;

        matchSecondsBox = new EditBox(f_96547_, centerX - boxWidth / 2, startY, boxWidth, boxHeight, Component.m_237113_(""));
        matchSecondsBox.m_94144_(String.valueOf(FFAConfig.getMatchSeconds()));
        m_142416_(matchSecondsBox);

        startY += boxHeight + spacing + 10;

        m_142416_(new AnimatedMenuButton(centerX - boxWidth / 2, startY, boxWidth, boxHeight,
                Component.m_237115_("screen.codmodes.save").m_130940_(ChatFormatting.GREEN),
                this::saveConfig));

        m_142416_(new AnimatedMenuButton(centerX - boxWidth / 2, startY + boxHeight + 10, boxWidth, boxHeight,
                Component.m_237115_("screen.codmodes.back"),
                () -> { f_96541_.m_91152_(new ConfigModeSelectScreen()); }));
    }

    /**
     * All three boxes must parse as ints. One empty, non-numeric or out-of-range entry aborts the
     * whole send. Nothing is shown to the player and the boxes keep their text. Zero and negative
     * numbers parse fine and are sent unchecked.
     */
    private void saveConfig() {
        try {
            int kills = Integer.parseInt(killsToWinBox.m_94155_());
            int border = Integer.parseInt(borderSecondsBox.m_94155_());
            int match = Integer.parseInt(matchSecondsBox.m_94155_());

            PacketHandler.CHANNEL.send(PacketDistributor.SERVER.noArg(), new SaveFFAConfigPacket(kills, border, match));
        } catch (NumberFormatException e) {
            // Invalid input
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int centerX = f_96543_ / 2;
        int startY = f_96544_ / 2 - 60;
        int boxHeight = 20;
        int spacing = 35;

        // Labels are drawn at centerX - 100, the left edge of the boxes, 12 px above each box top.
        // With startY 60 that is y 48, 103 and 158, matching the boxes at 60, 115 and 170.
        graphics.m_280653_(this.f_96547_, this.f_96539_, centerX, 20, 0xFFFFFF);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.config_kills_to_win"), centerX - 100, startY - 12, 0xFFFFFF);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.config_border"), centerX - 100, startY + boxHeight + spacing - 12, 0xFFFFFF);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.config_match"), centerX - 100, startY + (boxHeight + spacing) * 2 - 12, 0xFFFFFF);

        killsToWinBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        borderSecondsBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        matchSecondsBox.m_88315_(graphics, mouseX, mouseY, partialTick);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
