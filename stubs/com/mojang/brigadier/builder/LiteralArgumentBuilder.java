// Stand-in for Brigadier's LiteralArgumentBuilder (not served by any registry here): a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public final String literal;
    private LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override public int match(String input, CommandContext<S> context) {
        return input.equals(literal) || input.startsWith(literal + " ") ? literal.length() : -1;
    }
}
