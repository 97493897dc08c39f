// Stand-in for Brigadier's CommandDispatcher (not served by any registry here): holds the registered
// command trees and runs typed input through them word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /** A command registered again under the same name replaces the earlier one. */
    public void register(LiteralArgumentBuilder<S> command) {
        // This replaces a command of the same name, whereas Brigadier itself merges the new tree
        // into the existing node.
        root.children.removeIf(c -> c instanceof LiteralArgumentBuilder<?> l && l.literal.equals(command.literal));
        root.then(command);
    }

    /** Input is given without the leading slash; a literal is tried before an argument at the same place. */
    public int execute(String input, S source) throws CommandSyntaxException {
        var context = new CommandContext<S>(source);
        ArgumentBuilder<S, ?> node = root;
        for (String rest = input; !rest.isEmpty(); ) {
            ArgumentBuilder<S, ?> next = null; CommandSyntaxException error = null; int used = -1;
            for (var child : node.children) {
                try { used = child.match(rest, context); } catch (CommandSyntaxException e) { error = e; }
                if (used >= 0) { next = child; break; }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next; rest = rest.substring(used);
            if (!rest.isEmpty()) rest = rest.substring(1);
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(context);
    }
}
