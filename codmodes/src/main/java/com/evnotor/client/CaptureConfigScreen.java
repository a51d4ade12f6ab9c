/*
 * Screen for editing the capture mode's points to win, border seconds, match seconds, points per
 * kill, and whether kills give points. m_7856_ places the widgets top to bottom, moving a running
 * y down after each one. m_88315_ draws the four labels by recomputing the same offsets, so the
 * two methods must stay in step. Save parses the boxes and sends a SaveCaptureConfigPacket to the
 * server; the screen never writes CaptureConfig itself. Back replaces this screen with
 * ConfigModeSelectScreen.
 */
package com.evnotor.client;

import com.evnotor.data.CaptureConfig;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.SaveCaptureConfigPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

/**
 * Capture points settings, laid out like TDMConfigScreen, plus a toggle for kills giving points.
 * Boxes and toggle are filled from CaptureConfig on every init.
 */
public class CaptureConfigScreen extends Screen {

    private EditBox pointsToWinBox;
    private EditBox borderSecondsBox;
    private EditBox matchSecondsBox;
    private EditBox pointsPerKillBox;
    private boolean killsGivePoints;
    private AnimatedMenuButton killsGivePointsButton;

    public CaptureConfigScreen() {
        super(Component.m_237115_("screen.codmodes.config_capture"));
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        // Same 55px row step as TDMConfigScreen, starting 20px higher to leave room for the toggle.
        int startY = this.f_96544_ / 2 - 100;
        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 35;
        CaptureConfig config = CaptureConfig.getCurrentConfig();

        pointsToWinBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        // The first three values come from CaptureConfig's static getters, while points per kill
        // and the toggle come from the config instance fetched above.
        pointsToWinBox.m_94144_(String.valueOf(CaptureConfig.getPointsToWin()));
        this.m_142416_(pointsToWinBox);
        // Each box moves y down by 55 (height 20 plus spacing 35). With a screen height of 240,
        // startY is 20 and the four boxes sit at y 20, 75, 130 and 185.
        startY += buttonHeight + spacing;

        borderSecondsBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        borderSecondsBox.m_94144_(String.valueOf(CaptureConfig.getBorderSeconds()));
        this.m_142416_(borderSecondsBox);
        startY += buttonHeight + spacing;

        matchSecondsBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        matchSecondsBox.m_94144_(String.valueOf(CaptureConfig.getMatchSeconds()));
        this.m_142416_(matchSecondsBox);
        startY += buttonHeight + spacing;

        pointsPerKillBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        pointsPerKillBox.m_94144_(String.valueOf(config.getPointsPerKill()));
        this.m_142416_(pointsPerKillBox);
        // Only 10 px separates the last box from the toggle, which has no drawn label of its own;
        // in the 240-high example the toggle lands at y 215.
        startY += buttonHeight + 10;

        // The toggle state lives in this screen field and is sent only on save; the button label
        // is rebuilt from it.
        killsGivePoints = config.isKillsGivePoints();
        killsGivePointsButton = this.m_142416_(new AnimatedMenuButton(
                centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, killsGivePointsLabel(), () -> {
                    // The field is flipped before relabelling because killsGivePointsLabel reads
                    // it.
                    killsGivePoints = !killsGivePoints;
                    killsGivePointsButton.m_93666_(killsGivePointsLabel());
                }));
        // In the 240-high example Save sits at y 255 and Back at 285, below the screen's bottom
        // edge.
        startY += buttonHeight + 20;

        this.m_142416_(new AnimatedMenuButton(
                centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.save").m_130940_(ChatFormatting.GREEN),
                this::saveConfig));

        this.m_142416_(new AnimatedMenuButton(
                centerX - buttonWidth / 2, startY + buttonHeight + 10, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.back"),
                () -> this.f_96541_.m_91152_(new ConfigModeSelectScreen())));
    }

    private Component killsGivePointsLabel() {
        return Component.m_237115_("screen.codmodes.config_kills_give_points")
                .m_130946_(" ")
                .m_7220_(Component.m_237115_(killsGivePoints ? "options.on" : "options.off"));
    }

    /**
     * Nothing is sent unless all four numbers parse, as in TDMConfigScreen.
     */
    private void saveConfig() {
        try {
            // parseInt rejects blanks, non-digits and values outside int range; the first failure
            // jumps to the catch, nothing is sent and the screen stays as it is.
            int points = Integer.parseInt(pointsToWinBox.m_94155_());
            int border = Integer.parseInt(borderSecondsBox.m_94155_());
            int match = Integer.parseInt(matchSecondsBox.m_94155_());
            int pointsPerKill = Integer.parseInt(pointsPerKillBox.m_94155_());

            // No range check is made here, so negative or zero values are sent as typed, and the
            // screen stays open after sending.
            PacketHandler.CHANNEL.send(PacketDistributor.SERVER.noArg(),
                    new SaveCaptureConfigPacket(points, border, match, pointsPerKill, killsGivePoints));
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int centerX = this.f_96543_ / 2;
        // These must equal the layout values in m_7856_; label n sits 12 px above its box, at
        // startY + 55 × n - 12, for n from 0 to 3.
        int startY = this.f_96544_ / 2 - 100;
        int buttonHeight = 20;
        int spacing = 35;

        graphics.m_280653_(this.f_96547_, this.f_96539_, centerX, 20, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_win"), centerX - 100, startY - 12, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_border"), centerX - 100, startY + buttonHeight + spacing - 12, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_match"), centerX - 100, startY + (buttonHeight + spacing) * 2 - 12, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_kill"), centerX - 100, startY + (buttonHeight + spacing) * 3 - 12, 0xFFFFFF);

        // The super call draws the widgets after the labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
