// Stand-in for brigadier's ParseResults: the outcome of parsing a command string against the tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final Command<S> command;
    private final CommandSyntaxException exception;
    private final CommandNode<S> completionNode;
    private final int completionStart;
    private final CommandContext<S> completionContext;

    ParseResults(CommandContext<S> context, Command<S> command, CommandSyntaxException exception,
            CommandNode<S> completionNode, int completionStart, CommandContext<S> completionContext) {
        this.context = context;
        this.command = command;
        this.exception = exception;
        this.completionNode = completionNode;
        this.completionStart = completionStart;
        this.completionContext = completionContext;
    }

    /** Context holding every argument parsed from the input. */
    CommandContext<S> getContext() {
        return context;
    }

    /** Command of the last matched node, or null if it has none. */
    Command<S> getCommand() {
        return command;
    }

    /** Why parsing stopped early, or null if the whole input matched. */
    CommandSyntaxException getException() {
        return exception;
    }

    /** Node whose children complete the last word, or null if the input cannot be completed. */
    CommandNode<S> getCompletionNode() {
        return completionNode;
    }

    /** Position where the last (possibly partial) word starts. */
    int getCompletionStart() {
        return completionStart;
    }

    /** Context holding the arguments parsed before the last word. */
    CommandContext<S> getCompletionContext() {
        return completionContext;
    }
}
