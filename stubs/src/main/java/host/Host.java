// Part of the stand-in host: where the stand-in game prints what a player would see or hear.
package host;

import java.io.PrintStream;

import net.minecraft.ChatFormatting;

public final class Host {
    private static PrintStream out = System.out;

    private Host() {
    }

    public static void setOut(PrintStream stream) {
        out = stream;
    }

    /**
     * Prints one line with the colour and style codes removed.
     */
    public static void print(String line) {
        out.println(ChatFormatting.m_126649_(line));
    }
}
