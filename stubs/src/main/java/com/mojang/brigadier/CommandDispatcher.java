// Stand-in for Brigadier's CommandDispatcher (com.mojang.brigadier): holds the command tree that
// register() merges literals into, and execute() walks a space-separated command line down that
// tree (skipping nodes whose requires() predicate refuses the source) and runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} (words separated by single spaces) and runs the command it names. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            if (node != root) {
                if (input.charAt(cursor) != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument", input, cursor);
                cursor++;
            }
            int end = input.indexOf(' ', cursor);
            if (end < 0) end = input.length();
            CommandNode<S> next = node.getChild(input.substring(cursor, end));
            if (next == null || !next.canUse(source))
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command",
                        input, cursor);
            node = next;
            cursor = end;
        }
        if (node == root || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command", input, cursor);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
