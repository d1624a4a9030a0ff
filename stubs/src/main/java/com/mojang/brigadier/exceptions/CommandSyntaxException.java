// Stand-in for Brigadier's CommandSyntaxException (com.mojang.brigadier.exceptions): thrown for an
// unknown, incomplete or refused command line, with the input and the cursor where parsing stopped.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]",
                null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
