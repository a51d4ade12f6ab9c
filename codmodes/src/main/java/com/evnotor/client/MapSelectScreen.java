/*
 * Shows a scrollable grid of map cards, three per row and two rows at a time, and starts a match
 * on the clicked map. m_7856_ sizes panel and cards from the window and loads preview images from
 * PNG files; drawing, scrolling and clicking then recompute card positions from those fields with
 * one shared formula, which must stay in step. A card click sends StartMatchWithMapPacket with the
 * map name and three mode flags, then closes. The back bar goes to WarzoneScreen or
 * ModeSelectScreen by warzoneMode. Preview textures are registered with the texture manager and
 * released in m_7861_.
 */
package com.evnotor.client;

import com.evnotor.network.PacketHandler;
import com.evnotor.network.StartMatchWithMapPacket;
import com.evnotor.registry.ModRegistry;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class MapSelectScreen extends Screen
{
    private static final int SKY = 0xFF070A10;
    private static final int PANEL = 0xFF35536D;
    private static final int CARD = 0xFF0D1824;
    private static final int STRIP = 0xFF02060A;
    private static final int COLUMNS = 3;
    private static final int VISIBLE_ROWS = 2;
    /**
     * Names shown on the cards, in list order; a name is also the key into both preview maps and
     * the value sent on click.
     */
    private final List<String> maps;
    private final boolean captureMode;
    private final boolean ffaMode;
    private final boolean warzoneMode;
    /**
     * Layout set in m_7856_ from the window size; drawing, scrolling and clicking read these, so
     * they hold meaningful values only after that call.
     */
    private int panelLeft;
    private int panelTop;
    private int panelHeight;
    private int cardWidth;
    private int cardHeight;
    private int gap;
    private int rowGap;
    private int cardTop;
    /**
     * Index of the top visible row, kept within 0..maxScrollRow and reset to 0 on each m_7856_
     * call.
     */
    private int scrollRow;
    /**
     * Last card index hovered, starting at -1, so the hover sound plays only when the pointer
     * moves onto a different card; it is not cleared when the pointer leaves, so returning to the
     * same card stays silent.
     */
    private int hoveredMapIndex = -1;
    /**
     * Both keyed by map name; a map without a readable image file has no entry, and its card shows
     * no preview.
     */
    private final Map<String, ResourceLocation> previewTextures = new HashMap<>();
    private final Map<String, int[]> previewSizes = new HashMap<>();

    /**
     * Delegates with warzoneMode false.
     */
    public MapSelectScreen(List<String> maps, boolean captureMode, boolean ffaMode)
    {
        this(maps, captureMode, ffaMode, false);
    }

    public MapSelectScreen(List<String> maps, boolean captureMode, boolean ffaMode, boolean warzoneMode)
    {
        super(Component.m_237115_("screen.codmodes.map_select"));
        this.maps = maps;
        this.captureMode = captureMode;
        this.ffaMode = ffaMode;
        this.warzoneMode = warzoneMode;
    }

    @Override
    protected void m_7856_()
    {
        super.m_7856_();

        int panelWidth = Math.min(620, this.f_96543_ - 40);
        // Below the panel stay 52 px for the back bar, and 10 px above and below both.
        this.panelHeight = Math.min(430, this.f_96544_ - 72);
        // Example for an 854x480 window: panelWidth min(620, 814) = 620, panelHeight min(430, 408)
        // = 408, panelLeft (854 - 620) / 2 = 117 and panelTop (480 - 408 - 52) / 2 = 10.
        this.panelLeft = (this.f_96543_ - panelWidth) / 2;
        this.panelTop = (this.f_96544_ - this.panelHeight - 52) / 2;
        // 64 px are set aside before cards are capped at 150; with panelWidth 620 that is min(150,
        // 185) = 150, and gap (620 - 450) / 4 = 42, giving equal space at both edges and between
        // the three cards.
        this.cardWidth = Math.min(150, (panelWidth - 64) / COLUMNS);
        this.cardHeight = 150;
        this.gap = (panelWidth - this.cardWidth * COLUMNS) / (COLUMNS + 1);
        this.rowGap = 12;
        // Cards start 92 px below the panel top, leaving room for the scaled title drawn at
        // panelTop + 48.
        this.cardTop = this.panelTop + 92;
        this.scrollRow = 0;
        loadPreviewTextures();
    }

    private void loadPreviewTextures()
    {
        // Three places are tried in order: codmodes_screens/<name>.png and
        // codmodes_screens/screenshots/<name>.png under the directory in f_91069_, then
        // screenshots/<name>.png directly under it; the first existing file wins.
        File directory = new File(this.f_96541_.f_91069_, "codmodes_screens");
        for (String map : this.maps) {
            // Characters other than letters, digits, dot, underscore and hyphen become
            // underscores, so "Shoot House" looks for Shoot_House.png, and two names can map to
            // the same file.
            String safeName = map.replaceAll("[^a-zA-Z0-9._-]", "_");
            File file = new File(directory, safeName + ".png");
            if (!file.isFile()) {
                file = new File(directory, "screenshots/" + safeName + ".png");
            }
            if (!file.isFile()) {
                file = new File(this.f_96541_.f_91069_, "screenshots/" + safeName + ".png");
            }
            // No file means no preview: the map gets no entry and its card is drawn plain.
            if (!file.isFile()) {
                continue;
            }
            // An IOException while opening or reading skips the map silently, so it gets no
            // preview.
            try (FileInputStream stream = new FileInputStream(file)) {
                NativeImage image = NativeImage.m_85058_(stream);
                // The pixel size is read before the image goes to DynamicTexture and is kept so
                // drawing can sample the whole image.
                int imageWidth = image.m_84982_();
                int imageHeight = image.m_85084_();
                DynamicTexture texture = new DynamicTexture(image);
                // A second init, e.g. after a resize, releases the preview it replaces.
                ResourceLocation previous = this.previewTextures.put(map, this.f_96541_.m_91097_().m_118490_("codmodes/map_preview_" + map.hashCode(), texture));
                if (previous != null) this.f_96541_.m_91097_().m_118513_(previous);
                // Stored only after the texture has been registered.
                this.previewSizes.put(map, new int[]{imageWidth, imageHeight});
            }
            catch (IOException ignored) {
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        // Sky fill first, then the panel, title, cards, scroll hint and back bar, each drawn over
        // the last.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, SKY);

        // Recomputed with the same formula as in m_7856_, since the width is not stored.
        int panelWidth = Math.min(620, this.f_96543_ - 40);
        graphics.m_280509_(this.panelLeft, this.panelTop, this.panelLeft + panelWidth, this.panelTop + this.panelHeight, PANEL);
        drawScaledCentered(graphics, this.f_96539_.getString(), this.f_96543_ / 2, this.panelTop + 48, 2.35F, 0xFFFFD45A);

        // Rows are the map count divided by three, rounded up, with at least one: 7 maps give 3
        // rows and maxScrollRow 1, while 0 maps give 1 row and maxScrollRow 0.
        int totalRows = Math.max(1, (this.maps.size() + COLUMNS - 1) / COLUMNS);
        int maxScrollRow = Math.max(0, totalRows - VISIBLE_ROWS);
        // Clamped before use here and in the click handler, so both work on the same rows.
        this.scrollRow = Mth.m_14045_(this.scrollRow, 0, maxScrollRow);
        for (int visibleRow = 0; visibleRow < VISIBLE_ROWS; visibleRow++) {
            int row = this.scrollRow + visibleRow;
            for (int column = 0; column < COLUMNS; column++) {
                // The map shown in this slot: with scrollRow 1, the second visible row's third
                // column is 2 * 3 + 2 = 8.
                int index = row * COLUMNS + column;
                // With gap 42 and cardWidth 150, columns start at panelLeft + 42, + 234 and + 426;
                // rows are cardHeight + rowGap = 162 px apart.
                int x = this.panelLeft + this.gap + column * (this.cardWidth + this.gap);
                int y = this.cardTop + visibleRow * (this.cardHeight + this.rowGap);
                // Slots past the end of the list are still drawn, with a translated placeholder
                // name in red at a smaller scale, and never count as hovered.
                boolean available = index < this.maps.size();
                String name = available ? this.maps.get(index) : Component.m_237115_("screen.codmodes.no_operation").getString();
                boolean hovered = available && mouseX >= x && mouseX < x + this.cardWidth && mouseY >= y && mouseY < y + this.cardHeight;
                // The direct sound plays once on entering a new card, and only while
                // MenuSoundSettings.modSounds is on.
                if (hovered && this.hoveredMapIndex != index && MenuSoundSettings.modSounds) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModRegistry.SOUND_MENU_DIRECT.get(), 1.0F));
                }
                if (hovered) {
                    this.hoveredMapIndex = index;
                }
                graphics.m_280509_(x, y, x + this.cardWidth, y + this.cardHeight, hovered ? 0xFF152536 : CARD);
                // The preview fills the card above the 46 px name strip, stretched from the full
                // stored image size; the {1, 1} default applies only if a texture has no stored
                // size.
                if (available && this.previewTextures.containsKey(name)) {
                    int[] size = this.previewSizes.getOrDefault(name, new int[]{1, 1});
                    graphics.m_280411_(this.previewTextures.get(name), x, y, this.cardWidth, this.cardHeight - 46,
                        0.0F, 0.0F, size[0], size[1], size[0], size[1]);
                }
                graphics.m_280509_(x, y + this.cardHeight - 46, x + this.cardWidth, y + this.cardHeight, STRIP);
                drawScaledCentered(graphics, name, x + this.cardWidth / 2, y + this.cardHeight - 32, available ? 1.05F : 0.9F, available ? 0xFF7FE7FF : 0xFFFF5964);
            }
        }
        // The page hint appears only when rows overflow, showing scrollRow + 1 of maxScrollRow +
        // 1, e.g. 1 of 2 for seven maps.
        if (maxScrollRow > 0) {
            Component scroll = Component.m_237110_("screen.codmodes.scroll", this.scrollRow + 1, maxScrollRow + 1);
            graphics.m_280653_(this.f_96547_, scroll, this.f_96543_ / 2, this.panelTop + this.panelHeight - 20, 0xFFB7DFFF);
        }

        // Back bar: 220 wide and 44 tall, centred, 8 px below the panel, on a frame reaching 28 px
        // past each side, 10 px above and down to 54 px below its top; the click handler repeats
        // these numbers for its hit test.
        int backWidth = 220;
        int backLeft = (this.f_96543_ - backWidth) / 2;
        int backTop = this.panelTop + this.panelHeight + 8;
        graphics.m_280509_(backLeft - 28, backTop - 10, backLeft + backWidth + 28, backTop + 54, PANEL);
        boolean backHovered = mouseX >= backLeft && mouseX < backLeft + backWidth && mouseY >= backTop && mouseY < backTop + 44;
        graphics.m_280509_(backLeft, backTop, backLeft + backWidth, backTop + 44, backHovered ? 0xFF152536 : CARD);
        drawScaledCentered(graphics, Component.m_237115_("screen.codmodes.back").getString(), this.f_96543_ / 2, backTop + 13, 1.45F, 0xFF9EEBFF);
    }

    /**
     * Scales the pose, then divides the target point by the scale so it lands back at the intended
     * spot. Example: scale 2.35 and centerX 427 give 181 after truncation, drawn at 181 * 2.35 ≈
     * 425, so text can shift by a pixel or two. Push and pop keep the scale from reaching later
     * drawing; text is always bold.
     */
    private void drawScaledCentered(GuiGraphics graphics, String text, int centerX, int y, float scale, int color)
    {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(text).m_130940_(ChatFormatting.BOLD), (int) (centerX / scale), (int) (y / scale), color);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Moves one row per wheel event whatever the delta size, and only when the pointer is over the
     * panel and rows overflow; a positive delta moves toward row 0. Every other case goes to the
     * parent handler.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta)
    {
        int totalRows = Math.max(1, (this.maps.size() + COLUMNS - 1) / COLUMNS);
        int maxScrollRow = Math.max(0, totalRows - VISIBLE_ROWS);
        if (maxScrollRow > 0 && mouseX >= this.panelLeft && mouseX <= this.panelLeft + Math.min(620, this.f_96543_ - 40)
                && mouseY >= this.panelTop && mouseY <= this.panelTop + this.panelHeight) {
            this.scrollRow = Mth.m_14045_(this.scrollRow - (int) Math.signum(delta), 0, maxScrollRow);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button)
    {
        // Only the primary button is handled here.
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        // The select sound plays on every left click, before hit testing, even when nothing is
        // hit.
        if (MenuSoundSettings.modSounds) {
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModRegistry.SOUND_MENU_SELECT.get(), 1.0F));
        }
        int totalRows = Math.max(1, (this.maps.size() + COLUMNS - 1) / COLUMNS);
        int maxScrollRow = Math.max(0, totalRows - VISIBLE_ROWS);
        this.scrollRow = Mth.m_14045_(this.scrollRow, 0, maxScrollRow);
        for (int visibleRow = 0; visibleRow < VISIBLE_ROWS; visibleRow++) {
            int row = this.scrollRow + visibleRow;
            for (int column = 0; column < COLUMNS; column++) {
                int index = row * COLUMNS + column;
                // Empty slots cannot be chosen.
                if (index >= this.maps.size()) {
                    continue;
                }
                int x = this.panelLeft + this.gap + column * (this.cardWidth + this.gap);
                int y = this.cardTop + visibleRow * (this.cardHeight + this.rowGap);
                if (mouseX >= x && mouseX < x + this.cardWidth && mouseY >= y && mouseY < y + this.cardHeight) {
                    // Sends the chosen map with the three mode flags, then closes this screen
                    // through m_7379_ and consumes the click.
                    PacketHandler.CHANNEL.sendToServer(new StartMatchWithMapPacket(this.maps.get(index), this.captureMode, this.ffaMode, this.warzoneMode));
                    this.m_7379_();
                    return true;
                }
            }
        }
        int backWidth = 220;
        int backLeft = (this.f_96543_ - backWidth) / 2;
        int backTop = this.panelTop + this.panelHeight + 8;
        if (mouseX >= backLeft && mouseX < backLeft + backWidth && mouseY >= backTop && mouseY < backTop + 44) {
            // Goes to WarzoneScreen in warzone mode, otherwise to ModeSelectScreen.
            this.f_96541_.m_91152_(this.warzoneMode ? new WarzoneScreen() : new ModeSelectScreen());
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7861_()
    {
        // Releases every registered preview and empties both maps, so a later init loads fresh
        // textures.
        for (ResourceLocation texture : this.previewTextures.values()) {
            this.f_96541_.m_91097_().m_118513_(texture);
        }
        this.previewTextures.clear();
        this.previewSizes.clear();
        super.m_7861_();
    }

    @Override
    public boolean m_7043_()
    {
        return false;
    }
}
