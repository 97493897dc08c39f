// Stand-in for the game's launcher (the game is not rebuilt). It does the host's part: sets up the game folder,
// the server or world and the player, starts the mods named in fabric.mod.json, fires the client command
// registration event, then reads chat lines from standard input and prints each chat message as plain text.
// Options: --gameDir DIR, --server ADDRESS or --world NAME, --pos X Y Z, --dimension ID.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    public static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {};

    public static void main(String[] args) throws Exception {
        var dispatcher = start(args);
        var mc = Minecraft.getInstance();
        var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            mc.keyboardHandler.clipboard = null;
            if (line.startsWith("/"))
                try { dispatcher.execute(line.substring(1), SOURCE); } catch (CommandSyntaxException e) { System.out.println(e.getMessage()); }
            mc.chat.forEach(System.out::println);
            mc.chat.clear();
            if (mc.keyboardHandler.clipboard != null) System.out.println("Clipboard: " + mc.keyboardHandler.clipboard);
        }
    }

    /** Sets up the game from the options, starts the mods and returns the dispatcher their commands are in. */
    public static CommandDispatcher<FabricClientCommandSource> start(String... args) throws Exception {
        Path gameDir = Path.of("");
        String server = null, world = null, dimension = "minecraft:overworld";
        double[] pos = new double[3];
        for (int i = 0; i < args.length; i++)
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--server" -> server = args[++i];
                case "--world" -> world = args[++i];
                case "--dimension" -> dimension = args[++i];
                case "--pos" -> { for (int j = 0; j < 3; j++) pos[j] = Double.parseDouble(args[++i]); }
                default -> throw new IllegalArgumentException("Unknown option: " + args[i]);
            }
        var mc = Minecraft.getInstance();
        mc.chat.clear();
        mc.currentServer = server == null ? null : new Minecraft.ServerData(server);
        mc.singleplayerServer = world == null ? null : new Minecraft.IntegratedServer(gameDir.resolve("saves").resolve(world));
        mc.player = server == null && world == null ? null : new Minecraft.LocalPlayer(pos[0], pos[1], pos[2], dimension);
        FabricLoader.getInstance().gameDir = gameDir;
        for (var mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        var dispatcher = new CommandDispatcher<FabricClientCommandSource>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new ClientCommandRegistrationCallback.BuildContext());
        return dispatcher;
    }
}
