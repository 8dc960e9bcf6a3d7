// Stand-in for Minecraft's KeyMapping: a named key with its queued clicks and held state; while its conflict
// context is inactive (IN_GAME with a screen open) it takes no clicks and reads as not down.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    /** Every mapping registered through RegisterKeyMappingsEvent. */
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final IKeyConflictContext context;
    private final int keyCode;
    private final String category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type,
                      int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKeyCode() { return keyCode; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return down && context.isActive(); }

    /** The key goes down (one click when the context is active) or comes up. */
    public void setDown(boolean down) {
        if (down && context.isActive()) clickCount++;
        this.down = down;
    }
}
