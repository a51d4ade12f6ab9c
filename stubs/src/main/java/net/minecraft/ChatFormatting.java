// Stand-in for Minecraft's ChatFormatting: the "§x" colour and style codes.
package net.minecraft;

public enum ChatFormatting {
    GOLD('6'),
    BLUE('9'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    YELLOW('e'),
    WHITE('f'),
    BOLD('l'),
    RESET('r');

    private static final char PREFIX = '\u00a7';

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    public boolean m_126661_() {
        return code >= 'k' && code <= 'o';
    }

    public boolean m_126664_() {
        return !m_126661_() && this != RESET;
    }

    /**
     * Drops the section sign and whatever character follows it, where Minecraft strips only valid
     * code characters.
     */
    public static String m_126649_(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == PREFIX && i + 1 < text.length()) {
                i++;
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
