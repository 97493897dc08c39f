// Stand-in for Minecraft's ChatFormatting (the game is not rebuilt): the colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting { GOLD, AQUA, GREEN, RED, GRAY, STRIKETHROUGH }
