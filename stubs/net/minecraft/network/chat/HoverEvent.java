// Stand-in for Minecraft's HoverEvent (the game is not rebuilt): text shown when pointing at a message part.
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {}
}
