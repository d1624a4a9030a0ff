// Stand-in for Brigadier's CommandSyntaxException (com.mojang.brigadier.exceptions): thrown for an
// unknown, incomplete or refused command line; its message shows the input up to where parsing stopped.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]",
                null, false, false);
    }
}
