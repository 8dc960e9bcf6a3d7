// Stand-in for Minecraft's Component: chat text, either literal or translated through the lang files.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    String getString();

    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }
}
