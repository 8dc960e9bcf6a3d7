/*
 * Holds the two key mappings for casting and selecting spells, grouped under one controls
 * category.
 */
package com.solnetec.arcanemagic.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;
import org.lwjgl.glfw.GLFW;

public final class KeyBindings {
    public static final String CATEGORY = "key.category.arcane_magic";

    /**
     * Defaults to C without modifiers, and like the select key it only conflicts with other
     * in-game bindings.
     */
    public static final KeyMapping CAST_SPELL = new KeyMapping(
            "key.arcane_magic.cast_spell", KeyConflictContext.IN_GAME,
            KeyModifier.NONE, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C, CATEGORY);
    public static final KeyMapping SELECT_SPELL = new KeyMapping(
            "key.arcane_magic.select_spell", KeyConflictContext.IN_GAME,
            KeyModifier.NONE, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R, CATEGORY);

    private KeyBindings() {}
}
