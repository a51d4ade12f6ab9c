/*
 * Drives the mod's menu screens through a headless Game and checks the printed log along with the
 * static config and storage classes. Input is given as clicks by label or by coordinate, typed
 * text, ticks and keys, and the "screen" command dumps the open screen's widgets with their
 * positions. On the main screen the tiles are clicked at x 167, 427 and 687 on row 240: the first
 * opens the multiplayer mode menu, the second opens the warzone menu, and the third does nothing.
 * Tests that change static settings snapshot them first and restore them in finally. editConfig
 * holds the steps shared by the three match-mode editors.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.client.MatchConfigScreen;
import com.evnotor.client.MenuMusicManager;
import com.evnotor.client.MenuSoundSettings;
import com.evnotor.data.CaptureConfig;
import com.evnotor.data.CapturePointData;
import com.evnotor.data.FFAConfig;
import com.evnotor.data.LoadoutStorage;
import com.evnotor.data.MapStorage;
import com.evnotor.data.MatchConfigStorage;
import com.evnotor.data.TDMConfig;
import com.evnotor.data.WarzoneConfig;
import com.evnotor.manager.MatchManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {
    /**
     * The chat text expected when a mode card is clicked while a match is running.
     */
    private static final String REFUSED = "Нельзя начать матч во время другого матча!";
    /**
     * The sound line logged for a vanilla button click; whether it appears shows which menu sound
     * toggle is in effect.
     */
    private static final String VANILLA_CLICK = "[sound] minecraft:stand_in.f12490";

    @TempDir
    Path world;

    @Test
    void mainScreenTilesOpenTheMultiplayerAndWarzoneMenusAndTheThirdIsInactive() throws Exception {
        try (Game game = Game.start(world)) {
            // The third tile is reported inactive at 567,80 with size 240x320, so its centre is
            // 567+120 = 687 and 80+160 = 240, which is the point clicked below.
            Game.assertHas(game.run("/cm", "screen"), "AnimatedImageButton \"\" at 567,80 size 240x320 (inactive)");
            Game.assertHas(game.run("click 167 240"), "[screen] ModeSelectScreen");
            game.run("/cm");
            Game.assertHas(game.run("click 427 240"), "[screen] WarzoneScreen");
            game.run("/cm");
            String out = game.run("click 687 240");
            // The click reaches no widget, so no screen opens and no select sound plays.
            Game.assertHas(out, "nothing there takes the click");
            Game.assertLacks(out, "[screen]", "[sound] codmodes:select");
        }
    }

    @Test
    void mainScreenMusicControlsChangeTheTrackTheSwitchAndTheGlobalModeForAnOp() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/cm");
            // Tracks are held from 0 to 2 and labelled from 1 to 3. If first is 2, "here" is "3"
            // and "next" is (2+1)%3+1 = 1, so > wraps from the last track to the first.
            int first = MenuMusicManager.getSelectedTrack();
            String here = String.valueOf(first + 1);
            String next = String.valueOf((first + 1) % 3 + 1);
            Game.assertHas(game.run("click >", "screen"), "AnimatedMenuButton \"" + next + "\" at 42,436");
            Game.assertHas(game.run("click <", "screen"), "AnimatedMenuButton \"" + here + "\" at 42,436");
            // Clicking the track label itself advances like >, leaving the selection one past
            // first.
            Game.assertHas(game.run("click " + here, "screen"), "AnimatedMenuButton \"" + next + "\" at 42,436");
            assertEquals((first + 1) % 3, MenuMusicManager.getSelectedTrack());

            // The on/off button at 212,436 shows the current state and flips it on each click.
            Game.assertHas(game.run("click ON", "screen"), "AnimatedMenuButton \"OFF\" at 212,436");
            assertFalse(MenuMusicManager.isEnabled());
            // Switched off, picking a track starts none.
            Game.assertLacks(game.run("tick 40", "click >", "click <", "tick"), "Playing lobby music");
            Game.assertHas(game.run("click OFF", "screen"), "AnimatedMenuButton \"ON\" at 212,436");
            assertTrue(MenuMusicManager.isEnabled());

            // An op switches to global: the track change goes through the server to everyone.
            Game.assertHas(game.run("click Local", "screen"), "AnimatedMenuButton \"Global\" at 122,436");
            // In global mode, < moves back from next to here, and the change returns as a server
            // playsound event naming that track.
            Game.assertHas(game.run("click <"), "Received server playsound event: PLAY track " + here);

            // After deop, clicking Local leaves it as Local, so only an op can switch to global.
            game.run("/cm", "deop");
            Game.assertHas(game.run("click Local", "screen"), "AnimatedMenuButton \"Local\" at 122,436");
        }
    }

    @Test
    void modeCardsAskForTheMapPickerOfTheirModeAndTheButtonsLeadOn() throws Exception {
        try (Game game = Game.start(world)) {
            // msmp is prepared through game.teamMap, and mswz is a warzone map that must not be
            // listed in the multiplayer picker.
            game.teamMap("msmp");
            game.run("/wz map create mswz");
            // CAP and FFA both list msmp but refuse to start on it, each with its own message
            // about the missing setup.
            for (String[] card : new String[][]{{"CAP", "Карта не готова для CAP"}, {"FFA", "The map has no FFA spawns."}}) {
                game.run("/cm", "click 167 240");
                String out = game.run("click " + card[0], "screen");
                Game.assertHas(out, "[screen] MapSelectScreen", "text \"msmp\"");
                Game.assertLacks(out, "mswz");
                Game.assertHas(game.run("click msmp"), card[1]);
            }
            // TDM lists the same map; the remaining buttons of the mode menu are then each opened
            // and left with Back.
            game.run("/cm", "click 167 240");
            Game.assertHas(game.run("click TDM", "screen"), "[screen] MapSelectScreen", "text \"msmp\"");
            game.run("click Back");
            Game.assertHas(game.run("click Loadout"), "[screen] LoadoutScreen: Loadout");
            game.run("click Back");
            Game.assertHas(game.run("click Settings"), "[screen] ConfigModeSelectScreen");
            // Back from the settings picker lands on the mode menu, recognised by its Exit label
            // at 426,438, and Exit returns to the main screen.
            Game.assertHas(game.run("click Back", "screen"), "text \"Exit\" at 426,438");
            Game.assertHas(game.run("click Exit"), "[screen] MainScreen");
        }
    }

    @Test
    void aModeCardDuringAMatchIsRefused() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("busy");
            // Starting TDM on busy makes a match active before the cards are tried.
            game.run("/cm", "click 167 240", "click TDM", "click busy");
            assertTrue(MatchManager.isMatchActive(game.level()));
            game.run("/cm", "click 167 240");
            // Each card must close the menu with the refusal and never reach the map picker, so
            // the menu is reopened after every attempt.
            for (String card : new String[]{"TDM", "CAP", "FFA"}) {
                String out = game.run("click " + card);
                Game.assertHas(out, REFUSED, "[screen] closed");
                Game.assertLacks(out, "MapSelectScreen");
                game.run("/cm", "click 167 240");
            }
        }
    }

    @Test
    void warzoneScreenListsWarzoneMapsAndOpensTheWarzoneLoadoutSettingsAndExit() throws Exception {
        try (Game game = Game.start(world)) {
            // One warzone map and one multiplayer map are created; the BR picker must list only
            // the warzone one.
            game.run("/wz map create wzonly", "/mp map create mponly", "/cm", "click 427 240");
            String out = game.run("click BR", "screen");
            Game.assertHas(out, "[screen] MapSelectScreen", "text \"wzonly\"");
            Game.assertLacks(out, "mponly");
            Game.assertHas(game.run("click Back"), "[screen] WarzoneScreen");

            out = game.run("click Loadout", "screen");
            // The warzone loadout menu offers a single Warzone class button and none of the
            // multiplayer classes such as Assault.
            Game.assertHas(out, "[screen] LoadoutScreen: Loadout", "AnimatedMenuButton \"Warzone\" at 342,195 size 170x48");
            Game.assertLacks(out, "Assault");
            Game.assertHas(game.run("click Warzone", "screen"), "[screen] LoadoutContainerScreen", "text \"Class: Warzone\"");
            game.run("put 0 bow", "close");
            // Closing the editor stores the bow; the true argument selects the warzone list, in
            // which Warzone is class 0.
            assertEquals("1 minecraft:bow", LoadoutStorage.get(true, 0, 0).toString());

            game.run("/cm", "click 427 240");
            Game.assertHas(game.run("click Settings"), "[screen] WarzoneConfigModeSelectScreen");
            Game.assertHas(game.run("click Back", "screen"), "text \"Exit\" at 426,438");
            Game.assertHas(game.run("click Exit"), "[screen] MainScreen");
        }
    }

    @Test
    void mapPickerStartsTheMatchScrollsPastSixMapsAndGoesBack() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("pick0");
            // Together with pick0 these make seven maps, one more than a page shows.
            for (int i = 1; i <= 6; i++) {
                game.run("/mp map create pick" + i);
            }
            game.run("/cm", "click 167 240", "click TDM");
            String first = game.run("screen");
            // One notch of scrolling at the screen centre moves the picker to page 2.
            String second = game.run("scroll 427 240 -1", "screen");
            Game.assertHas(first, "text \"Page 1 of 2\"", "text \"Back\" at 426,438");
            Game.assertHas(second, "text \"Page 2 of 2\"");
            // Splitting on the card prefix yields one piece more than the number of matches, so 4
            // cards give 5 pieces.
            assertEquals(4, second.split("text \"pick").length - 1, second);
            int onlyOnSecond = 0;
            // Every map must appear on some page and exactly one only on page 2, so page 1 holds
            // six. Page 2 then shows that one plus three already on page 1, for its four cards.
            for (int i = 0; i <= 6; i++) {
                String card = "text \"pick" + i + "\"";
                assertTrue(first.contains(card) || second.contains(card), card);
                onlyOnSecond += first.contains(card) ? 0 : 1;
            }
            assertEquals(1, onlyOnSecond);
            Game.assertHas(game.run("click Back"), "[screen] ModeSelectScreen");

            // Picking pick0 announces the 5 second countdown and closes the screen, and the active
            // match is TDM.
            Game.assertHas(game.run("click TDM", "click pick0"), "The match starts in 5 seconds. Get ready!", "[screen] closed");
            assertTrue(MatchManager.isMatchActive(game.level()));
            assertEquals(MatchManager.GameMode.TDM, MatchManager.getGameMode());
        }
    }

    @Test
    void configModePickerOpensEachEditorAndGoesBack() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/cm", "click 167 240");
            Game.assertHas(game.run("click Settings"), "[screen] ConfigModeSelectScreen");
            Game.assertHas(game.run("click Team Deathmatch"), "[screen] TDMConfigScreen");
            Game.assertHas(game.run("click Back"), "[screen] ConfigModeSelectScreen");
            Game.assertHas(game.run("click Capture Points"), "[screen] CaptureConfigScreen");
            game.run("click Back");
            Game.assertHas(game.run("click Free For All"), "[screen] FFAConfigScreen");
            game.run("click Back");
            Game.assertHas(game.run("click Back"), "[screen] ModeSelectScreen");
        }
    }

    /**
     * Opens an editor from the config mode picker (boxes 55 apart from top), checks the shown
     * values, saves typed ones after the extra clicks, then tries an unparsable one.
     */
    private static String editConfig(Game game, String button, int top, int[] shown, int[] typed, String saved, String... extra) {
        // Each call starts again from the main screen, so the routine does not depend on which
        // screen the previous step left open.
        game.run("/cm", "click 167 240", "click Settings");
        String out = game.run("click " + button, "screen");
        for (int i = 0; i < shown.length; i++) {
            // Box i is reported at 327, top+55i, and the click goes 100 right and 10 down into it;
            // for TDM with top 160, the boxes are at 160, 215, 270 and 325.
            Game.assertHas(out, "EditBox box \"" + shown[i] + "\" at 327," + (top + 55 * i));
            game.run("click 427 " + (top + 10 + 55 * i), "type " + typed[i]);
        }
        // The extra clicks run after typing and before Save, such as the capture editor's kill
        // toggle.
        game.run(extra);
        Game.assertHas(game.run("click Save"), "[Dev] chat: [CodModes] " + saved);
        // 12x in the first box cannot be parsed, and the following Save must post no chat line, so
        // nothing is reported as saved.
        game.run("click 427 " + (top + 10), "type 12x");
        Game.assertLacks(game.run("click Save"), "chat:");
        // The output of Back is returned so that callers can check that they landed on the config
        // mode picker.
        return game.run("click Back");
    }

    @Test
    void tdmEditorShowsAndSavesTheSettings() throws Exception {
        // The old values double as the values the editor must show, since it opens on the current
        // config.
        int[] old = {TDMConfig.getPointsToWin(), TDMConfig.getBorderSeconds(), TDMConfig.getMatchSeconds(), TDMConfig.getPointsPerKill()};
        try (Game game = Game.start(world)) {
            Game.assertHas(editConfig(game, "Team Deathmatch", 160, old, new int[]{77, 9, 321, 3}, "Team deathmatch settings saved."),
                    "[screen] ConfigModeSelectScreen");
            assertEquals(List.of(77, 9, 321, 3), List.of(TDMConfig.getPointsToWin(), TDMConfig.getBorderSeconds(),
                    TDMConfig.getMatchSeconds(), TDMConfig.getPointsPerKill()));
            // Saving the TDM editor also writes the TDM config file into the world folder.
            assertTrue(Files.isRegularFile(world.resolve("codmodes_tdm_config.nbt")));
        } finally {
            TDMConfig.setPointsToWin(old[0]);
            TDMConfig.setBorderSeconds(old[1]);
            TDMConfig.setMatchSeconds(old[2]);
            TDMConfig.setPointsPerKill(old[3]);
        }
    }

    @Test
    void captureEditorShowsAndSavesTheSettingsWithTheKillToggle() throws Exception {
        CaptureConfig config = CaptureConfig.getCurrentConfig();
        int[] old = {CaptureConfig.getPointsToWin(), CaptureConfig.getBorderSeconds(), CaptureConfig.getMatchSeconds(), config.getPointsPerKill()};
        boolean oldKills = config.isKillsGivePoints();
        try (Game game = Game.start(world)) {
            // The kill toggle is forced to OFF so that clicking the button labelled OFF flips it
            // to ON, which the check below expects as true.
            config.setKillsGivePoints(false);
            Game.assertHas(editConfig(game, "Capture Points", 140, old, new int[]{66, 8, 456, 4}, "Capture points settings saved.",
                    "click Kills give points: OFF"), "[screen] ConfigModeSelectScreen");
            assertEquals(List.of(66, 8, 456, 4, true), List.of(CaptureConfig.getPointsToWin(), CaptureConfig.getBorderSeconds(),
                    CaptureConfig.getMatchSeconds(), config.getPointsPerKill(), config.isKillsGivePoints()));
            // Reopening the editor shows ON, so the button label follows the stored flag.
            Game.assertHas(game.run("click Capture Points", "screen"), "AnimatedMenuButton \"Kills give points: ON\"");
        } finally {
            CaptureConfig.setPointsToWin(old[0]);
            CaptureConfig.setBorderSeconds(old[1]);
            CaptureConfig.setMatchSeconds(old[2]);
            config.setPointsPerKill(old[3]);
            config.setKillsGivePoints(oldKills);
        }
    }

    @Test
    void ffaEditorShowsAndSavesTheSettings() throws Exception {
        int[] old = {FFAConfig.getKillsToWin(), FFAConfig.getBorderSeconds(), FFAConfig.getMatchSeconds()};
        try (Game game = Game.start(world)) {
            Game.assertHas(editConfig(game, "Free For All", 180, old, new int[]{25, 7, 600}, "Free-for-all settings saved."),
                    "[screen] ConfigModeSelectScreen");
            assertEquals(List.of(25, 7, 600), List.of(FFAConfig.getKillsToWin(), FFAConfig.getBorderSeconds(), FFAConfig.getMatchSeconds()));
            assertTrue(Files.isRegularFile(world.resolve("codmodes_ffa_config.nbt")));
        } finally {
            FFAConfig.setKillsToWin(old[0]);
            FFAConfig.setBorderSeconds(old[1]);
            FFAConfig.setMatchSeconds(old[2]);
        }
    }

    @Test
    void warzoneConfigPickerOpensTheBattleRoyaleEditorAndGoesBack() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/cm", "click 427 240", "click Settings");
            // The "(soon)" entries open no screen.
            Game.assertLacks(game.run("click Resurgence (soon)", "click Plunder (soon)"), "[screen]");
            Game.assertHas(game.run("click Battle Royale"), "[screen] WarzoneBRConfigScreen");
            Game.assertHas(game.run("click Back"), "[screen] WarzoneConfigModeSelectScreen");
            Game.assertHas(game.run("click Back"), "[screen] WarzoneScreen");
        }
    }

    @Test
    void battleRoyaleEditorSavesAHexColourAndTheOneBasedLoadoutClass() throws Exception {
        double speed = WarzoneConfig.getDragonSpeed();
        int delay = WarzoneConfig.getFirstZoneDelaySeconds();
        int shrink = WarzoneConfig.getZoneShrinkSeconds();
        int percent = WarzoneConfig.getZoneShrinkPercent();
        float damage = WarzoneConfig.getGasDamage();
        int wall = WarzoneConfig.getZoneOpacityPercent();
        int overlay = WarzoneConfig.getGasOverlayOpacityPercent();
        int colour = WarzoneConfig.getZoneColor();
        int loadout = WarzoneConfig.getInitialLoadoutClass();
        try (Game game = Game.start(world)) {
            game.run("/cm", "click 427 240", "click Settings");
            String out = game.run("click Battle Royale", "screen");
            // The colour is shown as # and six uppercase hex digits, so 0xFF8800 shows as
            // "#FF8800"; the loadout class is shown one-based, as the stored value plus one.
            Game.assertHas(out, String.format("EditBox box \"#%06X\" at 342,279", colour),
                    "EditBox box \"" + (loadout + 1) + "\" at 342,311");
            // Nine boxes lie 32 apart from y 65, so the colour box is clicked at 65+32*7 = 289 and
            // the loadout box at 321; the typed "2" is stored as class 1.
            String[] typed = {"12.5", "30", "40", "20", "3.5", "70", "80", "#FF8800", "2"};
            for (int i = 0; i < typed.length; i++) {
                game.run("click 427 " + (65 + 32 * i), "type " + typed[i]);
            }
            Game.assertHas(game.run("click Save"), "[Dev] chat: [CodModes] Warzone settings saved.");
            // List.equals compares the elements with equals, so gas damage must be the float 3.5F
            // and dragon speed the double 12.5 for the lists to match.
            assertEquals(List.of(12.5, 30, 40, 20, 3.5F, 70, 80, 0xFF8800, 1), List.of(WarzoneConfig.getDragonSpeed(),
                    WarzoneConfig.getFirstZoneDelaySeconds(), WarzoneConfig.getZoneShrinkSeconds(), WarzoneConfig.getZoneShrinkPercent(),
                    WarzoneConfig.getGasDamage(), WarzoneConfig.getZoneOpacityPercent(), WarzoneConfig.getGasOverlayOpacityPercent(),
                    WarzoneConfig.getZoneColor(), WarzoneConfig.getInitialLoadoutClass()));
            assertTrue(Files.isRegularFile(world.resolve("codmodes_warzone_config.nbt")));

            // G is not a hex digit, so Save posts nothing and the colour stays at 0xFF8800.
            game.run("click 427 289", "type #GG0000");
            Game.assertLacks(game.run("click Save"), "chat:");
            assertEquals(0xFF8800, WarzoneConfig.getZoneColor());
        } finally {
            WarzoneConfig.set(speed, delay, shrink, percent, damage);
            WarzoneConfig.setVisualOpacity(wall, overlay);
            WarzoneConfig.setZoneColor(colour);
            WarzoneConfig.setInitialLoadoutClass(loadout);
        }
    }

    @Test
    void capturePointEditorOpensOnSneakUseAndSavesOrCancels() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/mp map create cpm", "place capture_point_b 6 64 6");
            String out = game.run("use 6 64 6", "screen");
            Game.assertHas(out, "[screen] CapturePointConfigScreen", "text \"Point B\"");
            // The map name goes into the focused box first. The boxes at x 298, 395, 492 and 562
            // on row 219 then set the radius, the capture seconds, the point value and the score
            // interval, as the check below confirms.
            game.run("type cpm", "click 298 219", "type 5", "click 395 219", "type 12", "click 492 219", "type 4", "click 562 219", "type 3");
            Game.assertHas(game.run("click Save"), "[Dev] chat: [CodModes] Capture point B saved for map cpm.", "[screen] closed");
            CapturePointData point = MapStorage.get("cpm").getCapturePoint("B");
            assertEquals(new BlockPos(6, 64, 6), point.getPosition());
            assertEquals(List.of(5, 12, 4, 3), List.of(point.getRadius(), point.getCaptureSeconds(), point.getPointValue(),
                    point.getScoreIntervalSeconds()));

            // 1.5 in the radius box is not accepted: Save neither posts chat nor closes the
            // screen.
            game.run("use 6 64 6", "click 298 219", "type 1.5");
            Game.assertLacks(game.run("click Save"), "chat:", "[screen] closed");
            // Cancel closes the screen without saving, so the radius stays 5.
            out = game.run("click Cancel");
            Game.assertHas(out, "[screen] closed");
            Game.assertLacks(out, "chat:");
            assertEquals(5, MapStorage.get("cpm").getCapturePoint("B").getRadius());
        }
    }

    @Test
    void loadoutScreenPicksAClassDuringAMatchAndOpensTheEditorOtherwise() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("classes");
            game.run("/cm", "click 167 240", "click Loadout");
            // Outside a match, a class button opens the item editor for that class.
            Game.assertHas(game.run("click Gunner", "screen"), "[screen] LoadoutContainerScreen", "text \"Class: Gunner\"");
            game.run("put 10 crossbow", "close");

            game.run("/cm", "click 167 240", "click TDM", "click classes");
            // At 20 ticks per second the 5 second countdown is 100 ticks, so 101 ticks pass the
            // start, and the class chooser opens.
            Game.assertHas(game.run("tick 101"), "[screen] LoadoutScreen: Choose your class");
            // Escape does not close the chooser, and the chooser has no Back button.
            Game.assertLacks(game.run("key escape", "screen"), "[screen] closed", "Back");
            // Picking Gunner equips the stored loadout, putting the crossbow saved earlier into
            // slot 10.
            Game.assertHas(game.run("click Gunner", "inv"), "[Dev] chat: [CodModes] Loadout equipped.", "[screen] closed", "slot 10: 1 minecraft:crossbow");
        }
    }

    @Test
    void loadoutEditorStoresItemsOnCloseTakesOnlyArmourInArmourSlotsAndGoesBack() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/cm", "click 167 240", "click Loadout");
            Game.assertHas(game.run("click Sniper"), "[screen] LoadoutContainerScreen");
            // Slot 30 takes only armour, so the sword is refused and the helmet accepted. Slot 99
            // is out of range and fails, while "arrow 16" puts a stack of 16.
            Game.assertHas(game.run("put 30 diamond_sword"), "slot 30 does not take");
            Game.assertHas(game.run("put 30 diamond_helmet", "put 99 bread", "put 0 bow", "put 20 arrow 16"),
                    "[Dev] slot 30: 1 minecraft:diamond_helmet", "[host] cannot do that: Index 99 out of bounds");
            game.run("close");
            // Class 3 is Sniper; the items are stored when the editor closes, and the loadouts
            // file is written.
            assertEquals("1 minecraft:diamond_helmet", LoadoutStorage.get(false, 3, 30).toString());
            assertEquals("1 minecraft:bow", LoadoutStorage.get(false, 3, 0).toString());
            assertEquals("16 minecraft:arrow", LoadoutStorage.get(false, 3, 20).toString());
            assertTrue(Files.isRegularFile(world.resolve("codmodes_loadouts.nbt")));

            game.run("/cm", "click 167 240", "click Loadout", "click Sniper", "put 1 shield");
            // Leaving with Back stores the edit just as closing does.
            Game.assertHas(game.run("click Back"), "[screen] LoadoutScreen: Loadout");
            assertEquals("1 minecraft:shield", LoadoutStorage.get(false, 3, 1).toString());
        }
    }

    @Test
    void eachMenuSoundToggleSilencesItsOwnSoundsOnly() throws Exception {
        boolean mod = MenuSoundSettings.modSounds;
        boolean vanilla = MenuSoundSettings.vanillaMenuSounds;
        try (Game game = Game.start(world)) {
            // Both toggles are forced on so that each click below switches exactly one of them
            // off.
            MenuSoundSettings.modSounds = true;
            MenuSoundSettings.vanillaMenuSounds = true;
            game.client().m_91152_(new MenuSoundSettings(null));
            Game.assertHas(game.run("click Mod menu sounds: ON", "screen"), "AnimatedMenuButton \"Mod menu sounds: OFF\"");
            assertFalse(MenuSoundSettings.modSounds);
            String out = game.run("/cm", "click 167 240");
            // With mod sounds off, the menu click plays the vanilla sound and neither mod sound.
            Game.assertHas(out, "[screen] ModeSelectScreen", VANILLA_CLICK);
            Game.assertLacks(out, "[sound] codmodes:direct", "[sound] codmodes:select");

            game.client().m_91152_(new MenuSoundSettings(null));
            game.run("click Mod menu sounds: OFF", "click Vanilla menu sounds: ON");
            assertTrue(MenuSoundSettings.modSounds);
            assertFalse(MenuSoundSettings.vanillaMenuSounds);
            // With vanilla sounds off and mod sounds back on, only the mod sounds play.
            out = game.run("click Back", "/cm", "click 167 240");
            Game.assertHas(out, "[screen] ModeSelectScreen", "[sound] codmodes:direct", "[sound] codmodes:select");
            Game.assertLacks(out, VANILLA_CLICK);
        } finally {
            MenuSoundSettings.modSounds = mod;
            MenuSoundSettings.vanillaMenuSounds = vanilla;
        }
    }

    @Test
    void matchConfigScreenSendsItsValuesOnSaveAndCancelCloses() throws Exception {
        int[] old = {MatchConfigStorage.getBorderSeconds(), MatchConfigStorage.getMatchSeconds(),
                MatchConfigStorage.getPointsToWin(), MatchConfigStorage.getPointsPerKill()};
        try (Game game = Game.start(world)) {
            // The boxes at 437 148, 437 218, 359 288 and 514 288 hold border seconds, match
            // seconds, points to win and points per kill, in the order of open's arguments.
            MatchConfigScreen.open(11, 222, 33, 4);
            String out = game.run("screen");
            Game.assertHas(out, "[screen] MatchConfigScreen", "EditBox box \"11\"", "EditBox box \"222\"", "EditBox box \"33\"", "EditBox box \"4\"");
            game.run("click 437 148", "type 12", "click 437 218", "type 345", "click 359 288", "type 50", "click 514 288", "type 2");
            Game.assertHas(game.run("click Save"), "[screen] closed");
            assertEquals(List.of(12, 345, 50, 2), List.of(MatchConfigStorage.getBorderSeconds(), MatchConfigStorage.getMatchSeconds(),
                    MatchConfigStorage.getPointsToWin(), MatchConfigStorage.getPointsPerKill()));
            // Saving writes the match config file into the world folder.
            assertTrue(Files.isRegularFile(world.resolve("codmodes_config.nbt")));

            MatchConfigScreen.open(20, 400, 60, 5);
            // Cancel after typing 0 leaves the border at the 12 saved above, so nothing typed
            // before Cancel is kept.
            Game.assertHas(game.run("click 437 148", "type 0", "click Cancel"), "[screen] closed");
            assertEquals(12, MatchConfigStorage.getBorderSeconds());
        } finally {
            MatchConfigStorage.setBorderSeconds(old[0]);
            MatchConfigStorage.setMatchSeconds(old[1]);
            MatchConfigStorage.setPointsToWin(old[2]);
            MatchConfigStorage.setPointsPerKill(old[3]);
        }
    }
}
