// Stand-in for Brigadier's CommandContext (not served by any registry here): the parsed arguments of one run.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public final class CommandContext<S> {
    public final S source;
    public final Map<String, Object> arguments = new HashMap<>();
    public CommandContext(S source) { this.source = source; }
}
