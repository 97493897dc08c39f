// Stand-in for Brigadier's IntegerArgumentType (not served by any registry here): a whole number with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private IntegerArgumentType(int minimum) { this.minimum = minimum; }
    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }
    /**
     * A missing argument unboxes null here, giving NullPointerException; Brigadier throws
     * IllegalArgumentException.
     */
    public static int getInteger(CommandContext<?> context, String name) { return (Integer) context.arguments.get(name); }

    @Override public Integer parse(String text) throws CommandSyntaxException {
        int n;
        try { n = Integer.parseInt(text); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid integer '" + text + "'"); }
        if (n < minimum) throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + n);
        return n;
    }
}
