/*
 * Casts a straight bolt from the caster's eyes. It picks the nearest living entity within range
 * whose centre lies near the look line, damages it as a player attack, then draws a particle trail
 * and plays a sound. Mana, cooldown and level appear only as builder settings passed to the
 * superclass, and execute itself checks none of them.
 */
package com.solnetec.arcanemagic.clover.spells;

import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellContext;

import java.util.Comparator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class CloverBoltSpell extends Spell {
    public CloverBoltSpell(ResourceLocation id) {
        super(id, new Builder().manaCost(10).cooldownTicks(40).range(20.0D).damage(4.0F).requiredLevel(1));
    }

    @Override
    public SpellCastResult execute(SpellContext context) {
        ServerPlayer caster = context.caster();
        ServerLevel level = context.level();
        Vec3 eye = caster.getEyePosition();
        // The look vector is unit length, so its dot product with a normalized offset is the
        // cosine of the angle to the target. The 0.95 limit keeps targets within about 18 degrees
        // of the line.
        Vec3 look = caster.getLookAngle();

        // The nearest living entity within range whose centre lies close to the look direction
        // takes the bolt.
        LivingEntity target = level.getEntitiesOfClass(LivingEntity.class, caster.getBoundingBox().inflate(getRange()),
                        e -> e != caster && e.distanceToSqr(caster) <= getRange() * getRange())
                .stream()
                .filter(e -> e.getBoundingBox().getCenter().subtract(eye).normalize().dot(look) > 0.95D)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(caster)))
                .orElse(null);
        if (target != null) {
            target.hurt(caster.damageSources().playerAttack(caster), getDamage());
        }

        // The trail runs to the target, or to the full range when nothing was hit.
        double length = target != null ? Math.sqrt(target.distanceToSqr(caster)) : getRange();
        // Particles start 1 block out and step 1.5 along the look line, not toward the target.
        // With no hit and range 20, they land at 1, 2.5 and so on up to 19, which is thirteen
        // points.
        for (double d = 1.0D; d <= length; d += 1.5D) {
            Vec3 p = eye.add(look.scale(d));
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, p.x, p.y, p.z, 2, 0.05D, 0.05D, 0.05D, 0.0D);
        }
        level.playSound(null, caster.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.6F, 1.6F);

        // SUCCESS is returned even when nothing was hit.
        return SpellCastResult.SUCCESS;
    }
}
