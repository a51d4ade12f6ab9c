package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.data.WarzoneConfig;
import com.evnotor.manager.MatchManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import host.Console;
import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * A game as the console plays it, on a fresh world folder, with everything it prints captured.
 * Mod state lives in statics for the whole test run, so close() stops a match left running.
 */
final class Game implements AutoCloseable {
    private static final PrintStream REAL_OUT = System.out;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    final Console console;
    final Path world;

    private Game(Path world) throws Exception {
        this.world = world;
        PrintStream stream = new PrintStream(captured, true, StandardCharsets.UTF_8);
        System.setOut(stream);
        Host.setOut(stream);
        // An existing maps folder makes the world load replace the maps of an earlier test's world.
        Files.createDirectories(world.resolve("codmodes_maps"));
        this.console = Console.start(world);
    }

    static Game start(Path world) throws Exception {
        return new Game(world);
    }

    /**
     * Runs the lines and returns what they printed.
     */
    String run(String... lines) {
        captured.reset();
        for (String line : lines) {
            console.execute(line);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    /**
     * A new map with a KONNI spawn at 10 64 10 and a SAS spawn at 20 64 20, set by their markers.
     */
    String teamMap(String map) {
        return run("/mp map create " + map,
                "place konni_spawn_marker 10 64 10", "use 10 64 10", "type " + map, "click Save",
                "place sas_spawn_marker 20 64 20", "use 20 64 20", "type " + map, "click Save");
    }

    /**
     * Picks the mode card and the map from the main menu's multiplayer tile.
     */
    String startFromMenu(String card, String map) {
        return run("/cm", "click 167 240", "click " + card, "click " + map);
    }

    /**
     * Starts TDM on the map from the menu with Bob joined; the match is still preparing.
     */
    void startMatch(String map) {
        run("join Bob");
        startFromMenu("TDM", map);
        assertTrue(MatchManager.isMatchActive(level()));
    }

    /**
     * A team map with Bob joined and points A (10 64 40), B (50 64 40) and C (80 64 40): radius 2,
     * captured in 2 seconds, paying 5 points every second.
     */
    void captureMap(String map) {
        teamMap(map);
        int[][] points = {{10, 40}, {50, 40}, {80, 40}};
        for (int i = 0; i < 3; i++) {
            String pos = points[i][0] + " 64 " + points[i][1];
            run("place capture_point_" + "abc".charAt(i) + " " + pos, "use " + pos, "type " + map,
                    "click 298 219", "type 2", "click 395 219", "type 2", "click 492 219", "type 5",
                    "click 562 219", "type 1", "click Save");
        }
        run("join Bob");
    }

    ServerLevel level() {
        return console.server().m_129783_();
    }

    ServerPlayer player(String name) {
        return console.server().m_6846_().m_11255_(name);
    }

    Minecraft client() {
        return Minecraft.m_91087_();
    }

    static void assertHas(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), "missing \"" + text + "\" in:\n" + out);
        }
    }

    static void assertLacks(String out, String... texts) {
        for (String text : texts) {
            assertFalse(out.contains(text), "unexpected \"" + text + "\" in:\n" + out);
        }
    }

    static int count(String out, String text) {
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    static double[] warzoneConfig() {
        return new double[]{WarzoneConfig.getDragonSpeed(), WarzoneConfig.getFirstZoneDelaySeconds(),
                WarzoneConfig.getZoneShrinkSeconds(), WarzoneConfig.getZoneShrinkPercent(), WarzoneConfig.getGasDamage()};
    }

    static void restoreWarzoneConfig(double[] config) {
        WarzoneConfig.set(config[0], (int) config[1], (int) config[2], (int) config[3], (float) config[4]);
    }

    @Override
    public void close() {
        if (MatchManager.isMatchActive(level())) {
            MatchManager.stopMatch(level());
        }
        System.setOut(REAL_OUT);
        Host.setOut(REAL_OUT);
    }
}
