// Stand-in for Minecraft's ClickEvent (the game is not rebuilt): printed after its text as {suggest: ...} or {run: ...}.
package net.minecraft.network.chat;

public interface ClickEvent {
    record SuggestCommand(String command) implements ClickEvent { @Override public String toString() { return "{suggest: " + command + "}"; } }
    record RunCommand(String command) implements ClickEvent { @Override public String toString() { return "{run: " + command + "}"; } }
}
