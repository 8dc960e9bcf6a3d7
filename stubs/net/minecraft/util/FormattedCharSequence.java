// Stand-in for Minecraft's FormattedCharSequence: one line of already-resolved text ready to draw.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
