/*
 * Drives the mod's chat commands through a scripted console game and checks the chat, screen,
 * sound and file output they print, plus the storage state they leave behind. Each test opens a
 * Game on a fresh temporary world folder and runs command lines through Game.run. That method
 * clears the capture buffer first, so each returned string holds only that batch's output. Closing
 * the Game stops any match left running. Map and lobby storage are static, so tests read
 * MapStorage and LobbyStorage straight after commands to confirm what was stored, and look in the
 * world folder for the .nbt and .png files written.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.data.LobbyStorage;
import com.evnotor.data.MapData;
import com.evnotor.data.MapStorage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    /**
     * Exact chat line for the retired /mp forms. Tests count it with Game.count, so the whole
     * line, prefix included, must match.
     */
    private static final String MOVED = "[Dev] chat: [CodModes] This command moved: use /cm to open the menu.";
    /**
     * Chat line printed when a map subcommand names a map that storage does not hold.
     */
    private static final String NO_MAP = "[Dev] chat: [CodModes] No map with that name.";

    /**
     * JUnit makes a new directory for each test, so files one test writes never appear in another
     * test's world.
     */
    @TempDir
    Path world;

    @Test
    void mainMenuOpensWithLobbyMusic() throws Exception {
        try (Game game = Game.start(world)) {
            // On a fresh game, the first /cm must print both the MainScreen line and the server
            // sound event for track 1.
            String out = game.run("/cm");
            assertTrue(out.contains("[screen] MainScreen"), out);
            assertTrue(out.contains("Received server playsound event: PLAY track 1"), out);
        }
    }

    @Test
    void mpAndMpStartPointToCm() throws Exception {
        try (Game game = Game.start(world)) {
            // Three forms of the old command, with no argument, one argument and two arguments.
            // Each must print MOVED once, so the count is 3, and none may open a screen.
            String out = game.run("/mp", "/mp start", "/mp start tdm");
            assertEquals(3, Game.count(out, MOVED), out);
            assertFalse(out.contains("[screen]"), out);
        }
    }

    @Test
    void mpConfigOpensTheModeChoiceOnlyOutsideAMatch() throws Exception {
        try (Game game = Game.start(world)) {
            String out = game.run("/mp config");
            assertTrue(out.contains("[screen] ConfigModeSelectScreen: Which mode to configure?"), out);
            game.run("close");
            game.teamMap("configmap");
            // startMatch joins Bob and starts TDM from the menu, asserting that a match is active.
            // The second /mp config therefore runs inside a match and must be refused in chat with
            // no screen opened.
            game.startMatch("configmap");
            out = game.run("/mp config");
            assertTrue(out.contains("[Dev] chat: Настраивать конфигурацию можно ТОЛЬКО вне игры. Закончите матч!"), out);
            assertFalse(out.contains("[screen]"), out);
        }
    }

    @Test
    void mpLobbySetsTheLobbySpawnWhereThePlayerStands() throws Exception {
        try (Game game = Game.start(world)) {
            // The teleport comes first because /mp lobby takes the spawn from the block the player
            // stands on. The file check shows the spawn is also written to codmodes_lobby.nbt in
            // the world folder.
            String out = game.run("tp 7 65 -3", "/mp lobby");
            assertTrue(out.contains("[Dev] chat: [CodModes] Lobby spawn set at BlockPos{x=7, y=65, z=-3}."), out);
            assertEquals(new BlockPos(7, 65, -3), LobbyStorage.getLobbySpawn());
            assertTrue(Files.isRegularFile(world.resolve("codmodes_lobby.nbt")));
        }
    }

    @Test
    void mpMarkerGivesEachMarkerItem() throws Exception {
        try (Game game = Game.start(world)) {
            // The final "inv" dumps the inventory, so slots 0 to 3 must hold the markers in the
            // order they were asked for.
            String out = game.run("/mp marker konni", "/mp marker sas", "/mp marker lobby", "/mp marker ffa", "inv");
            assertTrue(out.contains("[Dev] chat: [CodModes] You received a KONNI spawn marker."), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] You received a SAS spawn marker."), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] You received a lobby spawn marker."), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] You received an FFA spawn marker."), out);
            assertTrue(out.contains("slot 0: 1 codmodes:konni_spawn_marker"), out);
            assertTrue(out.contains("slot 1: 1 codmodes:sas_spawn_marker"), out);
            assertTrue(out.contains("slot 2: 1 codmodes:lobby_spawn_marker"), out);
            assertTrue(out.contains("slot 3: 1 codmodes:ffa_spawn_marker"), out);
        }
    }

    @Test
    void mpMapSubcommandsManageAMap() throws Exception {
        try (Game game = Game.start(world)) {
            // Each tp comes before its pos command because pos1 and pos2 take the player's
            // position. pos1-2 then reports both corners, here (1,64,2) and (9,70,12).
            String out = game.run("/mp map create dust", "tp 1 64 2", "/mp map pos1 dust", "tp 9 70 12", "/mp map pos2 dust",
                    "/mp map pos1-2 dust");
            assertTrue(out.contains("[Dev] chat: [CodModes] Map dust created."), out);
            assertTrue(out.contains("[Dev] chat: Границы карты dust полностью настроены."), out);
            assertTrue(out.contains("[Dev] chat: Границы карты dust: pos1 = BlockPos{x=1, y=64, z=2}, pos2 = BlockPos{x=9, y=70, z=12}"), out);
            MapData dust = MapStorage.get("dust");
            // A map created with /mp is a plain map; the /wz test checks the opposite flag.
            assertFalse(dust.isWarzoneMap());
            assertEquals(new BlockPos(9, 70, 12), dust.getPos2());
            assertTrue(Files.isRegularFile(world.resolve("codmodes_maps/dust.nbt")));

            out = game.run("/mp map screen dust");
            assertTrue(out.contains("[Dev] chat: [CodModes] Taking the map preview screenshot..."), out);
            assertTrue(out.contains("[Dev] chat: Map preview saved as dust.png."), out);
            assertTrue(Files.isRegularFile(world.resolve("codmodes_screens/dust.png")));
            // After the screenshot, choosing TDM in the menu must load the preview as a dynamic
            // texture, matched by its id prefix.
            Game.assertHas(game.run("/cm", "click 167 240", "click TDM"), "[texture] minecraft:dynamic/codmodes/map_preview_");
            game.run("close");

            // Rename must carry the stored data over, shown by pos1 (1,64,2) surviving, and must
            // remove the old dust.nbt file.
            out = game.run("/mp map rename dust cache");
            assertTrue(out.contains("[Dev] chat: [CodModes] Map renamed to cache."), out);
            assertNull(MapStorage.get("dust"));
            assertEquals(new BlockPos(1, 64, 2), MapStorage.get("cache").getPos1());
            assertFalse(Files.exists(world.resolve("codmodes_maps/dust.nbt")));

            out = game.run("/mp map delete cache");
            assertTrue(out.contains("[Dev] chat: [CodModes] Map cache deleted."), out);
            assertNull(MapStorage.get("cache"));
            assertFalse(Files.exists(world.resolve("codmodes_maps/cache.nbt")));
        }
    }

    @Test
    void mpSpawnPointsToTheMarkers() throws Exception {
        try (Game game = Game.start(world)) {
            // None of these four commands sets anything itself; each only prints which marker or
            // capture block to place.
            String out = game.run("/mp spawn red", "/mp spawn blue", "/mp spawn ffa", "/mp spawn capture B");
            assertTrue(out.contains("[Dev] chat: [CodModes] Place a KONNI spawn marker to set the red spawn."), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] Place a SAS spawn marker to set the blue spawn."), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] Place FFA spawn markers to set the free-for-all spawns."), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] Place capture point block B to set that point."), out);
        }
    }

    @Test
    void mpLoadoutOpensTheClassChoiceThatEscapeCannotClose() throws Exception {
        try (Game game = Game.start(world)) {
            String out = game.run("/mp loadout");
            assertTrue(out.contains("[screen] LoadoutScreen: Choose your class"), out);
            // Escape is sent and the screen is dumped. The class screen must still be open, still
            // list Sniper, and offer no Back button.
            out = game.run("key escape", "screen");
            assertFalse(out.contains("[screen] closed"), out);
            assertTrue(out.contains("AnimatedMenuButton \"Sniper\""), out);
            assertFalse(out.contains("\"Back\""), out);
        }
    }

    @Test
    void wzMapSubcommandsManageAWarzoneMap() throws Exception {
        try (Game game = Game.start(world)) {
            // The same flow under /wz, with corners (0,64,0) and (100,70,100). Here pos1 prints
            // its own confirmation line.
            String out = game.run("/wz map create wz1", "tp 0 64 0", "/wz map pos1 wz1", "tp 100 70 100", "/wz map pos2 wz1",
                    "/wz map pos1-2 wz1");
            assertTrue(out.contains("[Dev] chat: [CodModes] Warzone map wz1 created."), out);
            assertTrue(out.contains("[Dev] chat: Граница pos1 установлена для карты wz1: BlockPos{x=0, y=64, z=0}"), out);
            assertTrue(out.contains("[Dev] chat: Границы карты wz1 полностью настроены."), out);
            assertTrue(out.contains("[Dev] chat: Границы карты wz1: pos1 = BlockPos{x=0, y=64, z=0}, pos2 = BlockPos{x=100, y=70, z=100}"), out);
            assertTrue(MapStorage.get("wz1").isWarzoneMap());

            out = game.run("/wz map rename wz1 wz2");
            assertTrue(out.contains("[Dev] chat: [CodModes] Map renamed to wz2."), out);
            assertNull(MapStorage.get("wz1"));
            assertTrue(MapStorage.get("wz2").isWarzoneMap());
            assertEquals(new BlockPos(100, 70, 100), MapStorage.get("wz2").getPos2());

            out = game.run("/wz map delete wz2");
            assertTrue(out.contains("[Dev] chat: [CodModes] Map wz2 deleted."), out);
            assertNull(MapStorage.get("wz2"));
        }
    }

    @Test
    void wzLocationNamesShowOnlyFromTheStandHeightUp() throws Exception {
        try (Game game = Game.start(world)) {
            // setname records the current height as the stand height, Y=89 in this game. Dumped at
            // that moment, the HUD must show no name tag.
            String out = game.run("/wz location setname Old Harbor", "hud");
            assertTrue(out.contains("[Dev] chat: [CodModes] Локация «Old Harbor» создана на высоте Y=89."), out);
            assertFalse(out.contains("name tag"), out);
            // The HUD is dumped once at exactly Y=89 and once at Y=95, and the tag must show both
            // times. The count of 2 proves the stand height itself is included.
            out = game.run("tp 0 89 0", "hud", "tp 0 95 0", "hud");
            assertEquals(2, Game.count(out, "name tag \"Old Harbor\" at y 89.0"), out);

            // Quoting lets a two-word old name be matched. The reply reports how many names were
            // renamed, here 1.
            out = game.run("/wz location rename \"Old Harbor\" New Docks", "hud");
            assertTrue(out.contains("[Dev] chat: [CodModes] Переименовано названий: 1"), out);
            assertTrue(out.contains("name tag \"New Docks\" at y 89.0"), out);

            out = game.run("/wz location delname New Docks", "tick", "hud");
            assertTrue(out.contains("[Dev] chat: [CodModes] Удалено названий: 1"), out);
            assertFalse(out.contains("name tag"), out);
        }
    }

    @Test
    void commandsRefuseANonOpPlayer() throws Exception {
        try (Game game = Game.start(world)) {
            // Dev creates dust while still the acting player. Bob then joins, and "as Bob" makes
            // every later line run as Bob.
            game.run("/mp map create dust", "join Bob", "as Bob");
            // Eighteen operator commands in all. Each must print the permission refusal once, so
            // the count below must equal the number of commands listed.
            String out = game.run("/mp stop", "/mp config", "/mp lobby", "/mp map create bobs", "/mp map delete dust",
                    "/mp map rename dust bobs", "/mp map pos1 dust", "/mp map pos2 dust", "/mp map screen dust",
                    "/mp spawn red", "/mp spawn blue", "/mp spawn ffa", "/mp spawn capture A",
                    "/wz map create bobs", "/wz map delete dust", "/wz map rename dust bobs", "/wz map pos1 dust",
                    "/wz map pos2 dust");
            assertEquals(18, Game.count(out, "[Bob] chat: [CodModes] You do not have permission to do that."), out);
            assertFalse(out.contains("[screen]"), out);
            // None of the refused commands may change state: no bobs map, dust's pos1 still unset,
            // no lobby spawn and no screenshot file.
            assertNull(MapStorage.get("bobs"));
            assertNull(MapStorage.get("dust").getPos1());
            assertNull(LobbyStorage.getLobbySpawn());
            assertFalse(Files.exists(world.resolve("codmodes_screens/dust.png")));

            // setname is left out of the count above. Its refusal shows instead as no name tag on
            // the HUD after moving to Y=100.
            out = game.run("/wz location setname Spot", "tp 0 100 0", "hud");
            assertFalse(out.contains("name tag"), out);
        }
    }

    @Test
    void aCommandThatFailsIsReportedAndTheConsoleGoesOn() throws Exception {
        try (Game game = Game.start(world)) {
            // Uses a 70-character name. create succeeds and screen fails with the generic error,
            // but delete still runs afterwards, so one failing command does not stop the console.
            String map = "m".repeat(70);
            String out = game.run("/mp map create " + map, "/mp map screen " + map, "/mp map delete " + map);
            Game.assertHas(out, "[Dev] chat: An unexpected error occurred trying to execute that command",
                    "[Dev] chat: [CodModes] Map " + map + " deleted.");
        }
    }

    @Test
    void mapCommandsRefuseTakenAndUnknownNames() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/mp map create dust", "/wz map create wz");
            // Names are unique across plain and warzone maps. Creating a taken plain name under
            // /wz, or a taken warzone name under /mp, is refused, and both existing maps keep
            // their kind.
            String out = game.run("/mp map create dust", "/wz map create dust", "/mp map create wz");
            assertEquals(3, Game.count(out, "[Dev] chat: [CodModes] A map with that name already exists."), out);
            assertFalse(MapStorage.get("dust").isWarzoneMap());
            assertTrue(MapStorage.get("wz").isWarzoneMap());

            // Five lookups of an unknown name across both prefixes and the pos subcommands; each
            // must print NO_MAP once.
            out = game.run("/mp map delete nope", "/wz map delete nope", "/mp map pos1 nope", "/wz map pos2 nope",
                    "/mp map pos1-2 nope");
            assertEquals(5, Game.count(out, NO_MAP), out);
            assertNull(MapStorage.get("nope"));

            // Three refused renames: to a name held by the other kind of map, from an unknown
            // name, and to the map's own name, which counts as taken.
            out = game.run("/mp map rename dust wz", "/mp map rename nope fresh", "/wz map rename wz wz");
            assertEquals(3, Game.count(out, "[Dev] chat: [CodModes] Could not rename the map: the old name is unknown or the new one is taken."), out);
            assertFalse(MapStorage.get("dust").isWarzoneMap());
            assertTrue(MapStorage.get("wz").isWarzoneMap());
            assertNull(MapStorage.get("fresh"));
        }
    }
}
