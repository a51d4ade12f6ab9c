package com.evnotor;

import com.evnotor.manager.MatchManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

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

    ServerLevel level() {
        return console.server().m_129783_();
    }

    ServerPlayer player(String name) {
        return console.server().m_6846_().m_11255_(name);
    }

    Minecraft client() {
        return Minecraft.m_91087_();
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
