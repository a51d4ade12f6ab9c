// Stand-in for brigadier's StringReader: a cursor over a command string.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    /**
     * Reads from an opening quote to the matching closing one; a backslash escapes the quote or
     * itself.
     */
    public String readQuotedString() throws CommandSyntaxException {
        int start = cursor;
        char quote = string.charAt(cursor++);
        StringBuilder text = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            // A backslash before any other character is kept as text, where brigadier rejects such
            // an escape with a syntax error.
            if (c == '\\' && canRead() && (peek() == quote || peek() == '\\')) {
                text.append(string.charAt(cursor++));
            } else if (c == quote) {
                return text.toString();
            } else {
                text.append(c);
            }
        }
        throw new CommandSyntaxException("Unclosed quoted string: " + string + " (at position " + start + ")");
    }

    private static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9'
                || c >= 'A' && c <= 'Z'
                || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
