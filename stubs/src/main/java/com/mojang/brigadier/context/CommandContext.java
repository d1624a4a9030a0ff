// Stand-in for Brigadier's CommandContext (com.mojang.brigadier.context): what a running command
// sees - its source, the full input line and the node that was reached.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final CommandNode<S> node;

    public CommandContext(S source, String input, CommandNode<S> node) {
        this.source = source;
        this.input = input;
        this.node = node;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public CommandNode<S> getNode() {
        return node;
    }
}
