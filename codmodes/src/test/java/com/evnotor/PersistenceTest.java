/*
 * Round-trips the mod's saved state through a temporary world folder. Each test starts a Game on
 * the folder, drives it with commands, clicks and typed text, issues "save" and closes it. It then
 * resets the matching in-memory store and starts a second Game on the same folder, so the second
 * session's checks pass only if the values were read back from files there. The config classes are
 * static and outlive a Game, so the test that changes them records the starting values first and
 * writes them back in a finally block.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.client.MatchConfigScreen;
import com.evnotor.data.FFAConfig;
import com.evnotor.data.LoadoutStorage;
import com.evnotor.data.LobbyStorage;
import com.evnotor.data.MapData;
import com.evnotor.data.MapStorage;
import com.evnotor.data.MatchConfigStorage;
import com.evnotor.data.TDMConfig;
import com.evnotor.data.WarzoneConfig;

import java.io.File;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test changes state through the game, saves and leaves, wipes what the mod holds in memory,
 * and opens the same folder again: whatever comes back was read from the world.
 */
class PersistenceTest {
    /**
     * JUnit injects a fresh empty directory for each test, so every test starts with no saved
     * files; the tests resolve their saved file names against it.
     */
    @TempDir
    Path world;

    @Test
    void mapsAndLobbyComeBack() throws Exception {
        try (Game game = Game.start(world)) {
            // Each pos command takes the player's current position, so dust gets 1 64 2 and 9 70
            // 12 as corners. "old" is renamed and "gone" is deleted before saving, so the reload
            // can check that neither name returns; the lobby is set at 7 65 -3.
            game.run("/mp map create dust", "tp 1 64 2", "/mp map pos1 dust", "tp 9 70 12", "/mp map pos2 dust",
                    "/wz map create wz1", "/mp map create old", "/mp map rename old fresh",
                    "/mp map create gone", "/mp map delete gone", "tp 7 65 -3", "/mp lobby", "save");
        }
        // Emptying the collection returned by getAllMapNames and unsetting the lobby means the
        // checks below can only pass through what the second start loads.
        MapStorage.getAllMapNames().clear();
        LobbyStorage.setLobbySpawn(null);

        try (Game game = Game.start(world)) {
            String out = game.run("/mp map pos1-2 dust");
            // Both printed corners must equal the two teleport positions, showing that pos1 and
            // pos2 were each saved.
            assertTrue(out.contains("[Dev] chat: Границы карты dust: pos1 = BlockPos{x=1, y=64, z=2}, pos2 = BlockPos{x=9, y=70, z=12}"), out);
            assertFalse(MapStorage.get("dust").isWarzoneMap());
            // Only wz1 was created through /wz, so the warzone flag has to be restored per map
            // rather than taking one value for all.
            assertTrue(MapStorage.get("wz1").isWarzoneMap());
            assertFalse(MapStorage.get("fresh").isWarzoneMap());
            // The renamed map must exist only under its new name, and the deleted map must stay
            // gone.
            assertNull(MapStorage.get("old"));
            assertNull(MapStorage.get("gone"));
            assertEquals(new BlockPos(7, 65, -3), LobbyStorage.getLobbySpawn());
        }
    }

    @Test
    void placedMarkersAndTheirMapEntriesComeBack() throws Exception {
        try (Game game = Game.start(world)) {
            // Each marker is placed, opened with use, given the map name dust, and then one box
            // clicked at a fixed point is set before Save. The typed 4, 3 and 6 reappear below as
            // the red spawn's X radius, the FFA spawn's Z radius and point B's radius.
            game.run("/mp map create dust",
                    "place konni_spawn_marker 10 64 10", "use 10 64 10", "type dust", "click 317 219", "type 4", "click Save",
                    "place ffa_spawn_marker 40 64 40", "use 40 64 40", "type dust", "click 432 219", "type 3", "click Save",
                    "place capture_point_b 30 64 30", "use 30 64 30", "type dust", "click 298 219", "type 6", "click Save",
                    "save");
        }
        // Only the map names are cleared; the placed marker blocks remain, so the second session
        // checks both what each marker shows when reopened and what the map record holds.
        MapStorage.getAllMapNames().clear();

        try (Game game = Game.start(world)) {
            // Reopening a marker shows its type label, the map box focused with dust in it, and
            // the typed number at that box's position.
            String out = game.run("use 10 64 10", "screen", "close");
            assertTrue(out.contains("text \"Type: KONNI\""), out);
            assertTrue(out.contains("EditBox box \"dust\" (focused)"), out);
            assertTrue(out.contains("EditBox box \"4\" at 267,208"), out);
            out = game.run("use 40 64 40", "screen", "close");
            assertTrue(out.contains("text \"Type: FFA\""), out);
            assertTrue(out.contains("EditBox box \"dust\" (focused)"), out);
            assertTrue(out.contains("EditBox box \"3\" at 382,208"), out);
            out = game.run("use 30 64 30", "screen", "close");
            assertTrue(out.contains("text \"Point B\""), out);
            assertTrue(out.contains("EditBox box \"dust\" (focused)"), out);
            assertTrue(out.contains("EditBox box \"6\" at 267,208"), out);

            // The konni_spawn_marker at 10 64 10 must have become dust's red spawn, with the
            // radius typed into its editor.
            MapData dust = MapStorage.get("dust");
            assertEquals(new BlockPos(10, 64, 10), dust.getRedSpawn());
            assertEquals(4, dust.getRadiusX(true));
            // getFFARadiusZ takes the spawn's position, so the FFA radius is looked up for that
            // particular placed spawn.
            assertEquals(3, dust.getFFARadiusZ(new BlockPos(40, 64, 40)));
            assertEquals(new BlockPos(30, 64, 30), dust.getCapturePoint("B").getPosition());
            assertEquals(6, dust.getCapturePoint("B").getRadius());
        }
    }

