package com.solnetec.arcanemagic.clover.spells;

import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellContext;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class CloverBlessingSpell extends Spell {
    private static final int DURATION_TICKS = 200;

    public CloverBlessingSpell(ResourceLocation id) {
        // The duration is passed through the builder, so execute reads it back with
        // getDurationTicks instead of the constant.
        super(id, new Builder().manaCost(18).cooldownTicks(400).durationTicks(DURATION_TICKS).requiredLevel(1));
    }

    @Override
    public SpellCastResult execute(SpellContext context) {
        ServerPlayer caster = context.caster();
        ServerLevel level = context.level();

        // Amplifier 0 is level I. The flags make both effects non-ambient, with visible particles
        // and an icon.
        caster.addEffect(new MobEffectInstance(MobEffects.REGENERATION, getDurationTicks(), 0, false, true, true));
        caster.addEffect(new MobEffectInstance(MobEffects.LUCK, getDurationTicks(), 0, false, true, true));

        // There are 24 points 15 degrees apart, and the radius wobbles by up to 0.12 around 0.75.
        // For example, i=2 gives 0.75+0.12*sin(1.6), which is about 0.87. Even points use happy
        // villager and odd points use end rod. Height steps by (i%4)*0.35, so it runs from 0.25 to
        // 1.30 above the feet.
        for (int i = 0; i < 24; i++) {
            double angle = (Math.PI * 2.0D * i) / 24.0D;
            double radius = 0.75D + (0.12D * Math.sin(i * 0.8D));
            double x = caster.getX() + (Math.cos(angle) * radius);
            double z = caster.getZ() + (Math.sin(angle) * radius);
            level.sendParticles(
                    i % 2 == 0 ? ParticleTypes.HAPPY_VILLAGER : ParticleTypes.END_ROD,
                    x, caster.getY() + 0.25D + ((i % 4) * 0.35D), z,
                    1, 0.0D, 0.02D, 0.0D, 0.01D
            );
        }
        // Twelve totem particles are spread around chest height, one block above the feet.
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, caster.getX(), caster.getY() + 1.0D, caster.getZ(), 12, 0.30D, 0.65D, 0.30D, 0.08D);
        // A null player means the sound goes to every nearby listener, the caster included.
        level.playSound(
                null,
                caster.blockPosition(),
                SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS,
                0.50F,
                1.8F
        );

        return SpellCastResult.SUCCESS;
    }
}
