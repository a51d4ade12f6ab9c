// Stand-in for brigadier's CommandDispatcher: registers, parses, executes and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        CommandNode<S> parent;
        int wordStart;
        Map<String, Object> argumentsBefore;
        CommandSyntaxException exception = null;
        while (true) {
            parent = node;
            wordStart = reader.getCursor();
            argumentsBefore = new LinkedHashMap<>(arguments);
            try {
                node = parseChild(node, reader, arguments);
            } catch (CommandSyntaxException e) {
                exception = e;
                break;
            }
            if (!reader.canRead()) {
                break;
            }
            // A trailing space still opens a new, empty word, which an empty greedy string can
            // match; brigadier moves on to a child only when a character follows the space.
            reader.skip();
        }
        // A failed parse can only be completed if the unmatched text is a single partial word.
        boolean completable = exception == null || command.indexOf(' ', wordStart) < 0;
        return new ParseResults<>(new CommandContext<>(source, command, arguments), node.getCommand(), exception,
                completable ? parent : null, wordStart, new CommandContext<>(source, command, argumentsBefore));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) {
            throw parse.getException();
        }
        Command<S> command = parse.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Incomplete command: /" + parse.getContext().getInput());
        }
        return command.run(parse.getContext());
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandNode<S> node = parse.getCompletionNode();
        if (node == null) {
            return Suggestions.empty();
        }
        CommandContext<S> context = parse.getCompletionContext();
        String input = context.getInput();
        int start = parse.getCompletionStart();
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        SuggestionsBuilder literals = new SuggestionsBuilder(input, start);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) {
                    literals.suggest(child.getName());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                SuggestionProvider<S> provider = argument.getCustomSuggestions();
                if (provider != null) {
                    try {
                        futures.add(provider.getSuggestions(context, new SuggestionsBuilder(input, start)));
                    } catch (CommandSyntaxException e) {
                        // A provider that cannot suggest anything contributes nothing.
                    }
                }
            }
        }
        futures.add(literals.buildFuture());
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(ignored -> {
            SuggestionsBuilder merged = new SuggestionsBuilder(input, start);
            for (CompletableFuture<Suggestions> future : futures) {
                for (Suggestion suggestion : future.join().getList()) {
                    merged.suggest(suggestion.getText());
                }
            }
            return merged.build();
        });
    }

    /**
     * Matches the word at the reader's cursor against the children of {@code node}: literals first, then
     * arguments. On success the reader sits after the word and a parsed argument is stored; on failure the
     * reader is left at the start of the word and an exception is thrown.
     */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        // Children are never filtered by the source, since these nodes carry no requirement,
        // unlike brigadier, which skips nodes whose requirement rejects the source.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && input.startsWith(child.getName(), start)) {
                int end = start + child.getName().length();
                if (end == input.length() || input.charAt(end) == ' ') {
                    reader.setCursor(end);
                    return child;
                }
            }
        }
        CommandSyntaxException argumentError = null;
        // The first argument child that reads a whole word wins and is never revisited, whereas
        // brigadier parses the rest of the input through each matching child and keeps the best
        // result.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(argument.getName(), value);
                        return argument;
                    }
                    if (argumentError == null) {
                        argumentError = syntaxError("Incorrect argument", input, reader.getCursor());
                    }
                } catch (CommandSyntaxException e) {
                    if (argumentError == null) {
                        argumentError = e;
                    }
                }
            }
        }
        reader.setCursor(start);
        if (argumentError != null) {
            throw argumentError;
        }
        throw syntaxError(node.getChildren().isEmpty() ? "Incorrect argument" : "Unknown command", input, start);
    }

    private static CommandSyntaxException syntaxError(String reason, String input, int position) {
        return new CommandSyntaxException(reason + ": " + input + " (at position " + position + ")");
    }
}