    @Test
    void locationNamesComeBack() throws Exception {
        try (Game game = Game.start(world)) {
            // Names the current location Dam; the second session must show that name and still
            // hold it as an entry.
            game.run("/wz location setname Dam", "save");
        }

        try (Game game = Game.start(world)) {
            // Standing at 0 100 0, the HUD draws the saved name. delname then reports one removal,
            // confirming that one loaded entry matched Dam.
            Game.assertHas(game.run("tp 0 100 0", "hud"), "name tag \"Dam\" at y 89.0");
            Game.assertHas(game.run("/wz location delname Dam"), "[Dev] chat: [CodModes] Удалено названий: 1");
        }
    }

    @Test
    void modeAndMatchSettingsComeBack() throws Exception {
        // Every setting the test touches is captured before any change, because these configs are
        // static and shared with other tests; the finally block puts each one back.
        int[] tdm = {TDMConfig.getPointsToWin(), TDMConfig.getBorderSeconds(), TDMConfig.getMatchSeconds(), TDMConfig.getPointsPerKill()};
        int[] ffa = {FFAConfig.getKillsToWin(), FFAConfig.getBorderSeconds(), FFAConfig.getMatchSeconds()};
        double speed = WarzoneConfig.getDragonSpeed();
        int[] wz = {WarzoneConfig.getFirstZoneDelaySeconds(), WarzoneConfig.getZoneShrinkSeconds(), WarzoneConfig.getZoneShrinkPercent(),
                WarzoneConfig.getZoneOpacityPercent(), WarzoneConfig.getGasOverlayOpacityPercent(), WarzoneConfig.getZoneColor(),
                WarzoneConfig.getInitialLoadoutClass()};
        float damage = WarzoneConfig.getGasDamage();
        int[] match = {MatchConfigStorage.getBorderSeconds(), MatchConfigStorage.getMatchSeconds(), MatchConfigStorage.getPointsToWin(),
                MatchConfigStorage.getPointsPerKill()};
        try {
            try (Game game = Game.start(world)) {
                // A click lands inside a box 100 right and 10 down from its reported corner. For
                // example, 427 170 and 427 335 hit the TDM boxes later listed at 327,160 and
                // 327,325.
                String out = game.run("/mp config", "click Team Deathmatch", "click 427 170", "type 123", "click 427 335", "type 7",
                        "click Save");
                assertTrue(out.contains("[Dev] chat: [CodModes] Team deathmatch settings saved."), out);
                out = game.run("click Back", "click Free For All", "click 427 190", "type 77", "click Save");
                assertTrue(out.contains("[Dev] chat: [CodModes] Free-for-all settings saved."), out);
                out = game.run("close", "/cm", "click 427 240", "click Settings", "click Battle Royale",
                        "click 427 65", "type 12.5", "click 427 321", "type 3", "click Save");
                assertTrue(out.contains("[Dev] chat: [CodModes] Warzone settings saved."), out);
                game.run("close");
                // The screen is opened directly with 5, 900, 100, 1. Typing 9 into the box at 437
                // 148 and 250 into the box at 359 288 sets the border seconds and the points to
                // win that are checked after the reload.
                MatchConfigScreen.open(5, 900, 100, 1);
                out = game.run("click 437 148", "type 9", "click 359 288", "type 250", "click Save");
                // Saving this screen posts no chat line, so its closing is the only sign in the
                // output; the storage getters later confirm the values.
                assertTrue(out.contains("[screen] closed"), out);
                game.run("save");
            }
            // Overwriting the in-memory values with 1 makes the boxes in the second session prove
            // that they were filled from the saved files.
            TDMConfig.setPointsToWin(1);
            TDMConfig.setPointsPerKill(1);
            FFAConfig.setKillsToWin(1);
            // WarzoneConfig.set takes the dragon speed, first zone delay, shrink seconds, shrink
            // percent and gas damage in that order, matching the restore in finally.
            WarzoneConfig.set(1.0D, 0, 1, 1, 1.0F);
            WarzoneConfig.setInitialLoadoutClass(0);
            MatchConfigStorage.setBorderSeconds(1);
            MatchConfigStorage.setPointsToWin(1);

            try (Game game = Game.start(world)) {
                String out = game.run("/mp config", "click Team Deathmatch", "screen");
                // The TDM boxes must show the values typed in the first session, 123 and 7, not
                // the 1 written in between.
                assertTrue(out.contains("EditBox box \"123\" at 327,160"), out);
                assertTrue(out.contains("EditBox box \"7\" at 327,325"), out);
                out = game.run("click Back", "click Free For All", "screen");
                assertTrue(out.contains("EditBox box \"77\" at 327,180"), out);
                out = game.run("close", "/cm", "click 427 240", "click Settings", "click Battle Royale", "screen");
                // The Battle Royale boxes sit at x 342; 12.5 is the dragon speed box and 3 is the
                // loadout class box typed through clicks at y 65 and 321.
                assertTrue(out.contains("EditBox box \"12.5\" at 342,55"), out);
                assertTrue(out.contains("EditBox box \"3\" at 342,311"), out);
                assertEquals(9, MatchConfigStorage.getBorderSeconds());
                assertEquals(250, MatchConfigStorage.getPointsToWin());
            }
        } finally {
            // Restored whether the test passed or failed, so later tests see the original values.
            TDMConfig.setPointsToWin(tdm[0]);
            TDMConfig.setBorderSeconds(tdm[1]);
            TDMConfig.setMatchSeconds(tdm[2]);
            TDMConfig.setPointsPerKill(tdm[3]);
            FFAConfig.setKillsToWin(ffa[0]);
            FFAConfig.setBorderSeconds(ffa[1]);
            FFAConfig.setMatchSeconds(ffa[2]);
            WarzoneConfig.set(speed, wz[0], wz[1], wz[2], damage);
            WarzoneConfig.setVisualOpacity(wz[3], wz[4]);
            WarzoneConfig.setZoneColor(wz[5]);
            WarzoneConfig.setInitialLoadoutClass(wz[6]);
            MatchConfigStorage.setBorderSeconds(match[0]);
            MatchConfigStorage.setMatchSeconds(match[1]);
            MatchConfigStorage.setPointsToWin(match[2]);
            MatchConfigStorage.setPointsPerKill(match[3]);
        }
    }

