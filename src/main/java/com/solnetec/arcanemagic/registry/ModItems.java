/*
 * Registers every item of the mod in one deferred item register under the arcane_magic namespace:
 * a focus, seven wands that reuse the focus class, a mana crystal and fifty grimoire styles. Each
 * item constructor runs inside a lambda when ITEMS performs registration, not when the class
 * loads. GRIMOIRE_VARIANTS gathers the grimoire holders in style order for code that needs all of
 * them, such as the creative tab.
 */
package com.solnetec.arcanemagic.registry;

import com.solnetec.arcanemagic.item.CloverFocusItem;
import com.solnetec.arcanemagic.item.GrimoireItem;
import com.solnetec.arcanemagic.item.ManaCrystalItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items del mod. Afinidades, hechizos y habilidades se registran como datos
 * en ModRegistries/ElementalMagic.
 */
public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("arcane_magic");

    /**
     * stacksTo(1) makes each focus and wand unstackable, while the mana crystal below keeps the
     * default stack size.
     */
    public static final DeferredHolder<Item, CloverFocusItem> CLOVER_FOCUS =
            ITEMS.register("clover_focus", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));

    // Varitas: tambien son CloverFocusItem.
    public static final DeferredHolder<Item, CloverFocusItem> ELDER_WAND =
            ITEMS.register("elder_wand", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CloverFocusItem> SUNFIRE_WAND =
            ITEMS.register("sunfire_wand", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CloverFocusItem> MOONSTONE_WAND =
            ITEMS.register("moonstone_wand", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CloverFocusItem> THORN_WAND =
            ITEMS.register("thorn_wand", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CloverFocusItem> CRYSTAL_WAND =
            ITEMS.register("crystal_wand", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CloverFocusItem> STORM_WAND =
            ITEMS.register("storm_wand", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CloverFocusItem> STAR_WAND =
            ITEMS.register("star_wand", () -> new CloverFocusItem(new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ManaCrystalItem> MANA_CRYSTAL =
            ITEMS.register("mana_crystal", () -> new ManaCrystalItem(new Item.Properties()));

    /**
     * The plain grimoire is style 1, and the loop below starts at 2 so that no style is used
     * twice.
     */
    public static final DeferredHolder<Item, GrimoireItem> GRIMOIRE =
            ITEMS.register("grimoire", () -> new GrimoireItem(new Item.Properties().stacksTo(1), 1));

    /**
     * This line has to stay after GRIMOIRE, because static fields initialize in order and
     * createGrimoireVariants reads GRIMOIRE, which would still be null if this line came first.
     */
    public static final List<DeferredHolder<Item, GrimoireItem>> GRIMOIRE_VARIANTS = createGrimoireVariants();

    // Registra grimoire_02..grimoire_50; el numero de la variante se pasa al GrimoireItem.
    private static List<DeferredHolder<Item, GrimoireItem>> createGrimoireVariants() {
        List<DeferredHolder<Item, GrimoireItem>> variants = new ArrayList<>();
        variants.add(GRIMOIRE);

        for (int variant = 2; variant <= 50; variant++) {
            // The value is copied into a local so each lambda captures its own style, since the
            // changing loop counter cannot be captured.
            int style = variant;
            // Locale.ROOT keeps the padded digits ASCII whatever the default locale is, so every
            // id stays a valid resource path.
            String id = String.format(Locale.ROOT, "grimoire_%02d", variant);
            variants.add(ITEMS.register(id, () -> new GrimoireItem(new Item.Properties().stacksTo(1), style)));
        }

        // Immutable copy with 50 entries. Index 0 is GRIMOIRE with style 1, and index n is the
        // variant with style n + 1.
        return List.copyOf(variants);
    }

    private ModItems() {
    }
}
