// Stand-in for Brigadier's CommandSyntaxException (not served by any registry here): input that does not parse.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Message only; Brigadier appends the input position when it knows it.
     */
    public CommandSyntaxException(String message) { super(message); }
}
