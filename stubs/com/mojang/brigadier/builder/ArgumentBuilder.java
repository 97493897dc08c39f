// Stand-in for Brigadier's ArgumentBuilder (not served by any registry here): a node of the command tree,
// with its children and the command that runs when the input ends on it.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;

    /** Literals go before arguments, so a literal is tried first. */
    public T then(ArgumentBuilder<S, ?> child) { children.add(child instanceof LiteralArgumentBuilder ? 0 : children.size(), child); return self(); }
    public T executes(Command<S> command) { this.command = command; return self(); }

    /** Returns how many characters of the input this node takes, or -1 when it does not match. */
    public abstract int match(String input, CommandContext<S> context) throws CommandSyntaxException;
    @SuppressWarnings("unchecked") private T self() { return (T) this; }
}
