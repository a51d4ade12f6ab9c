/*
 * Scripted games check the rules of each match mode. Each test starts a Game on a fresh temporary
 * world, feeds it command lines through run, and asserts on the transcript those lines print and
 * on MatchManager's static scores and flags. Ticks are counted out exactly, so each assertion pins
 * a boundary such as the 100-tick countdown, the 100-tick respawn or a 40-tick capture. Config
 * setters are static and outlive a test. Every test that changes one saves the old value first and
 * puts it back in finally, which runs after the game has been closed.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.data.CaptureConfig;
import com.evnotor.data.FFAConfig;
import com.evnotor.data.TDMConfig;
import com.evnotor.data.WarzoneConfig;
import com.evnotor.manager.MatchManager;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatchRulesTest {
    /**
     * JUnit injects a new empty directory for each test, which is handed to Game.start.
     */
    @TempDir
    Path world;

    @Test
    void tdmKillsScoreOnlyAgainstLiveEnemiesUntilPointsToWin() throws Exception {
        int perKill = TDMConfig.getPointsPerKill();
        int toWin = TDMConfig.getPointsToWin();
        try (Game game = Game.start(world)) {
            // With 3 per kill and 6 to win, KONNI goes 3 then 6, so its second kill ends the
            // match.
            TDMConfig.setPointsPerKill(3);
            TDMConfig.setPointsToWin(6);
            game.teamMap("rules_tdm");
            game.run("join Bob", "join Cid");
            game.startFromMenu("TDM", "rules_tdm");
            // The 100 ticks run out the countdown, and close dismisses the loadout screen that
            // opens when the match starts.
            String out = game.run("tick 100", "close");
            assertTrue(out.contains("[Cid] chat: [CodModes] You play for KONNI."), out);

            // Dev plays for KONNI and 40 damage kills Bob, so the red score is KONNI's tally.
            out = game.run("hit Bob 40");
            assertTrue(out.contains("[Dev] chat: [CodModes] KONNI scores!"), out);
            assertEquals(3, MatchManager.getRedScore());

            // A dead player waits to respawn as a spectator and cannot attack.
            Game.assertHas(game.run("as Bob", "hit Dev 40", "as Dev"), "[Bob] cannot attack in spectator mode");
            assertEquals(0, MatchManager.getBlueScore());

            // onPlayerKill is called directly rather than through a hit, so only its own checks
            // decide whether these three kills score.
            ServerPlayer dev = game.player("Dev");
            // Bob is waiting to respawn, Dev is the killer himself and Cid is Dev's teammate.
            MatchManager.onPlayerKill(game.level(), dev, game.player("Bob"));
            MatchManager.onPlayerKill(game.level(), dev, dev);
            MatchManager.onPlayerKill(game.level(), dev, game.player("Cid"));
            // Red is still 3, so none of the three victims counted.
            assertEquals(3, MatchManager.getRedScore());
            assertEquals(0, MatchManager.getBlueScore());

            // Bob must wait out the 100-tick respawn before he can strike back; his kill gives SAS
            // 3.
            out = game.run("tick 100", "as Bob", "hit Dev 40", "as Dev");
            assertTrue(out.contains("[Dev] chat: [CodModes] SAS scores!"), out);
            assertEquals(3, MatchManager.getBlueScore());
            // 3 is below the 6 needed, so the match runs on.
            assertTrue(MatchManager.isRunning());

            // Dev respawns and kills Bob, which takes red from 3 to 6; that reaches the goal and
            // the match ends on the final score.
            out = game.run("tick 100", "hit Bob 40");
            assertTrue(out.contains("[Dev] chat: [CodModes] Match over. KONNI 6 : 3 SAS"), out);
            assertTrue(out.contains("[Bob] subtitle: KONNI wins"), out);
            assertFalse(MatchManager.isMatchActive(game.level()));
        } finally {
            TDMConfig.setPointsPerKill(perKill);
            TDMConfig.setPointsToWin(toWin);
        }
    }

    @Test
    void captureKillsScoreOnlyWhenKillsGivePoints() throws Exception {
        CaptureConfig config = CaptureConfig.getCurrentConfig();
        boolean killsGivePoints = config.isKillsGivePoints();
        int perKill = config.getPointsPerKill();
        int toWin = CaptureConfig.getPointsToWin();
        try (Game game = Game.start(world)) {
            // Kills give no points yet, 4 per kill is set for when they do, and 100 to win keeps a
            // single kill from ending the match.
            config.setKillsGivePoints(false);
            config.setPointsPerKill(4);
            CaptureConfig.setPointsToWin(100);
            game.captureMap("rules_cap1");
            game.startFromMenu("CAP", "rules_cap1");
            // Bob dies, yet the score stays at 0 while the flag is off.
            String out = game.run("tick 100", "hit Bob 40");
            assertTrue(out.contains("[Bob] game mode spectator"), out);
            assertFalse(out.contains("scores!"), out);
            assertEquals(0, MatchManager.getRedScore());

            // The flag is flipped mid-match, and the next kill (after Bob's 100-tick respawn)
            // scores 4, so the flag is read at kill time.
            config.setKillsGivePoints(true);
            out = game.run("tick 100", "hit Bob 40");
            assertTrue(out.contains("[Dev] chat: [CodModes] KONNI scores!"), out);
            assertEquals(4, MatchManager.getRedScore());
        } finally {
            config.setKillsGivePoints(killsGivePoints);
            config.setPointsPerKill(perKill);
            CaptureConfig.setPointsToWin(toWin);
        }
    }

    @Test
    void outOfBoundsKillsAfterBorderTimeAndComingBackResets() throws Exception {
        int border = TDMConfig.getBorderSeconds();
        try (Game game = Game.start(world)) {
            // One second of border time, which the ticks below count as 20.
            TDMConfig.setBorderSeconds(1);
            game.teamMap("rules_oob");
            // The bounds run from 0 60 0 to 40 80 40, so 50 64 50 lies outside and 10 64 10
            // inside.
            game.run("tp 0 60 0", "/mp map pos1 rules_oob", "tp 40 80 40", "/mp map pos2 rules_oob", "join Bob");
            game.startFromMenu("TDM", "rules_oob");
            game.run("tick 100", "close");
            // Bob's hit is more than 100 ticks old when the border kills Dev, so it gives no kill.
            game.run("as Bob", "hit Dev 5", "as Dev", "tick 81");

            // Dev spends 19 ticks outside, one tick back inside, then 19 outside again. He takes
            // no damage, so coming back reset the count.
            String out = game.run("tp 50 64 50", "tick 19", "tp 10 64 10", "tick 1", "tp 50 64 50", "tick 19");
            assertFalse(out.contains("[Dev] hurt"), out);
            // The 20th tick of the second stay outside makes a full second and kills Dev with the
            // largest float value as outOfWorld damage.
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] hurt 3.4028235E38 (outOfWorld)"), out);
            assertTrue(out.contains("[Dev] game mode spectator"), out);
            // 81 + 19 + 1 + 1 + 19 + 1 = 122 ticks have passed since Bob's hit, so no kill is
            // credited and nobody scores.
            assertFalse(out.contains("[Bob] hurt"), out);
            assertFalse(out.contains("scores!"), out);
        } finally {
            TDMConfig.setBorderSeconds(border);
        }
    }

    @Test
    void deadPlayerRespawnsAtTeamSpawnAfterExactly100Ticks() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("rules_respawn");
            game.run("join Bob");
            game.startFromMenu("TDM", "rules_respawn");
            // Dev moves off the spawn to 12 64 12, so the position printed at respawn proves a
            // teleport.
            game.run("tick 100", "close", "tp 12 64 12");

            // After 99 ticks Dev is still a spectator.
            String out = game.run("as Bob", "hit Dev 40", "as Dev", "tick 99");
            assertTrue(out.contains("[Dev] game mode spectator"), out);
            assertFalse(out.contains("back in the fight"), out);

            // The 100th tick returns Dev to KONNI's spawn at the block centre 10.5 64.0 10.5, in
            // survival, with the loadout screen open again.
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] at 10.5 64.0 10.5"), out);
            assertTrue(out.contains("[Dev] game mode survival"), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] You are back in the fight!"), out);
            assertTrue(out.contains("[screen] LoadoutScreen: Choose your class"), out);
        }
    }

    @Test
    void ffaStopOrTimeOutIsADrawOnATieAndAWinForASingleLeader() throws Exception {
        int seconds = FFAConfig.getMatchSeconds();
        try (Game game = Game.start(world)) {
            // Builds an FFA map with its one spawn marker at 30 64 30; the name is entered through
            // the marker's screen.
            game.run("/mp map create rules_ffa", "place ffa_spawn_marker 30 64 30", "use 30 64 30",
                    "type rules_ffa", "click Save", "join Bob");
            game.startFromMenu("FFA", "rules_ffa");
            // Dev kills Bob, Bob respawns and kills Dev, so each has one kill when the stop comes.
            game.run("tick 100", "hit Bob 40", "tick 100", "as Bob", "hit Dev 40", "as Dev");
            String out = game.run("/mp stop");
            assertTrue(out.contains("[Bob] chat: [CodModes] Draw"), out);
            assertTrue(out.contains("[Bob] subtitle: Draw"), out);
            assertFalse(out.contains("wins the match"), out);

            // A new match with one kill for Dev gives a single leader, so stopping names him the
            // winner.
            game.startFromMenu("FFA", "rules_ffa");
            game.run("tick 100", "hit Bob 40");
            out = game.run("/mp stop");
            assertTrue(out.contains("[Bob] chat: [CodModes] Dev wins the match!"), out);
            assertTrue(out.contains("[Bob] subtitle: Dev"), out);

            // 30 seconds is 600 ticks. After the countdown and the kill, 599 ticks leave the match
            // active and the 600th ends it with the FFA winner message instead of the team result.
            FFAConfig.setMatchSeconds(30);
            game.startFromMenu("FFA", "rules_ffa");
            game.run("tick 100", "hit Bob 40", "tick 599");
            assertTrue(MatchManager.isMatchActive(game.level()));
            out = game.run("tick 1");
            assertTrue(out.contains("[Bob] chat: [CodModes] Dev wins the match!"), out);
            assertFalse(out.contains("Match over."), out);
        } finally {
            FFAConfig.setMatchSeconds(seconds);
        }
    }

    @Test
    void contestedPointHoldsProgressAndALoneAttackerTakesIt() throws Exception {
        try (Game game = Game.start(world)) {
            game.captureMap("rules_cap2");
            game.startFromMenu("CAP", "rules_cap2");
            // Dev stands on point A for 20 ticks, half of the 40 ticks a capture takes.
            game.run("tick 100", "close", "tp 10 64 40", "tick 20");

            // The attacker changes from KONNI to SAS: SAS starts from zero and needs the full 40 ticks.
            String out = game.run("tp 10 64 10", "as Bob", "tp 10 64 40", "as Dev", "tick 39");
            assertFalse(out.contains("captured"), out);
            // This is SAS's 40th tick, counted from zero despite KONNI's earlier 20.
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] chat: [CodModes] Point A captured by SAS!"), out);

            // Both teams now stand on the point. The 40 ticks bring no capture, and SAS, which
            // holds it, has 10, two payouts of 5.
            out = game.run("tp 10 64 40", "tick 40");
            assertFalse(out.contains("captured"), out);
            assertEquals(10, MatchManager.getBlueScore());

            // Bob leaves and Dev is alone on the point. SAS's 10 stays put through 39 ticks, and
            // KONNI takes the point on the 40th.
            out = game.run("as Bob", "tp 20 64 20", "as Dev", "tick 39");
            assertFalse(out.contains("captured"), out);
            assertEquals(10, MatchManager.getBlueScore());
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] chat: [CodModes] Point A captured by KONNI!"), out);
            // Taking a point gives no points by itself, so red is still 0.
            assertEquals(0, MatchManager.getRedScore());
        }
    }

    @Test
    void warzoneZoneShrinksInsideTheOldOne() throws Exception {
        double[] saved = Game.warzoneConfig();
        try (Game game = Game.start(world)) {
            // The jump unlocks after 51 flight ticks; the first shrink starts 60 ticks in and lasts 20.
            WarzoneConfig.set(20, 3, 1, 50, 1);
            // Dev waits at the map's 0 64 0 corner; 7 ticks after the jump no shrink has started
            // and nothing hurts him.
            String out = startWarzone(game, "rules_wz1", "tp 0 64 0", "tick 7");
            assertFalse(out.contains("shrinking"), out);
            assertFalse(out.contains("[Dev] hurt"), out);

            // The 8th tick starts the shrink.
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] chat: [CodModes] The safe zone is shrinking!"), out);
            // The shrink lasts 20 ticks: nothing at 19, the new zone at 20.
            out = game.run("tick 19");
            assertFalse(out.contains("New safe zone"), out);
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] chat: [CodModes] New safe zone detected."), out);
            // The new zone is 50 wide on each axis and its corner lies within 0..50, so it fits
            // inside the old 0..100 zone.
            double minX = zone("zoneMinX");
            double minZ = zone("zoneMinZ");
            assertTrue(minX >= 0 && minX <= 50 && minZ >= 0 && minZ <= 50, minX + " " + minZ);
            assertEquals(minX + 50, zone("zoneMaxX"), 1e-9);
            assertEquals(minZ + 50, zone("zoneMaxZ"), 1e-9);

            // The corner Dev stands on was inside the old zone and is outside the new one.
            out = game.run("tick 20");
            assertTrue(out.contains("[Dev] hurt 1.0 (magic)"), out);
        } finally {
            Game.restoreWarzoneConfig(saved);
        }
    }

    @Test
    void stoppingDuringTheCountdownGivesTheGameModeBack() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("rules_stop");
            game.startFromMenu("TDM", "rules_stop");
            // 20 ticks is still inside the 100-tick countdown when the stop arrives.
            String out = game.run("tick 20", "/mp stop");
            assertTrue(out.contains("[Dev] game mode survival"), out);
            assertFalse(MatchManager.isMatchActive(game.level()));
        }
    }

    @Test
    void warzoneWithNoSurvivorHasNoWinner() throws Exception {
        double[] saved = Game.warzoneConfig();
        try (Game game = Game.start(world)) {
            WarzoneConfig.set(20, 600, 60, 45, 20);
            // Dev, the only player, goes to 200 64 200, outside the 0..100 map. 20 ticks later the
            // match ends with neither a Victory nor a Defeat title.
            String out = startWarzone(game, "rules_wz2", "tp 200 64 200", "tick 20");
            assertTrue(out.contains("[Dev] chat: [CodModes] The warzone match is over."), out);
            assertFalse(out.contains("title: Victory"), out);
            assertFalse(out.contains("title: Defeat"), out);
            assertFalse(MatchManager.isMatchActive(game.level()));
        } finally {
            Game.restoreWarzoneConfig(saved);
        }
    }

    @Test
    void warzoneStoppedDuringTheFlightLeavesTheRidersInTheLobby() throws Exception {
        try (Game game = Game.start(world)) {
            // Sets the lobby at 3 64 3 and a warzone map from 0 64 0 to 100 70 100, then adds Bob.
            game.run("tp 3 64 3", "/mp lobby", "/wz map create rules_wz3", "tp 0 64 0", "/wz map pos1 rules_wz3",
                    "tp 100 70 100", "/wz map pos2 rules_wz3", "join Bob");
            // 110 ticks is 10 ticks past the 100-tick countdown, well before the jump unlocks at
            // 51 flight ticks.
            game.run("/cm", "click 427 240", "click BR", "click rules_wz3", "tick 110");
            assertNotNull(game.player("Bob").m_20202_());
            game.run("/mp stop");
            // Both players must end at the lobby's block centre, 3.5 64.0 3.5.
            for (String name : new String[]{"Dev", "Bob"}) {
                ServerPlayer player = game.player(name);
                assertNull(player.m_20202_());
                assertEquals(List.of(3.5, 64.0, 3.5), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
            }
        }
    }

    /**
     * Dev alone plays a warzone map spanning 0..100, jumps as soon as the jump unlocks (51 flight
     * ticks at 20 blocks/s), then runs the given lines; returns what those lines printed.
     */
    private static String startWarzone(Game game, String map, String... then) {
        game.run("/wz map create " + map, "tp 0 64 0", "/wz map pos1 " + map, "tp 100 70 100",
                "/wz map pos2 " + map);
        game.run("/cm", "click 427 240", "click BR", "click " + map, "tick 100", "tick 51");
        String out = game.run("key jump");
        // The helper fails the test right here if the jump did not take Dev off the ride.
        assertTrue(out.contains("[Dev] got off Ender Dragon"), out);
        return game.run(then);
    }

    /**
     * Reads a private static double of MatchManager by reflection; the receiver is null because
     * the field is static.
     */
    private static double zone(String name) throws Exception {
        Field field = MatchManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getDouble(null);
    }
}
