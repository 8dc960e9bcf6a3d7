/*
 * Starts a game in a folder and runs console lines against it, returning what they printed. Both
 * start methods close any open screen first, because the Minecraft instance is shared across
 * games. run swaps System.out for a UTF-8 buffer and restores it in a finally block, even when a
 * line throws.
 */
package com.solnetec.arcanemagic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** Starts the stand-in game in a fresh folder and runs console lines, returning what they printed. */
final class TestGame {
    private TestGame() {
    }

    static Main start() {
        try {
            Minecraft.getInstance().setScreen(null);
            // Each call gets a new temporary folder. The IOException is rethrown unchecked so
            // callers need not declare it.
            return new Main(Files.createTempDirectory("arcane_magic"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Uses a folder the caller chooses instead of creating a new one.
     */
    static Main start(Path dir) {
        Minecraft.getInstance().setScreen(null);
        return new Main(dir);
    }

    /** Runs the lines and returns everything they printed. */
    static String run(Main game, String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-8 here keeps labels such as "·" and "✓" intact when the buffer is decoded.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) game.execute(line);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
