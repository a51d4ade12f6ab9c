/*
 * Form screen for four team deathmatch numbers: points to win, border seconds, match seconds and
 * points per kill. Each field is filled from TDMConfig when the widgets are built. Save parses all
 * four fields and sends them to the server in one SaveTDMConfigPacket. Render draws each label
 * 12px above its field by repeating the layout arithmetic from widget building, so spacing changes
 * must be made in both places.
 */
package com.evnotor.client;

import com.evnotor.data.TDMConfig;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.SaveTDMConfigPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

// Экран настройки TDM (очки для победы > границы > матч > очки за убийство)
public class TDMConfigScreen extends Screen {

    private EditBox pointsToWinBox;
    private EditBox borderSecondsBox;
    private EditBox matchSecondsBox;
    private EditBox pointsPerKillBox;  // очки за убийство

    public TDMConfigScreen() {
        super(Component.m_237115_("screen.codmodes.config_tdm"));
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        // The fields start 80px above the vertical centre and step 55px (20 high plus a 35 gap);
        // at height 480 they sit at y 160, 215, 270 and 325.
        int startY = this.f_96544_ / 2 - 80;
        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 35;

        // The message component is empty because each field's label is drawn separately in render.
        pointsToWinBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        pointsToWinBox.m_94144_(String.valueOf(TDMConfig.getPointsToWin()));
        this.m_142416_(pointsToWinBox);
        startY += buttonHeight + spacing;

        borderSecondsBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        borderSecondsBox.m_94144_(String.valueOf(TDMConfig.getBorderSeconds()));
        this.m_142416_(borderSecondsBox);
        startY += buttonHeight + spacing;

        matchSecondsBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        matchSecondsBox.m_94144_(String.valueOf(TDMConfig.getMatchSeconds()));
        this.m_142416_(matchSecondsBox);
        startY += buttonHeight + spacing;

        // Поле очков за убийство
        pointsPerKillBox = new EditBox(this.f_96547_, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, Component.m_237113_(""));
        pointsPerKillBox.m_94144_(String.valueOf(TDMConfig.getPointsPerKill()));
        this.m_142416_(pointsPerKillBox);
        // An extra 10px separates the fields from the buttons; at height 480 Save lands at y 390
        // and Back at 420.
        startY += buttonHeight + spacing + 10;

        // Кнопка "Сохранить"
        this.m_142416_(new AnimatedMenuButton(
                centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.save").m_130940_(ChatFormatting.GREEN),
                this::saveConfig));

        // Кнопка "Назад"
        this.m_142416_(new AnimatedMenuButton(
                centerX - buttonWidth / 2, startY + buttonHeight + 10, buttonWidth, buttonHeight,
                Component.m_237115_("screen.codmodes.back"),
                () -> this.f_96541_.m_91152_(new ConfigModeSelectScreen())));
    }

    private void saveConfig() {
        try {
            // All four fields are parsed before anything is sent, so a single field that is not an
            // integer throws and no packet goes out; the screen stays open in both cases without
            // feedback.
            int points = Integer.parseInt(pointsToWinBox.m_94155_());
            int border = Integer.parseInt(borderSecondsBox.m_94155_());
            int match = Integer.parseInt(matchSecondsBox.m_94155_());
            int pointsPerKill = Integer.parseInt(pointsPerKillBox.m_94155_());

            // No range check happens here, so zero or negative values are sent exactly as typed.
            PacketHandler.CHANNEL.send(PacketDistributor.SERVER.noArg(),
                    new SaveTDMConfigPacket(points, border, match, pointsPerKill));
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int centerX = this.f_96543_ / 2;
        int startY = this.f_96544_ / 2 - 80;
        int buttonHeight = 20;
        int spacing = 35;

        // Заголовок
        graphics.m_280653_(this.f_96547_, this.f_96539_, centerX, 20, 0xFFFFFF);

        // Подписи полей
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_win"), centerX - 100, startY - 12, 0xFFFFFF);
        // The label positions repeat the field layout: field n's top is startY + 55n and its label
        // sits 12px above it, with x at centerX-100 matching the boxes' left edge.
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_border"), centerX - 100, startY + buttonHeight + spacing - 12, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_match"), centerX - 100, startY + (buttonHeight + spacing) * 2 - 12, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.config_kill"), centerX - 100, startY + (buttonHeight + spacing) * 3 - 12, 0xFFFFFF);

        pointsToWinBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        borderSecondsBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        matchSecondsBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        pointsPerKillBox.m_88315_(graphics, mouseX, mouseY, partialTick);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
