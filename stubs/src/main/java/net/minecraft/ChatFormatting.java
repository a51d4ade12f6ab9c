// Stand-in for Minecraft's ChatFormatting: the "§x" colour and style codes.
package net.minecraft;

public enum ChatFormatting {
    BLACK('0'),
    DARK_BLUE('1'),
    DARK_GREEN('2'),
    DARK_AQUA('3'),
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    DARK_GRAY('8'),
    BLUE('9'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    WHITE('f'),
    OBFUSCATED('k'),
    BOLD('l'),
    STRIKETHROUGH('m'),
    UNDERLINE('n'),
    ITALIC('o'),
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

    @Override
    public String toString() {
        return PREFIX + String.valueOf(code);
    }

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
