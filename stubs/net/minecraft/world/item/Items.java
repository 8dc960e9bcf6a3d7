// Stand-in for Minecraft's Items: the vanilla items the mod names, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item FIRE_CHARGE = register("fire_charge");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item GOLDEN_SWORD = register("golden_sword");
    public static final Item DRAGON_BREATH = register("dragon_breath");
    public static final Item PACKED_ICE = register("packed_ice");
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea");
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals");
    public static final Item TRIDENT = register("trident");
    public static final Item RAW_GOLD = register("raw_gold");
    public static final Item MOSS_BLOCK = register("moss_block");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item IRON_PICKAXE = register("iron_pickaxe");
    public static final Item FEATHER = register("feather");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item BREEZE_ROD = register("breeze_rod");
    public static final Item LIGHTNING_ROD = register("lightning_rod");
    public static final Item ELYTRA = register("elytra");

    private Items() {
    }

    private static Item register(String path) {
        // Every item here is a plain Item with default properties, unlike the game, where TRIDENT
        // and ELYTRA, for example, have durability and a stack size of one.
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), new Item(new Item.Properties()));
    }
}
