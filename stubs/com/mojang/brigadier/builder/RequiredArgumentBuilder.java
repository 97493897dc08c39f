// Stand-in for Brigadier's RequiredArgumentBuilder (not served by any registry here): a named, typed argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }

    @Override public int match(String input, CommandContext<S> context) throws CommandSyntaxException {
        String text = type.greedy() ? input : input.split(" ", 2)[0];
        // Values go into one shared context map; Brigadier gives each tried branch its own context
        // copy.
        context.arguments.put(name, type.parse(text));
        return text.length();
    }
}
