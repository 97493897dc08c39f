// Stand-in for Minecraft's chat Component (the game is not rebuilt): text with formatting, click and hover
// events and appended parts; toString gives the plain text with each click action after its part.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

public final class Component {
    public record Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
        public Style withClickEvent(ClickEvent e) { return new Style(e, hoverEvent); }
        public Style withHoverEvent(HoverEvent e) { return new Style(clickEvent, e); }
    }

    private final String text;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private Style style = new Style(null, null);
    private final List<Component> siblings = new ArrayList<>();
    private Component(String text) { this.text = text; }
    public static Component literal(String text) { return new Component(text); }

    public Component withStyle(ChatFormatting... formats) { this.formats.addAll(Arrays.asList(formats)); return this; }
    public Component withStyle(UnaryOperator<Style> change) { style = change.apply(style); return this; }
    public Component append(Component sibling) { siblings.add(sibling); return this; }

    /**
     * The game's toString prints a debug form; this one drops formats and hover text.
     */
    @Override public String toString() {
        var out = new StringBuilder(text);
        if (style.clickEvent() != null) out.append(style.clickEvent());
        siblings.forEach(out::append);
        return out.toString();
    }
}
