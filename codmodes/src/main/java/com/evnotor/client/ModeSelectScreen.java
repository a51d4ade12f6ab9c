/*
 * Lobby menu screen where a player picks one of three match modes, opens the loadout or match
 * config, and controls menu music. The panel geometry is worked out from the screen size three
 * times: when widgets are built, when drawing and when handling clicks. Those copies must stay
 * equal, or clicks will miss what is drawn. Drawing also keeps per-card hover flags across frames
 * so a sound plays once on entry. A click on a mode card either sends a RequestMapsPacket to the
 * server or, if a match is already active, closes the screen with a chat warning.
 */
package com.evnotor.client;

import com.evnotor.manager.MatchManager;
import com.evnotor.network.MusicChangeRequestPacket;
import com.evnotor.network.OpenLoadoutSelectionRequestPacket;
import com.evnotor.network.OpenMatchConfigRequestPacket;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.RequestMapsPacket;
import com.evnotor.registry.ModRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

public class ModeSelectScreen extends Screen {

    /**
     * These flags hold the previous frame's hover state, so playHoverSound fires once when the
     * pointer enters a card, not on every frame it stays there.
     */
    private boolean tdmHovered = false, ffaHovered = false, configHovered = false, loadoutHovered = false, captureHovered = false;
    /**
     * This is false on each new screen and is flipped only by the mode button, for a player who
     * passes the m_20310_(2) check; while true, track changes are sent to the server with the flag
     * set instead of starting music locally.
     */
    private boolean globalMusic;

    private static final int SKY = 0xFF070A10;
    private static final int PANEL = 0xFF35536D;
    private static final int CARD = 0xFF0D1824;
    private static final int STRIP = 0xFF02060A;

    public ModeSelectScreen() {
        super(Component.m_237115_("screen.codmodes.mode_select"));
    }

