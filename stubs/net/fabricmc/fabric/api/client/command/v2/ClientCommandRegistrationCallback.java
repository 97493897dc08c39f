// Stand-in for Fabric API's ClientCommandRegistrationCallback and its event (not served by any registry here):
// mods register listeners; the launcher fires them with a new dispatcher.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event EVENT = new Event();
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, BuildContext context);

    /** The game's registry access for building commands; nothing here needs it. */
    record BuildContext() {}

    final class Event {
        private final List<ClientCommandRegistrationCallback> listeners = new ArrayList<>();
        public void register(ClientCommandRegistrationCallback listener) { listeners.add(listener); }
        public ClientCommandRegistrationCallback invoker() { return (dispatcher, context) -> listeners.forEach(l -> l.register(dispatcher, context)); }
    }
}
