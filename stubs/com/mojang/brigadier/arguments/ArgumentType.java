// Stand-in for Brigadier's ArgumentType (not served by any registry here): parses one argument from the
// rest of the input; only a greedy type takes more than the next word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;
    default boolean greedy() { return false; }
}
