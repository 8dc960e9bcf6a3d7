// Stand-in for Minecraft's BuiltInRegistries: the filled item and creative tab registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = Registry.forKey(Registries.ITEM);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = Registry.forKey(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }
}
