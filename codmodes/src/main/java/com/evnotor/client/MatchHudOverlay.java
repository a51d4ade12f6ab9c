/*
 * Draws the match HUD from client-side copies of synced match, kill and capture point data.
 * HUD_MATCH shows the match clock, then either a five-slot free-for-all leaderboard or a team
 * score panel with two bars meeting in the middle. In capture mode it adds the A, B and C point
 * markers and a progress box for one point. Point and capture colours depend on the local player's
 * team rather than being fixed per team.
 */
package com.evnotor.client;

import com.evnotor.network.SyncCapturePointsPacket;
import com.evnotor.network.SyncFFAKillsPacket;
import com.evnotor.network.SyncMatchDataPacket;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class MatchHudOverlay {

    /**
     * The vanilla barrier item texture, drawn as the 16x16 icon of each empty leaderboard slot.
     */
    private static final ResourceLocation BARRIER_ICON = new ResourceLocation("textures/item/barrier.png");

    /**
     * Renders nothing unless match data marks a match active, the f_92062_ option is off and the
     * warzone flag is off.
     */
    public static final IGuiOverlay HUD_MATCH = (gui, graphics, partialTick, width, height) -> {
        if (!SyncMatchDataPacket.ClientDataStorage.active) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_) return;
        if (SyncMatchDataPacket.ClientDataStorage.warzone) return;

        int centerX = width / 2;
        int topY = 10;
        // Ticks become m:ss at 20 per second: 2530 ticks give 126 seconds, shown as "2:06".
        int totalSeconds = SyncMatchDataPacket.ClientDataStorage.ticks / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String timeText = String.format(Locale.US, "%d:%02d", minutes, seconds);
        graphics.m_280653_(mc.f_91062_,
                Component.m_237113_(timeText).m_130940_(ChatFormatting.BOLD),
                centerX, topY, 0xFFFFD45A);

        // Free-for-all replaces the team panel and capture display with the leaderboard, which
        // starts 18 pixels under the time.
        if (SyncMatchDataPacket.ClientDataStorage.freeForAll) {
            renderFFALeaderboard(graphics, mc, centerX, topY + 18);
            return;
        }

        int panelWidth = 300;
        int panelHeight = 38;
        int panelX = centerX - panelWidth / 2;
        int panelY = topY + 14;
        graphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xA0000000);

        int redScore = SyncMatchDataPacket.ClientDataStorage.red;
        int blueScore = SyncMatchDataPacket.ClientDataStorage.blue;
        Component konni = Component.m_237115_("codmodes.team.konni")
                .m_130940_(ChatFormatting.BOLD);
        Component sas = Component.m_237115_("codmodes.team.sas")
                .m_130940_(ChatFormatting.BOLD);
        // The konni label sits at the left edge in red. The sas label is right-aligned in blue
        // using its measured width.
        graphics.m_280614_(mc.f_91062_, konni, panelX + 8, panelY + 4, 0xFFFF4D5A, true);
        int sasWidth = mc.f_91062_.m_92852_(sas);
        graphics.m_280614_(mc.f_91062_, sas, panelX + panelWidth - sasWidth - 8, panelY + 4,
                0xFF5AA8FF, true);

        int barLeft = panelX + 44;
        int barRight = panelX + panelWidth - 44;
        int barWidth = barRight - barLeft;
        // Clamped to at least 1 so a zero target cannot divide by zero. Each half of the bar fills
        // outward from the centre in proportion to the score and stops at half the bar. With the
        // 212-pixel bar (300 minus 2 x 44), a score of 50 out of 100 gives 53 pixels, and 150 out
        // of 100 is capped at 106.
        int pointsToWin = Math.max(1, SyncMatchDataPacket.ClientDataStorage.pointsToWin);
        int redBarWidth = (int) Math.min(barWidth / 2.0, (double) redScore / pointsToWin * (barWidth / 2.0));
        int blueBarWidth = (int) Math.min(barWidth / 2.0, (double) blueScore / pointsToWin * (barWidth / 2.0));
        int barY = panelY + 20;
        // Dark halves first, then the score fills, then the 2-pixel white divider, so the divider
        // stays visible over both fills.
        graphics.m_280509_(barLeft, barY, centerX, barY + 8, 0xFF42151A);
        graphics.m_280509_(centerX, barY, barRight, barY + 8, 0xFF142C4A);
        graphics.m_280509_(centerX - redBarWidth, barY, centerX, barY + 8, 0xFFE53949);
        graphics.m_280509_(centerX, barY, centerX + blueBarWidth, barY + 8, 0xFF3489E6);
        graphics.m_280509_(centerX - 1, barY - 2, centerX + 1, barY + 10, 0xFFFFFFFF);

        graphics.m_280614_(mc.f_91062_,
                Component.m_237113_(String.valueOf(redScore)).m_130940_(ChatFormatting.BOLD),
                panelX + 14, barY - 1, 0xFFFFE0E0, true);
        // Measured so the blue score ends 14 pixels from the panel's right edge, mirroring the red
        // score's left inset.
        int blueScoreWidth = mc.f_91062_.m_92895_(String.valueOf(blueScore));
        graphics.m_280614_(mc.f_91062_,
                Component.m_237113_(String.valueOf(blueScore)).m_130940_(ChatFormatting.BOLD),
                panelX + panelWidth - blueScoreWidth - 14, barY - 1, 0xFFE0EEFF, true);

        if (SyncMatchDataPacket.ClientDataStorage.captureMode) {
            int pointY = panelY + panelHeight + 5;
            // Point ids are A, B and C. The squares are 18 wide at a 24-pixel pitch, at offsets
            // -34, -10 and 14 from centre.
            for (int i = 0; i < 3; i++) {
                String id = String.valueOf((char) ('A' + i));
                SyncCapturePointsPacket.PointData point =
                        SyncCapturePointsPacket.ClientDataStorage.getPoint(id);
                // A point missing from storage comes back as null and is drawn white.
                int color = getOwnerColor(point);
                int x = centerX - 34 + i * 24;
                graphics.m_280509_(x, pointY, x + 18, pointY + 18, 0xA0000000);
                graphics.m_280653_(mc.f_91062_,
                        Component.m_237113_(id).m_130940_(ChatFormatting.BOLD),
                        x + 9, pointY + 5, color);
            }
            // The progress box begins 5 pixels below the 18-pixel squares.
            renderCaptureProcess(graphics, mc, centerX, pointY + 23, width);
        }
    };

    /**
     * Five 52-pixel slots with 4-pixel gaps make 276 pixels, so the row starts 138 pixels left of
     * centre.
     */
    private static void renderFFALeaderboard(GuiGraphics graphics, Minecraft mc, int centerX, int startY) {
        int maxPlayers = 5;
        int slotWidth = 52;
        int slotHeight = 56;
        int gap = 4;
        int totalWidth = maxPlayers * slotWidth + (maxPlayers - 1) * gap;
        int startX = centerX - totalWidth / 2;

        Map<UUID, Integer> clientFFAKills = SyncFFAKillsPacket.getClientKills();
        List<UUID> clientFFATopPlayers = SyncFFAKillsPacket.getClientTopPlayers();

        // With no synced ranking, up to the first five players of the client world's list are
        // shown with 0 kills. A slot is dimmed when m_5833_ is true or the kill storage marks that
        // player dead.
        if (clientFFATopPlayers.isEmpty()) {
            if (mc.f_91073_ == null) {
                return;
            }
            List<AbstractClientPlayer> players = mc.f_91073_.m_6907_();
            for (int i = 0; i < Math.min(maxPlayers, players.size()); i++) {
                AbstractClientPlayer player = players.get(i);
                int x = startX + i * (slotWidth + gap);
                renderPlayerSlot(
                        graphics,
                        mc,
                        player,
                        x,
                        startY,
                        slotWidth,
                        slotHeight,
                        0,
                        player.m_5833_() || SyncFFAKillsPacket.isDead(player.m_20148_())
                );
            }
            // Pads the row with empty slots; with five or more players this loop does not run.
            for (int i = players.size(); i < maxPlayers; i++) {
                int x = startX + i * (slotWidth + gap);
                renderEmptySlot(graphics, mc, x, startY, slotWidth, slotHeight);
            }
            return;
        }

        // Ranked entries fill slots in order. Slots past the list length stay empty, and ranks
        // beyond five are not drawn.
        for (int i = 0; i < maxPlayers; i++) {
            int x = startX + i * (slotWidth + gap);
            if (i < clientFFATopPlayers.size()) {
                UUID playerUuid = clientFFATopPlayers.get(i);
                // A ranked player with no kill entry shows 0.
                int kills = clientFFAKills.getOrDefault(playerUuid, 0);

                // Searches the loaded players linearly by UUID; a match lets the slot use that
                // entity's own skin.
                AbstractClientPlayer clientPlayer = null;
                if (mc.f_91073_ != null) {
                    for (AbstractClientPlayer p : mc.f_91073_.m_6907_()) {
                        if (p.m_20148_().equals(playerUuid)) {
                            clientPlayer = p;
                            break;
                        }
                    }
                }

                if (clientPlayer != null) {
                    renderPlayerSlot(
                            graphics,
                            mc,
                            clientPlayer,
                            x,
                            startY,
                            slotWidth,
                            slotHeight,
                            kills,
                            clientPlayer.m_5833_() || SyncFFAKillsPacket.isDead(playerUuid)
                    );
                } else {
                    // Player is not in render range, fall back to the tab list entry for the skin
                    PlayerInfo info =
                            mc.m_91403_() == null ? null : mc.m_91403_().m_104949_(playerUuid);
                    // The tab-list entry supplies the skin. Dimming then depends only on the dead
                    // flag, since there is no entity to check.
                    if (info != null) {
                        renderSkinSlot(
                                graphics,
                                mc,
                                info.m_105337_(),
                                x,
                                startY,
                                slotWidth,
                                slotHeight,
                                kills,
                                SyncFFAKillsPacket.isDead(playerUuid)
                        );
                    } else {
                        // With neither an entity nor a tab entry, the kill count is drawn over an
                        // empty slot so the rank still shows a score.
                        renderEmptySlot(graphics, mc, x, startY, slotWidth, slotHeight);
                        graphics.m_280137_(mc.f_91062_,
                                String.valueOf(kills), x + slotWidth / 2, startY + 32, 0xFFFFD45A);
                    }
                }
            } else {
                renderEmptySlot(graphics, mc, x, startY, slotWidth, slotHeight);
            }
        }
    }

    private static void renderPlayerSlot(GuiGraphics graphics, Minecraft mc, AbstractClientPlayer player,
                                          int x, int y, int slotWidth, int slotHeight, int kills, boolean dead) {
        // Passes the entity's skin texture and otherwise behaves exactly like renderSkinSlot.
        renderSkinSlot(graphics, mc, player.m_108560_(), x, y, slotWidth, slotHeight, kills, dead);
    }

    private static void renderSkinSlot(GuiGraphics graphics, Minecraft mc, ResourceLocation skinLocation,
                                        int x, int y, int slotWidth, int slotHeight, int kills, boolean dead) {
        graphics.m_280509_(x, y, x + slotWidth, y + slotHeight, 0xA0000000);
        graphics.m_280509_(x, y, x + slotWidth, y + 3, 0xFFFFD45A);

        // A 24-pixel head is centred in the slot; in a 52-pixel slot it starts 14 pixels in.
        int headSize = 24;
        int headX = x + (slotWidth - headSize) / 2;
        int headY = y + 7;
        // Dead players get both head layers tinted to 35% brightness; this pose push is paired
        // with the pop below.
        if (dead) {
            graphics.m_280168_().m_85836_();
            graphics.m_280246_(0.35F, 0.35F, 0.35F, 1.0F);
        }
        // Face layer, then hat layer of the 64x64 skin texture
        graphics.m_280411_(skinLocation, headX, headY, headSize, headSize, 8.0F, 8.0F, 8, 8, 64, 64);
        graphics.m_280411_(skinLocation, headX, headY, headSize, headSize, 40.0F, 8.0F, 8, 8, 64, 64);
        if (dead) {
            // The colour must be reset to white before popping, or every later HUD draw would keep
            // the grey tint.
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            graphics.m_280168_().m_85849_();
        }

        // The kill count is centred 40 pixels down, below the head, which spans 7 to 31.
        graphics.m_280137_(mc.f_91062_,
                String.valueOf(kills), x + slotWidth / 2, y + 40, 0xFFFFD45A);
    }

    private static void renderEmptySlot(GuiGraphics graphics, Minecraft mc, int x, int y, int slotWidth, int slotHeight) {
        graphics.m_280509_(x, y, x + slotWidth, y + slotHeight, 0xA01A1A2E);
        graphics.m_280509_(x, y, x + slotWidth, y + 2, 0xFF555555);
        graphics.m_280637_(x, y, slotWidth, slotHeight, 0xFF2A2A3E);

        int iconSize = 16;
        int iconX = x + (slotWidth - iconSize) / 2;
        int iconY = y + 6;
        graphics.m_280163_(BARRIER_ICON, iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, 16, 16);

        graphics.m_280137_(mc.f_91062_, "-", x + slotWidth / 2, y + 30, 0xFF555555);
    }

    // Status: 0 neutral, 1 red, 2 blue, 3 contested
    private static int getOwnerColor(SyncCapturePointsPacket.PointData point) {
        // Neutral or unknown points are white and contested ones gold. Owned points are blue when
        // the owner is the local player's team and red otherwise, so status 1 shows blue to a
        // red-team player and red to a blue-team one.
        if (point == null || point.status() == 0) return 0xFFFFFFFF;
        if (point.status() == 3) return 0xFFFFD45A;
        // && binds tighter than ||, so this reads as (status 1 and red team) or (status 2 and not
        // red team).
        boolean friendly = point.status() == 1
                           && SyncMatchDataPacket.ClientDataStorage.redTeam
                           || point.status() == 2
                           && !SyncMatchDataPacket.ClientDataStorage.redTeam;
        return friendly ? 0xFF5AA8FF : 0xFFFF4D5A;
    }

    /**
     * Shows at most one point, chosen from points with a capturing team or contested status. The
     * one with the smallest positive progress wins, and progress of 0 or less sorts last as
     * Integer.MAX_VALUE. With progress 40 and 90, the point at 40 is shown.
     */
    private static void renderCaptureProcess(GuiGraphics graphics, Minecraft mc, int centerX, int y, int screenWidth) {
        SyncCapturePointsPacket.PointData active = SyncCapturePointsPacket.ClientDataStorage
                .getPoints()
                .stream()
                .filter(point -> point.capturingTeam() != 0
                                 || point.status() == 3)
                .min(Comparator.comparingInt(point ->
                        point.captureProgress() <= 0 ? Integer.MAX_VALUE : point.captureProgress()))
                .orElse(null);
        // Nothing is drawn when no point is being captured or contested.
        if (active == null) return;

        boolean contested = active.status() == 3;
        // Uses the same team test as getOwnerColor, but on the capturing team instead of the
        // owner.
        boolean friendlyCapture = active.capturingTeam() == 1
                                  && SyncMatchDataPacket.ClientDataStorage.redTeam
                                  || active.capturingTeam() == 2
                                  && !SyncMatchDataPacket.ClientDataStorage.redTeam;
        int accent = contested ? 0xFFFFD45A : friendlyCapture ? 0xFF5AA8FF : 0xFFFF4D5A;
        String labelKey = contested
                ? "codmodes.capture.progress_contested"
                : friendlyCapture ? "codmodes.capture.progress_friendly" : "codmodes.capture.progress_enemy";
        // The point id fills the translated label's argument.
        Component label = Component.m_237110_(labelKey, active.id())
                .m_130940_(ChatFormatting.BOLD);

        int boxWidth = 220;
        int boxHeight = 35;
        int boxX = centerX - boxWidth / 2;
        graphics.m_280509_(boxX, y, boxX + boxWidth, y + boxHeight, 0xCC07111B);
        graphics.m_280653_(mc.f_91062_, label, centerX, y + 4, accent);

        int trackX = boxX + 12;
        int trackY = y + 20;
        int trackWidth = boxWidth - 24;
        graphics.m_280509_(trackX, trackY, trackX + trackWidth, trackY + 6, 0xFF263440);
        if (!contested) {
            // The total is at least 1 and progress is clamped to 0..total. On the 196-pixel track,
            // 30 of 60 ticks fills 98 pixels.
            int maxTicks = Math.max(1, active.captureTicks());
            int currentTicks = Math.max(0, Math.min(maxTicks, active.captureProgress()));
            int progressWidth = (int) (trackWidth * ((double) currentTicks / maxTicks));
            graphics.m_280509_(trackX, trackY, trackX + progressWidth, trackY + 6, accent);
        } else {
            // A contested point fills the whole track in gold instead of showing progress.
            graphics.m_280509_(trackX, trackY, trackX + trackWidth, trackY + 6, accent);
        }
    }
}
