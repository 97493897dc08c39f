// Stand-in for Fabric API's FabricClientCommandSource (not served by any registry here): who runs a client command.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {}
