/*
 * Drives a scripted test game through marker and capture-point blocks to check what their config
 * screens save and when the blocks refuse. Each test starts a game in a fresh temporary world,
 * feeds commands and screen input through run, and checks both the returned log text and the state
 * left in MapStorage or LobbyStorage. It covers team, lobby and FFA spawns, refusal for an unknown
 * map, refusal during a match, and who can break the blocks in each phase.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.data.LobbyStorage;
import com.evnotor.data.MapData;
import com.evnotor.data.MapStorage;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlocksTest {
    /**
     * The chat line expected for every marker use during a match; it is counted once per use.
     */
    private static final String REFUSED = "[Dev] chat: Нельзя настраивать блоки во время матча! Закончите или остановите текущий матч.";

    /**
     * JUnit gives each test a new empty directory, so maps created in one test cannot leak into
     * another.
     */
    @TempDir
    Path world;

    @Test
    void teamMarkersSetTheTeamSpawnsOfTheMap() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/mp map create dust");
            String out = game.run("place konni_spawn_marker 10 64 10", "use 10 64 10", "screen");
            assertTrue(out.contains("[screen] MarkerConfigScreen: Spawn marker"), out);
            assertTrue(out.contains("text \"Type: KONNI\""), out);
            // After the map name goes into the focused box, the clicks at fixed coordinates focus
            // other boxes; the asserts below tie them to a radius of 4 and a yaw of 90.
            out = game.run("type dust", "click 317 219", "type 4", "click 547 219", "type 90", "click Save");
            assertTrue(out.contains("[Dev] chat: [CodModes] KONNI spawn saved for map dust."), out);
            assertTrue(out.contains("[screen] closed"), out);

            out = game.run("place sas_spawn_marker 20 64 20", "use 20 64 20", "screen", "type dust", "click Save");
            assertTrue(out.contains("text \"Type: SAS\""), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] SAS spawn saved for map dust."), out);

            MapData dust = MapStorage.get("dust");
            // The KONNI marker set the red spawn with its radius and yaw, and the SAS marker set
            // the blue spawn.
            assertEquals(new BlockPos(10, 64, 10), dust.getRedSpawn());
            assertEquals(4, dust.getRadiusX(true));
            assertEquals(90.0F, dust.getYaw(true));
            assertEquals(new BlockPos(20, 64, 20), dust.getBlueSpawn());

            // The editor opens again with the saved values; Cancel closes it without saving.
            Game.assertHas(game.run("use 10 64 10", "screen"), "EditBox box \"dust\" (focused)", "EditBox box \"4\" at 267,208");
            out = game.run("click Cancel");
            Game.assertHas(out, "[screen] closed");
            // No chat output at all shows that Cancel sent no save message.
            Game.assertLacks(out, "chat:");
        }
    }

    @Test
    void lobbyMarkerSetsTheLobbySpawn() throws Exception {
        try (Game game = Game.start(world)) {
            String out = game.run("place lobby_spawn_marker 50 65 50", "use 50 65 50", "screen", "click Save");
            assertTrue(out.contains("text \"Type: LOBBY\""), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] Lobby spawn saved."), out);
            assertEquals(new BlockPos(50, 65, 50), LobbyStorage.getLobbySpawn());
        }
    }

    @Test
    void ffaMarkerAddsAnFfaSpawnToTheMap() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/mp map create arena");
            String out = game.run("place ffa_spawn_marker 40 64 40", "use 40 64 40", "screen", "type arena",
                    "click 382 219", "type 5", "click Save");
            assertTrue(out.contains("[screen] MarkerConfigScreen: Spawn marker"), out);
            assertTrue(out.contains("text \"Type: FFA\""), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] FFA spawn saved for map arena."), out);
            MapData arena = MapStorage.get("arena");
            assertEquals(new BlockPos(40, 64, 40), arena.getRandomFFASpawn());
            assertEquals(5, arena.getFFARadiusZ(new BlockPos(40, 64, 40)));
        }
    }

    @Test
    void configuringForAnUnknownMapIsRefused() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/mp map create real");
            String out = game.run(
                    "place konni_spawn_marker 10 64 10", "use 10 64 10", "type nomap", "click Save",
                    "place ffa_spawn_marker 40 64 40", "use 40 64 40", "type nomap", "click Save",
                    "place capture_point_b 30 64 30", "use 30 64 30", "type nomap", "click Save");
            // Each of the three blocks answers an unknown map with the same message, so it appears
            // three times and neither the unknown map nor the real one changes.
            assertEquals(3, Game.count(out, "[Dev] chat: [CodModes] No map with that name."), out);
            assertFalse(out.contains("saved for map"), out);
            assertNull(MapStorage.get("nomap"));
            assertNull(MapStorage.get("real").getRedSpawn());
            assertFalse(MapStorage.get("real").hasFFASpawns());
        }
    }

    @Test
    void markersCannotBeConfiguredDuringAMatch() throws Exception {
        try (Game game = Game.start(world)) {
            // teamMap prepares a map whose team markers stand at 10 64 10 and 20 64 20, as the
            // uses below and the later assertions show.
            game.teamMap("inplay");
            game.run("place lobby_spawn_marker 50 64 50", "place ffa_spawn_marker 40 64 40");
            game.startMatch("inplay");
            String out = game.run("use 10 64 10", "use 20 64 20", "use 50 64 50", "use 40 64 40");
            // Four uses give four refusals: the two team markers, the lobby marker and the FFA
            // marker.
            assertEquals(4, Game.count(out, REFUSED), out);
            assertFalse(out.contains("[screen] MarkerConfigScreen"), out);
        }
    }

    @Test
    void markerBreakRules() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("dust");
            // Only the first FFA spawn gets a radius of 2. The second keeps the default, and
            // capture point A is tied to dust.
            game.run("place ffa_spawn_marker 40 64 40", "use 40 64 40", "type dust", "click 317 219", "type 2", "click Save",
                    "place ffa_spawn_marker 41 64 41", "use 41 64 41", "type dust", "click Save",
                    "place capture_point_a 30 64 30", "use 30 64 30", "type dust", "click Save");
            // One block of each kind: the KONNI marker from teamMap, the first FFA marker and
            // capture point A.
            String[] breaks = {"break 10 64 10", "break 40 64 40", "break 30 64 30"};

            // A survival player cannot break them.
            String out = game.run(breaks);
            // In survival all three breaks are cancelled and the map entries stay.
            assertEquals(3, Game.count(out, "was cancelled"), out);
            assertEntriesStay(MapStorage.get("dust"));

            // In the countdown the players are in adventure mode and cannot break blocks at all.
            game.startMatch("dust");
            out = game.run(breaks);
            assertEquals(3, Game.count(out, "[Dev] cannot change blocks in adventure mode"), out);
            assertEntriesStay(MapStorage.get("dust"));

            // During a match not even a creative player can.
            game.run("tick 101", "gamemode creative");
            out = game.run(breaks);
            assertEquals(3, Game.count(out, "was cancelled"), out);
            assertEntriesStay(MapStorage.get("dust"));

            // Otherwise a creative break clears the block's own entry.
            game.run("/mp stop", "gamemode creative");
            // After /mp stop the player is set to creative again, and now the breaks go through.
            out = game.run(breaks);
            assertTrue(out.contains("[Dev] broke codmodes:konni_spawn_marker at 10 64 10"), out);
            assertTrue(out.contains("[Dev] broke codmodes:ffa_spawn_marker at 40 64 40"), out);
            assertTrue(out.contains("[Dev] broke codmodes:capture_point_a at 30 64 30"), out);
            MapData dust = MapStorage.get("dust");
            // Only the broken blocks' entries go. The red spawn is cleared and the blue spawn
            // kept; the first FFA spawn's radius reads 0, the second is the one left for a random
            // pick, and capture point A is no longer configured.
            assertNull(dust.getRedSpawn());
            assertEquals(new BlockPos(20, 64, 20), dust.getBlueSpawn());
            assertEquals(0, dust.getFFARadiusX(new BlockPos(40, 64, 40)));
            assertEquals(new BlockPos(41, 64, 41), dust.getRandomFFASpawn());
            assertFalse(dust.getCapturePoint("A").isConfigured());
        }
    }

    /**
     * Checks that three entries set before any break remain: the red spawn, capture point A's
     * position and the first FFA spawn's radius of 2.
     */
    private static void assertEntriesStay(MapData map) {
        assertEquals(new BlockPos(10, 64, 10), map.getRedSpawn());
        assertEquals(new BlockPos(30, 64, 30), map.getCapturePoint("A").getPosition());
        assertEquals(2, map.getFFARadiusX(new BlockPos(40, 64, 40)));
    }
}
