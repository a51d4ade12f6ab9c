// Stand-in for brigadier's RootCommandNode: the nameless top of the command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null);
    }
}
