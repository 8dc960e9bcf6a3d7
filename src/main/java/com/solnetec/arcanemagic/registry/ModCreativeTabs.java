/*
 * Registers one creative tab under the arcane_magic namespace, with a translatable title and its
 * icon and contents taken from ModItems. The item lookups sit inside lambdas, so they run only
 * when the tab is built or shown, after the item holders are registered. Resolving them when the
 * class loads would fail.
 */
package com.solnetec.arcanemagic.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Pestaña creativa del mod.
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "arcane_magic");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARCANE_MAGIC_TAB =
            CREATIVE_MODE_TABS.register("arcane_magic_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.arcane_magic"))
                    .icon(() -> ModItems.CLOVER_FOCUS.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // These calls fix the display order: the focus, the seven wands, all fifty
                        // grimoire styles in GRIMOIRE_VARIANTS order, and then the mana crystal.
                        output.accept(ModItems.CLOVER_FOCUS.get());
                        output.accept(ModItems.ELDER_WAND.get());
                        output.accept(ModItems.SUNFIRE_WAND.get());
                        output.accept(ModItems.MOONSTONE_WAND.get());
                        output.accept(ModItems.THORN_WAND.get());
                        output.accept(ModItems.CRYSTAL_WAND.get());
                        output.accept(ModItems.STORM_WAND.get());
                        output.accept(ModItems.STAR_WAND.get());
                        ModItems.GRIMOIRE_VARIANTS.forEach(grimoire -> output.accept(grimoire.get()));
                        output.accept(ModItems.MANA_CRYSTAL.get());
                    })
                    .build());

    private ModCreativeTabs() {
    }
}
