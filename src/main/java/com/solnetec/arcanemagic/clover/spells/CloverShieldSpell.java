/*
 * On cast, gives the caster Absorption II and a shorter Resistance I. It draws a stepped ring of
 * totem and wax particles, adds sparks around the body, plays the totem sound, and always returns
 * success.
 */
package com.solnetec.arcanemagic.clover.spells;

import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellContext;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class CloverShieldSpell extends Spell {
    private static final int DURATION_TICKS = 160;

    public CloverShieldSpell(ResourceLocation id) {
        super(id, new Builder().manaCost(24).cooldownTicks(600).durationTicks(DURATION_TICKS).requiredLevel(2));
    }

    @Override
    public SpellCastResult execute(SpellContext context) {
        ServerPlayer caster = context.caster();

        // Amplifier 1 is level II. This reads the constant directly, which equals the duration
        // given to the builder.
        caster.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, DURATION_TICKS, 1, false, true, true));
        // Resistance lasts a fixed 100 ticks, so it ends 60 ticks before the Absorption.
        caster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 0, false, true, true));

        // There are 32 points 11.25 degrees apart at a fixed radius of 0.85. Height is (i%8)*0.28,
        // so it climbs from 0.15 to 2.11 above the feet across each eighth of the circle (i=7
        // gives 0.15+1.96) and repeats four times. Even points use totem and odd points use wax.
        for (int i = 0; i < 32; i++) {
            double angle = (Math.PI * 2.0D * i) / 32.0D;
            double radius = 0.85D;
            double x = caster.getX() + Math.cos(angle) * radius;
            double z = caster.getZ() + Math.sin(angle) * radius;
            context.level().sendParticles(
                    i % 2 == 0 ? ParticleTypes.TOTEM_OF_UNDYING : ParticleTypes.WAX_ON,
                    x, caster.getY() + 0.15D + ((i % 8) * 0.28D), z,
                    1, 0.0D, 0.02D, 0.0D, 0.015D
            );
        }
        // Sixteen sparks spread about the body, one block above the feet.
        context.level().sendParticles(
                ParticleTypes.ELECTRIC_SPARK,
                caster.getX(), caster.getY() + 1.0D, caster.getZ(),
                16, 0.55D, 0.70D, 0.55D, 0.06D
        );
        // A null player sends the sound to every nearby listener, the caster included.
        context.level().playSound(
                null,
                caster.blockPosition(),
                SoundEvents.TOTEM_USE,
                SoundSource.PLAYERS,
                0.7F,
                1.25F
        );

        return SpellCastResult.SUCCESS;
    }
}