    @Override
    protected void m_7856_() {
        // Panel keeps a 20px margin at the sides, capped at 620x430. Below it stay 52px for the
        // exit bar, and 10px above and below both. At 854x480 it is 620x408 at (117, 10).
        int panelW = Math.min(620, this.f_96543_ - 40);
        int panelH = Math.min(430, this.f_96544_ - 72);
        int panelX = (this.f_96543_ - panelW) / 2;
        int panelY = (this.f_96544_ - panelH - 52) / 2;

        int halfW = 112;
        // The loadout and config buttons sit side by side, 6px either side of the panel centre and
        // 36px above its bottom; at 854x480 they start at x 309 and 433, y 382.
        this.m_142416_(new AnimatedMenuButton(panelX + panelW / 2 - halfW - 6, panelY + panelH - 36, halfW, 22,
                Component.m_237115_("screen.codmodes.loadout"), () -> {
                    PacketHandler.CHANNEL.sendToServer(new OpenLoadoutSelectionRequestPacket());
                    playClickSound();
                }));
        this.m_142416_(new AnimatedMenuButton(panelX + panelW / 2 + 6, panelY + panelH - 36, halfW, 22,
                Component.m_237115_("screen.codmodes.config"), () -> {
                    // Unlike the loadout button, this one clears the current screen before asking
                    // the server to open the config.
                    this.f_96541_.m_91152_(null);
                    PacketHandler.CHANNEL.sendToServer(new OpenMatchConfigRequestPacket());
                    playClickSound();
                }));


        // The music controls form a row at fixed x offsets from the left edge, 44px above the
        // bottom; the number button shows the 0-based track plus one and steps forward like the
        // right arrow.
        int musicY = this.f_96544_ - 44;
        this.m_142416_(new AnimatedMenuButton(8, musicY, 30, 24, Component.m_237113_("<"), () -> changeMusic(-1)));
        this.m_142416_(new AnimatedMenuButton(42, musicY, 42, 24, Component.m_237113_(String.valueOf(MenuMusicManager.getSelectedTrack() + 1)), () -> changeMusic(1)));
        this.m_142416_(new AnimatedMenuButton(88, musicY, 30, 24, Component.m_237113_(">"), () -> changeMusic(1)));
        this.m_142416_(new AnimatedMenuButton(122, musicY, 86, 24, modeLabel(), () -> {
            // Rebuilding after the flip is what refreshes modeLabel, since labels are only read
            // when the widgets are created.
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_20310_(2)) {
                globalMusic = !globalMusic;
                this.m_169413_();
                this.m_7856_();
            }
        }));
        // Rebuilding here makes enabledLabel show the new on or off state.
        this.m_142416_(new AnimatedMenuButton(212, musicY, 58, 24, enabledLabel(), () -> {
            MenuMusicManager.toggleEnabled();
            this.m_169413_();
            this.m_7856_();
        }));
    }

    private Component modeLabel() {
        return Component.m_237115_(globalMusic ? "screen.codmodes.music_global" : "screen.codmodes.music_local")
                .m_130940_(globalMusic ? ChatFormatting.GOLD : ChatFormatting.GREEN);
    }

    private Component enabledLabel() {
        return Component.m_237115_(MenuMusicManager.isEnabled() ? "options.on" : "options.off")
                .m_130940_(MenuMusicManager.isEnabled() ? ChatFormatting.GREEN : ChatFormatting.RED);
    }

    private void changeMusic(int delta) {
        // floorMod keeps the index in 0..2 when it wraps: from track 0 with delta -1, floorMod(-1,
        // 3) is 2, and from track 2 with +1 it is 0.
        int nextTrack = Math.floorMod(MenuMusicManager.getSelectedTrack() + delta, 3);
        MenuMusicManager.selectTrack(nextTrack);
        // In global mode the track only goes to the server with the flag true; otherwise it starts
        // locally first and the server is told with the flag false.
        if (this.f_96541_.f_91074_ != null && globalMusic && this.f_96541_.f_91074_.m_20310_(2)) {
            PacketHandler.CHANNEL.sendToServer(new MusicChangeRequestPacket(nextTrack, true));
        } else {
            MenuMusicManager.start();
            PacketHandler.CHANNEL.sendToServer(new MusicChangeRequestPacket(nextTrack, false));
        }
        // Rebuilding refreshes the number button's label to the new track.
        this.m_169413_();
        this.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, SKY);

        int panelW = Math.min(620, this.f_96543_ - 40);
        int panelH = Math.min(430, this.f_96544_ - 72);
        int panelX = (this.f_96543_ - panelW) / 2;
        int panelY = (this.f_96544_ - panelH - 52) / 2;
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, PANEL);

        // The title is drawn 2.35x larger, 48px below the panel top.
        drawScaledCentered(graphics, this.f_96539_.getString(), this.f_96543_ / 2, panelY + 48, 2.35f, 0xFFFFD45A);

        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.codmodes.lobby_music_soon"), 108, this.f_96544_ - 56, 0xFFFFFFFF);

        // The three cards share the panel width with four equal gaps. At 854x480 the width is
        // min(150, 556/3=185) = 150, the height min(270, 283) = 270 and the gap (620-450)/4 = 42,
        // giving cards at x 159, 351 and 543, y 108.
        int modeCardW = Math.min(150, (panelW - 64) / 3);
        int modeCardH = Math.min(270, panelH - 125);
        int startX = (panelW - modeCardW * 3) / 4;
        int cardY = panelY + 98;

        boolean nowTdmHovered = isMouseOverCard(mouseX, mouseY, panelX + startX, cardY, modeCardW, modeCardH);
        if (nowTdmHovered && !tdmHovered) playHoverSound();
        tdmHovered = nowTdmHovered;
        drawModeCard(graphics, panelX + startX, cardY, modeCardW, modeCardH,
                Component.m_237115_("screen.codmodes.tdm").getString(),
                Component.m_237115_("screen.codmodes.team_deathmatch").getString(), true, mouseX, mouseY);

        // The second card starts two gaps plus one card width from the panel's left edge; the
        // third adds one more of each.
        boolean nowCaptureHovered = isMouseOverCard(mouseX, mouseY, panelX + startX * 2 + modeCardW, cardY, modeCardW, modeCardH);
        if (nowCaptureHovered && !captureHovered) playHoverSound();
        captureHovered = nowCaptureHovered;
        drawModeCard(graphics, panelX + startX * 2 + modeCardW, cardY, modeCardW, modeCardH,
                Component.m_237115_("screen.codmodes.capture").getString(),
                Component.m_237115_("screen.codmodes.capture_points").getString(), true, mouseX, mouseY);

        boolean nowFfaHovered = isMouseOverCard(mouseX, mouseY, panelX + startX * 3 + modeCardW * 2, cardY, modeCardW, modeCardH);
        if (nowFfaHovered && !ffaHovered) playHoverSound();
        ffaHovered = nowFfaHovered;
        drawModeCard(graphics, panelX + startX * 3 + modeCardW * 2, cardY, modeCardW, modeCardH,
                Component.m_237115_("screen.codmodes.ffa").getString(),
                Component.m_237115_("screen.codmodes.free_for_all").getString(), true, mouseX, mouseY);

        // The exit bar is 220 wide and 44 high, centred, 8px below the panel; at 854x480 it spans
        // x 317..537 and y 426..470. The click handler repeats these numbers for its hit test.
        int exitW = 220;
        int exitX = (this.f_96543_ - exitW) / 2;
        int exitY = panelY + panelH + 8;
        boolean exitHovered = mouseX >= exitX && mouseX < exitX + exitW && mouseY >= exitY && mouseY < exitY + 44;
        graphics.m_280509_(exitX, exitY, exitX + exitW, exitY + 44, exitHovered ? 0xFF182A3D : CARD);
        drawScaledCentered(graphics, Component.m_237115_("screen.codmodes.exit").getString(), this.f_96543_ / 2, exitY + 13, 1.45f, 0xFFFFFFFF);

        // Calling super last draws the added buttons over the panel and cards.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawModeCard(GuiGraphics graphics, int x, int y, int w, int h, String title, String subtitle, boolean active, int mouseX, int mouseY) {
        // Hover uses the same half-open bounds as isMouseOverCard, and an inactive card never
        // counts as hovered.
        boolean hovered = active && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        int fill = active ? (hovered ? 0xFF152536 : CARD) : 0xFF3E1725;
        int strip = active ? STRIP : 0xFF5E0009;
        graphics.m_280509_(x, y, x + w, y + h, fill);
        // The dark 46px strip at the card bottom sits behind the subtitle, which is drawn at
        // y+h-33 and so falls inside it.
        graphics.m_280509_(x, y + h - 46, x + w, y + h, strip);
        if (hovered) {
            // A translucent white layer over the whole card brightens it while hovered.
            graphics.m_280509_(x, y, x + w, y + h, 0x22FFFFFF);
        }
        drawScaledCentered(graphics, title, x + w / 2, y + h / 2 - 34, 2.35f, active ? (hovered ? 0xFFFFC766 : 0xFFFF9F2D) : 0xFFB85A6B);
        drawScaledCentered(graphics, subtitle, x + w / 2, y + h - 33, 1.05f, active ? (hovered ? 0xFFFFD98F : 0xFFFFB84D) : 0xFFB85A6B);
    }

    private void drawScaledCentered(GuiGraphics graphics, String text, int centerX, int y, float scale, int color) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1.0f);
        Component label = Component.m_237113_(text).m_130940_(ChatFormatting.BOLD);
        // The coordinates are divided by scale because the pose is scaled, so the text lands near
        // centerX, y on screen; for example, centerX 427 at 2.35 becomes 181 in scaled space.
        graphics.m_280653_(this.f_96547_, label, (int)(centerX / scale), (int)(y / scale), color);
        graphics.m_280168_().m_85849_();
    }

    private boolean isMouseOverCard(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Left and top edges count as inside while right and bottom do not, so two touching
        // rectangles never both match one pixel.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private void playHoverSound() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // Both sounds play only while a player exists, on the master source at full volume and
            // normal pitch.
            mc.f_91074_.m_6330_(ModRegistry.SOUND_MENU_DIRECT.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }
    }

    private void playClickSound() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_6330_(ModRegistry.SOUND_MENU_SELECT.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; every other button goes straight to super.
        if (button == 0) {
            int panelW = Math.min(620, this.f_96543_ - 40);
            int panelH = Math.min(430, this.f_96544_ - 72);
            int panelX = (this.f_96543_ - panelW) / 2;
            int panelY = (this.f_96544_ - panelH - 52) / 2;

            int exitW = 220;
            int exitX = (this.f_96543_ - exitW) / 2;
            int exitY = panelY + panelH + 8;
            // Exit is tested before the cards and returns true, so the click is consumed.
            if (mouseX >= exitX && mouseX < exitX + exitW && mouseY >= exitY && mouseY < exitY + 44) {
                playClickSound();
                this.f_96541_.m_91152_(new MainScreen());
                return true;
            }

            int modeCardW = Math.min(150, (panelW - 64) / 3);
            int startX = (panelW - modeCardW * 3) / 4;
            // Same values as in render.
            int cardY = panelY + 98;
            int cardH = Math.min(270, panelH - 125);

            // TDM
            int tdmX = panelX + startX;
            if (mouseX >= tdmX && mouseX < tdmX + modeCardW && mouseY >= cardY && mouseY < cardY + cardH) {
                // The click sound plays before the active-match check, so it sounds even when the
                // request is refused.
                playClickSound();
                // Проверяем, есть ли уже активный матч
                if (this.f_96541_.f_91073_ != null && MatchManager.isMatchActive(this.f_96541_.f_91073_)) {
                    // Показываем сообщение и отменяем клик
                    this.f_96541_.m_91152_(null);
                    if (this.f_96541_.f_91074_ != null) {
                        // The warning is shown only if a player object exists, but the click is
                        // consumed either way.
                        this.f_96541_.f_91074_.m_213846_(
                                Component.m_237113_("§cНельзя начать матч во время другого матча! Закончите или остановите текущий матч."));
                    }
                    return true;
                }
                // TDM asks for maps with both flags false, while capture sends (true, false) and
                // FFA (false, true), so the pair tells the server which card was clicked.
                PacketHandler.CHANNEL.sendToServer(new RequestMapsPacket(false, false));
                return true;
            }

            // Capture Points
            int captureX = panelX + startX * 2 + modeCardW;
            // The capture card's x uses the same formula as in render: two gaps plus one card
            // width.
            if (mouseX >= captureX && mouseX < captureX + modeCardW && mouseY >= cardY && mouseY < cardY + cardH) {
                playClickSound();
                if (this.f_96541_.f_91073_ != null && MatchManager.isMatchActive(this.f_96541_.f_91073_)) {
                    this.f_96541_.m_91152_(null);
                    if (this.f_96541_.f_91074_ != null) {
                        this.f_96541_.f_91074_.m_213846_(
                                Component.m_237113_("§cНельзя начать матч во время другого матча! Закончите или остановите текущий матч."));
                    }
                    return true;
                }
                PacketHandler.CHANNEL.sendToServer(new RequestMapsPacket(true, false));
                return true;
            }

            // FFA
            int ffaX = panelX + startX * 3 + modeCardW * 2;
            if (mouseX >= ffaX && mouseX < ffaX + modeCardW && mouseY >= cardY && mouseY < cardY + cardH) {
                playClickSound();
                if (this.f_96541_.f_91073_ != null && MatchManager.isMatchActive(this.f_96541_.f_91073_)) {
                    this.f_96541_.m_91152_(null);
                    if (this.f_96541_.f_91074_ != null) {
                        this.f_96541_.f_91074_.m_213846_(
                                Component.m_237113_("§cНельзя начать матч во время другого матча! Закончите или остановите текущий матч."));
                    }
                    return true;
                }
                PacketHandler.CHANNEL.sendToServer(new RequestMapsPacket(false, true));
                return true;
            }
        }
        // Right clicks and clicks outside the exit bar and cards fall through to super, so the
        // added buttons still receive them.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
