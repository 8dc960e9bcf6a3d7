/*
 * On cast, spawns a vanilla small fireball just in front of the caster's eyes and sends it along
 * their look direction. It also puffs flame and smoke at the spawn point, plays the blaze shooting
 * sound, and always returns success.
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
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

public final class CloverFireballSpell extends Spell {
    public CloverFireballSpell(ResourceLocation id) {
        super(id, new Spell.Builder()
                .manaCost(22)
                .cooldownTicks(160)
                .range(24.0D)
                .damage(5.0F)
                .requiredLevel(2));
    }

    @Override
    public SpellCastResult execute(SpellContext context) {
        ServerPlayer caster = context.caster();
        // Normalizing makes the scale factors below mean distances in blocks.
        Vec3 direction = caster.getLookAngle().normalize();
        // The spawn point is 0.7 blocks out along the look. For example, looking straight down
        // puts it 0.7 below the eyes.
        Vec3 origin = caster.getEyePosition().add(direction.scale(0.7D));

        // The look direction scaled to 0.75 is the movement vector handed to the fireball, and the
        // caster is passed as its owner.
        SmallFireball fireball = new SmallFireball(context.level(), caster, direction.scale(0.75D));
        // This moves the fireball to the spawn point, which is also where the particles below
        // appear.
        fireball.setPos(origin.x, origin.y, origin.z);
        context.level().addFreshEntity(fireball);
        context.level().sendParticles(
                ParticleTypes.FLAME,
                origin.x, origin.y, origin.z,
                12, 0.18D, 0.18D, 0.18D, 0.04D
        );
        context.level().sendParticles(
                ParticleTypes.SMOKE,
                origin.x, origin.y, origin.z,
                5, 0.12D, 0.12D, 0.12D, 0.02D
        );
        // A null player sends the sound to every nearby listener, the caster included.
        context.level().playSound(
                null,
                caster.blockPosition(),
                SoundEvents.BLAZE_SHOOT,
                SoundSource.PLAYERS,
                0.8F,
                1.15F
        );

        return SpellCastResult.SUCCESS;
    }
}
