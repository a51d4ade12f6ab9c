/*
 * Shows the top menu: three large image tiles in a centred row, with a strip of small music
 * buttons along the bottom edge. The constructor checks once whether each texture resource exists,
 * and render draws the background image only if that check succeeded. The first two tiles switch
 * to ModeSelectScreen or WarzoneScreen. Music buttons change MenuMusicManager state, then clear
 * and rebuild all widgets through m_169413_ and m_7856_, because each label is built only when its
 * button is created. globalMusic lives on the instance, so it survives these rebuilds but starts
 * false on every new MainScreen.
 */
package com.evnotor.client;

import com.evnotor.network.MusicChangeRequestPacket;
import com.evnotor.network.PacketHandler;
import com.evnotor.registry.ModRegistry;


import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MainScreen extends Screen {
    /**
     * Whether a track change is requested for everyone instead of played locally; it only flips
     * through the mode button, and only for a player passing m_20310_(2).
     */
    private boolean globalMusic;
    private static final ResourceLocation BACKGROUND = new ResourceLocation("codmodes", "textures/gui/clean_background.png");
    private static final ResourceLocation MP_BUTTON = new ResourceLocation("codmodes", "textures/gui/mp_button.png");
    private static final ResourceLocation WZ_BUTTON = new ResourceLocation("codmodes", "textures/gui/wz_button.png");
    private static final ResourceLocation ZOM_BUTTON = new ResourceLocation("codmodes", "textures/gui/zom_button.png");
    /**
     * Pixel size of the background image; render passes it as both the source region and the
     * texture size, so the whole image is stretched over the screen whatever its aspect ratio.
     */
    private static final int BACKGROUND_TEXTURE_WIDTH = 5460;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 3073;
    private static final int BUTTON_WIDTH = 240;
    private static final int BUTTON_HEIGHT = 320;
    /**
     * Set once by checkTextures when the screen is constructed; each stays false if that check
     * cannot run.
     */
    private boolean backgroundExists = false;
    private boolean mpButtonExists = false;
    private boolean wzButtonExists = false;
    private boolean zomButtonExists = false;

    public MainScreen() {
        super(Component.m_237115_("screen.codmodes.main"));
        checkTextures();
    }

    private void checkTextures() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a resource manager the checks are skipped and every flag keeps false, so no
        // background image is drawn.
        if (minecraft.m_91098_() != null) {
            backgroundExists = hasTexture(minecraft, BACKGROUND);
            mpButtonExists = hasTexture(minecraft, MP_BUTTON);
            wzButtonExists = hasTexture(minecraft, WZ_BUTTON);
            zomButtonExists = hasTexture(minecraft, ZOM_BUTTON);
            System.out.println("[CodModes] Background exists: " + backgroundExists);
            System.out.println("[CodModes] MP Button exists: " + mpButtonExists);
            System.out.println("[CodModes] WZ Button exists: " + wzButtonExists);
            System.out.println("[CodModes] ZOM Button exists: " + zomButtonExists);
        }
    }

    /**
     * Looks the location up in the resource manager and reports whether the returned Optional
     * holds a resource; any exception during the lookup counts as missing instead of breaking
     * screen construction.
     */
    private boolean hasTexture(Minecraft minecraft, ResourceLocation location) {
        try {
            return minecraft.m_91098_().m_213713_(location).isPresent();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lays three 240-wide tiles in a row with 20 px gaps, centred on both axes. Example: a 960x540
     * screen gives totalWidth 760 and startX 480 - 380 = 100, so tiles start at x 100, 360 and
     * 620, with buttonY 270 - 160 = 110. The music buttons call this again to rebuild, so it must
     * hold no one-time setup.
     */
    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int gap = 20;
        int totalWidth = BUTTON_WIDTH * 3 + gap * 2;
        int startX = centerX - totalWidth / 2;
        int buttonY = centerY - BUTTON_HEIGHT / 2;

        this.m_142416_(new AnimatedImageButton(
            startX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, MP_BUTTON, true,
            () -> this.f_96541_.m_91152_(new ModeSelectScreen())
            , ModRegistry.SOUND_MENU_DIRECT.get(), ModRegistry.SOUND_MENU_SELECT.get()
        ));

        this.m_142416_(new AnimatedImageButton(
            startX + BUTTON_WIDTH + gap, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, WZ_BUTTON, true,
            () -> this.f_96541_.m_91152_(new WarzoneScreen())
            , ModRegistry.SOUND_MENU_DIRECT.get(), ModRegistry.SOUND_MENU_SELECT.get()
        ));

        // Unlike the first two, this tile is passed false, an empty action and no sounds, so
        // clicking it leads nowhere.
        this.m_142416_(new AnimatedImageButton(
            startX + (BUTTON_WIDTH + gap) * 2, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, ZOM_BUTTON, false,
            () -> {} , null, null
        ));

        addMusicControls();
    }

    private void addMusicControls() {
        // Controls sit 44 px above the bottom edge, each 24 tall, packed from x 8 with 4 px
        // spaces: 8 + 30 + 4 = 42, 42 + 42 + 4 = 88, and so on up to 212.
        int y = this.f_96544_ - 44;
        this.m_142416_(new AnimatedMenuButton(8, y, 30, 24, Component.m_237113_("<"), () -> changeMusic(-1)));
        // The middle button shows the current track number and, like the right arrow, moves one
        // track forward.
        this.m_142416_(new AnimatedMenuButton(42, y, 42, 24, Component.m_237113_(musicNumber()), () -> changeMusic(1)));
        this.m_142416_(new AnimatedMenuButton(88, y, 30, 24, Component.m_237113_(">"), () -> changeMusic(1)));
        this.m_142416_(new AnimatedMenuButton(122, y, 86, 24, modeLabel(), () -> {
            // Without a player, or when m_20310_(2) fails, the click does nothing and the label
            // stays as it was.
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_20310_(2)) {
                this.globalMusic = !this.globalMusic;
                this.m_169413_();
                this.m_7856_();
            }
        }));
        this.m_142416_(new AnimatedMenuButton(212, y, 58, 24, enabledLabel(), () -> {
            MenuMusicManager.toggleEnabled();
            this.m_169413_();
            this.m_7856_();
        }));
    }

    /**
     * Shows the zero-based selection as one-based, so track 0 reads "1".
     */
    private String musicNumber() {
        return String.valueOf(MenuMusicManager.getSelectedTrack() + 1);
    }

    private Component modeLabel() {
        return Component.m_237115_(globalMusic ? "screen.codmodes.music_global" : "screen.codmodes.music_local")
                .m_130940_(globalMusic ? ChatFormatting.GOLD : ChatFormatting.GREEN);
    }

    private Component enabledLabel() {
        return Component.m_237115_(MenuMusicManager.isEnabled() ? "options.on" : "options.off")
                .m_130940_(MenuMusicManager.isEnabled() ? ChatFormatting.GREEN : ChatFormatting.RED);
    }

    /**
     * floorMod keeps the result in 0..2, so going back from 0 gives floorMod(-1, 3) = 2, not -1,
     * and going forward from 2 gives 0. In global mode with permission, only the request flagged
     * true is sent and nothing is started here; otherwise the track starts locally and the server
     * is told with false.
     */
    private void changeMusic(int delta) {
        int track = Math.floorMod(MenuMusicManager.getSelectedTrack() + delta, 3);
        MenuMusicManager.selectTrack(track);
        if (this.f_96541_.f_91074_ != null && this.globalMusic && this.f_96541_.f_91074_.m_20310_(2)) {
            PacketHandler.CHANNEL.sendToServer(new MusicChangeRequestPacket(track, true));
        } else {
            MenuMusicManager.start();
            PacketHandler.CHANNEL.sendToServer(new MusicChangeRequestPacket(track, false));
        }
        // Rebuilt so the middle button shows the new number.
        this.m_169413_();
        this.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Drawn back to front: an opaque near-black fill covers the screen in case the background
        // is missing, the stretched image goes on top, then a translucent black fill (alpha 0x60)
        // dims it before the title, caption and widgets.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF0A0A0A);
        if (backgroundExists) {
            guiGraphics.m_280411_(BACKGROUND, 0, 0, this.f_96543_, this.f_96544_, 0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        }
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x60000000);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("screen.codmodes.title").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.GOLD), this.f_96543_ / 2, 40, 0xFFFFD45A);
        // This caption sits 12 px above the row of music controls.
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("screen.codmodes.lobby_music_soon"), 108, this.f_96544_ - 56, 0xFFFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
