// Stand-in for Minecraft's StringTag: an immutable string tag.
package net.minecraft.nbt;

import java.util.Objects;

final class StringTag implements Tag {
    static final byte TYPE = 8;

    final String value;

    StringTag(String value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    /** Returns the text in double quotes, with backslashes and quotes escaped. */
    static String quote(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    @Override
    public byte m_7060_() {
        return TYPE;
    }

    @Override
    public String toString() {
        return quote(value);
    }
}
