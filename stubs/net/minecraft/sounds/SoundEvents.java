// Stand-in for Minecraft's SoundEvents: plain named constants.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game's constants, none of these sound events is entered in the sound event registry.
 */
public final class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.player.levelup"));
    public static final SoundEvent BLAZE_SHOOT = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.blaze.shoot"));
    public static final SoundEvent TOTEM_USE = new SoundEvent(ResourceLocation.withDefaultNamespace("item.totem.use"));
    public static final SoundEvent FIRECHARGE_USE = new SoundEvent(ResourceLocation.withDefaultNamespace("item.firecharge.use"));
    public static final SoundEvent PLAYER_SPLASH = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.player.splash"));
    public static final SoundEvent STONE_BREAK = new SoundEvent(ResourceLocation.withDefaultNamespace("block.stone.break"));
    public static final SoundEvent PHANTOM_FLAP = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.phantom.flap"));

    private SoundEvents() {
    }
}
