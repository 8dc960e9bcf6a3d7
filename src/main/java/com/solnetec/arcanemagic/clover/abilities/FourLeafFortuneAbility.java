/*
 * A passive ability that the server tick calls every tick, but it only rolls once every 20 game
 * ticks, with a 5% chance of giving the player a short, hidden Luck effect.
 */
package com.solnetec.arcanemagic.clover.abilities;

import com.solnetec.arcanemagic.magic.ability.Ability;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class FourLeafFortuneAbility extends Ability {
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static final float CHANCE = 0.05F;

    public FourLeafFortuneAbility(ResourceLocation id) {
        super(id, Component.translatable("ability.arcane_magic.four_leaf_fortune"));
    }

    @Override
    public void onServerTick(ServerPlayer player, PlayerMagicData data) {
        // The roll only happens when game time is 0, 20, 40 and so on. At 0.05 per roll, a success
        // takes 20 rolls on average, about 400 ticks.
        if (player.level().getGameTime() % CHECK_INTERVAL_TICKS != 0L) {
            return;
        }
        if (player.getRandom().nextFloat() < CHANCE) {
            player.addEffect(new MobEffectInstance(MobEffects.LUCK, 60, 0, true, false, false));
        }
    }
}
