/*
 * Draws a spell's icon at a GUI position. Sixteen hard-coded spell paths are drawn as a vanilla
 * item picked by itemFor. Any other spell is drawn from a 32x32 PNG looked up by its namespace and
 * path, then scaled to the requested size.
 */
package com.solnetec.arcanemagic.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SpellIconRenderer {
    private SpellIconRenderer() {}

    public static void render(GuiGraphics graphics, ResourceLocation spell, int x, int y, int size) {
        String path = spell.getPath();
        // Only the path is compared, so a spell from any namespace with one of these paths also
        // gets the item icon.
        if (path.equals("cinder_prison") || path.equals("inferno_wave") || path.equals("solar_lance")
                || path.equals("dragon_roar") || path.equals("ice_shards") || path.equals("healing_tide")
                || path.equals("mirror_pool") || path.equals("tsunami") || path.equals("ore_barrage")
                || path.equals("root_snare") || path.equals("crystal_aegis") || path.equals("tectonic_slam")
                || path.equals("wind_blade") || path.equals("feather_fall") || path.equals("tornado")
                || path.equals("thunderclap")) {
            // This branch draws the item at its normal item size and does not use the size
            // argument.
            graphics.renderItem(new ItemStack(itemFor(path)), x, y);
            return;
        }
        // For example, arcane_magic:clover_bolt resolves to
        // arcane_magic:textures/gui/spells/clover_bolt.png.
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(spell.getNamespace(), "textures/gui/spells/" + path + ".png");
        // Push and pop keep the translate and scale from leaking into whatever is drawn after this
        // call.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0.0F);
        // Translating before scaling keeps x and y in unscaled GUI units, and size 16 gives a 0.5
        // scale, so the 32x32 blit covers 16x16.
        graphics.pose().scale(size / 32.0F, size / 32.0F, 1.0F);
        graphics.blit(texture, 0, 0, 0.0F, 0.0F, 32, 32, 32, 32);
        graphics.pose().popPose();
    }

    private static Item itemFor(String id) {
        return switch (id) {
            case "cinder_prison" -> Items.FIRE_CHARGE;
            case "inferno_wave" -> Items.BLAZE_POWDER;
            case "solar_lance" -> Items.GOLDEN_SWORD;
            case "dragon_roar" -> Items.DRAGON_BREATH;
            case "ice_shards" -> Items.PACKED_ICE;
            case "healing_tide" -> Items.HEART_OF_THE_SEA;
            case "mirror_pool" -> Items.PRISMARINE_CRYSTALS;
            case "tsunami" -> Items.TRIDENT;
            case "ore_barrage" -> Items.RAW_GOLD;
            case "root_snare" -> Items.MOSS_BLOCK;
            case "crystal_aegis" -> Items.AMETHYST_SHARD;
            case "tectonic_slam" -> Items.IRON_PICKAXE;
            case "wind_blade" -> Items.FEATHER;
            case "feather_fall" -> Items.PHANTOM_MEMBRANE;
            case "tornado" -> Items.BREEZE_ROD;
            case "thunderclap" -> Items.LIGHTNING_ROD;
            // Any path without its own case lands here.
            default -> Items.ELYTRA;
        };
    }
}
