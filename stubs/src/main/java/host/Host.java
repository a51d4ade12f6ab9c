// Part of the stand-in host: where the stand-in game prints what a player would see or hear.
package host;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Host {
    private static PrintStream out = System.out;
    private static final Set<String> printedThisStep = new HashSet<>();

    private Host() {
    }

    public static void setOut(PrintStream stream) {
        out = stream;
    }

    /**
     * Starts a new console step; printOnce lines may show again.
     */
    public static void newStep() {
        printedThisStep.clear();
    }

    /**
     * Prints a line only the first time it comes up within a console step, for what repeats
     * every tick.
     */
    public static void printOnce(String line) {
        if (printedThisStep.add(line)) {
            print(line);
        }
    }

    /**
     * Prints one line with the colour and style codes removed.
     */
    public static void print(String line) {
        out.println(ChatFormatting.m_126649_(line));
    }
}
