// Stand-in for Brigadier's RootCommandNode (com.mojang.brigadier.tree): the nameless top of the
// command tree; it has no command and refuses no source.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