    @Test
    void editedLoadoutComesBack() throws Exception {
        try (Game game = Game.start(world)) {
            editAssault(game);
            game.run("save");
        }
        // Assault is class 0, and its first slot is cleared in memory, so the reload must supply
        // the sword.
        LoadoutStorage.set(0, 0, null);

        try (Game game = Game.start(world)) {
            assertEquals("1 minecraft:diamond_sword", LoadoutStorage.get(0, 0).toString());
        }
    }

    @Test
    void loadoutsFileWithoutWarzoneListGivesWarzoneACopyOfTheFirstClass() throws Exception {
        try (Game game = Game.start(world)) {
            editAssault(game);
            game.run("save");
        }
        // The loadouts are saved to this file inside the world folder.
        File file = world.resolve("codmodes_loadouts.nbt").toFile();
        // The tag read from the file must contain a warzone key before the test strips it.
        CompoundTag root = NbtIo.m_128937_(file);
        assertTrue(root.m_128441_("warzone"));
        CompoundTag withoutWarzone = new CompoundTag();
        // Every top-level entry except warzone is carried into the new tag, so the multiplayer
        // classes stay as saved.
        for (String key : root.m_128431_()) {
            if (!key.equals("warzone")) {
                withoutWarzone.m_128365_(key, root.m_128423_(key));
            }
        }
        // The stripped tag goes back to the same file, so the next start finds a loadouts file
        // with no warzone list.
        NbtIo.m_128944_(withoutWarzone, file);

        try (Game game = Game.start(world)) {
            // With no warzone list, warzone class 0 slot 0 must hold the Assault sword, which is a
            // copy of the first class.
            assertEquals("1 minecraft:diamond_sword", LoadoutStorage.get(true, 0, 0).toString());
        }
    }

    /**
     * Puts a diamond sword into the first slot of the Assault class through the loadout editor.
     */
    private static void editAssault(Game game) {
        // 167 240 is the first tile of the main screen, which leads to the multiplayer menu where
        // Loadout and Assault are reached.
        String out = game.run("/cm", "click 167 240", "click Loadout", "click Assault", "put 0 diamond_sword", "close");
        assertTrue(out.contains("[screen] LoadoutContainerScreen: Loadout"), out);
        assertTrue(out.contains("[Dev] slot 0: 1 minecraft:diamond_sword"), out);
    }
}
