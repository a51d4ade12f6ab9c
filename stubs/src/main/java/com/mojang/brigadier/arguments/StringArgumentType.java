// Stand-in for brigadier's StringArgumentType: single-word, quotable and rest-of-input string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, QUOTABLE, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(Kind.WORD);
    }

    /** A single word, or any text in double or single quotes. */
    public static StringArgumentType string() {
        return new StringArgumentType(Kind.QUOTABLE);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(Kind.GREEDY);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (kind == Kind.GREEDY) {
            String text = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return text;
        }
        if (kind == Kind.QUOTABLE && reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'')) {
            return reader.readQuotedString();
        }
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        // An empty word is rejected here; brigadier's own word and string types return an empty
        // string instead.
        if (word.isEmpty()) {
            throw new CommandSyntaxException("Invalid argument (expected a word): "
                    + reader.getString() + " (at position " + start + ")");
        }
        return word;
    }
}
