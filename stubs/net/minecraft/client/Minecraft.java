// Stand-in for the Minecraft client (the game is not rebuilt): the player, the server or singleplayer world
// it is on, the chat that system messages are added to, and the clipboard. The launcher sets them up.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static Minecraft getInstance() { return INSTANCE; }

    public final List<Component> chat = new ArrayList<>();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public LocalPlayer player;
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;
    public ServerData getCurrentServer() { return currentServer; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    public static final class KeyboardHandler {
        public String clipboard;
        /**
         * Only stores the text in this field, whereas the game puts it on the system clipboard.
         */
        public void setClipboard(String text) { clipboard = text; }
    }
    public static final class ServerData {
        public final String ip;
        public ServerData(String ip) { this.ip = ip; }
    }
    public record IntegratedServer(Path worldDir) {
        public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.path()).normalize(); }
    }
    public record Level(DimensionKey dimension) {}
    public record DimensionKey(String identifier) {}

    public static final class LocalPlayer {
        private final double x, y, z;
        private final String dimension;
        public LocalPlayer(double x, double y, double z, String dimension) { this.x = x; this.y = y; this.z = z; this.dimension = dimension; }
        public int getBlockX() { return (int) Math.floor(x); }
        public int getBlockY() { return (int) Math.floor(y); }
        public int getBlockZ() { return (int) Math.floor(z); }
        public Level level() { return new Level(new DimensionKey(dimension)); }
        /**
         * Adds the message to this list instead of the game's chat screen.
         */
        public void sendSystemMessage(Component message) { INSTANCE.chat.add(message); }
    }
}
