// Stand-in for Minecraft's LevelResource (the game is not rebuilt): a place inside a world's folder.
package net.minecraft.world.level.storage;

public record LevelResource(String path) {
    public static final LevelResource ROOT = new LevelResource(".");
}
