// Stand-in for Minecraft's ChatFormatting: plain constants (the stand-in prints text without colour).
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, GRAY, GOLD, RED, GREEN, AQUA, YELLOW, WHITE
}
