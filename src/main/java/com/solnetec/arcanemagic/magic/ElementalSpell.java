/*
 * Casts one of forty elemental spells from a single class: each instance holds one Effect
 * constant, and execute switches on it to hurt, push, slow, ignite or buff the caster or nearby
 * living entities, or to launch a fireball or lightning bolt. Single-target effects find their
 * victim with a cone search along the caster's look direction. Area effects hand every visible
 * entity in a box around the caster to a callback, and fire areas use a sphere search around any
 * point. Velocity changes are flagged so clients receive them. Every execute path ends with shared
 * sound and particle feedback keyed on the effect's element group, and then reports success.
 */
package com.solnetec.arcanemagic.magic;

import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellContext;

import java.util.Comparator;
import java.util.function.Consumer;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Spell subclass whose only instance state is the final effect field, so all behaviour is fixed at
 * construction.
 */
public final class ElementalSpell extends Spell {

    /**
     * The forty constants form four groups of ten that playCastFeedback keys on: fire, water,
     * earth, and the rest, which are the wind names. A new constant needs a case in execute; that
     * switch statement has no default, so a missing case casts nothing but feedback and still
     * reports success. It also gets the wind sound, pitch and particle unless it is added to the
     * feedback switches.
     */
    public enum Effect {
        FIREBALL, EMBER_BOLT, FIREBURST, FLAME_DASH, PHOENIX_GUARD, METEORFALL,
        WATER_BOLT, TIDE_PULL, WATER_HEAL, FROST_BIND, GEYSER, TIDAL_WARD,
        EARTH_SPIKE, STONE_SKIN, EARTH_WARD, SEISMIC_WAVE, CRYSTAL_SHARDS, MOUNTAIN_BASTION,
        WIND_BURST, AIR_SLASH, WIND_STEP, CYCLONE, SKY_LANCE, STORM_CALL,
        CINDER_PRISON, INFERNO_WAVE, SOLAR_LANCE, DRAGON_ROAR,
        ICE_SHARDS, HEALING_TIDE, MIRROR_POOL, TSUNAMI,
        ORE_BARRAGE, ROOT_SNARE, CRYSTAL_AEGIS, TECTONIC_SLAM,
        WIND_BLADE, FEATHER_FALL, TORNADO, THUNDERCLAP
    }


    /**
     * Selects the branch taken in execute and the sound, pitch and ring particle chosen in
     * playCastFeedback.
     */
    private final Effect effect;

    /**
     * mana, cooldown and level go straight to the builder. range is 24 for every effect, while
     * execute searches with its own distance per effect, from 16 to 26.
     */
    public ElementalSpell(ResourceLocation id, Effect effect, int mana, int cooldown, int level) {
        // displayDamage has to be static because it runs inside the super(...) argument list,
        // before this.effect is assigned.
        super(id, new Builder().manaCost(mana).cooldownTicks(cooldown).requiredLevel(level).range(24).damage(displayDamage(effect)));
        this.effect = effect;
    }

    /**
     * Maps an effect to the damage figure handed to the builder. Effects that deal no direct
     * damage, such as buffs, heals, TIDE_PULL, WIND_BURST, CYCLONE or TORNADO, fall to the default
     * 0. The figure is set here apart from the hurt amounts in execute, so changing one leaves the
     * other as it is.
     */
    private static float displayDamage(Effect effect) {
        return switch (effect) {
            // execute calls hurt for neither of these effects; any hit comes from the
            // SmallFireball entity that launchFireball spawns.
            case FIREBALL, EMBER_BOLT -> 5;
            case FIREBURST -> 6;
            case METEORFALL -> 12;
            case WATER_BOLT, GEYSER -> 4;
            case EARTH_SPIKE -> 7;
            case SEISMIC_WAVE -> 6;
            case CRYSTAL_SHARDS -> 9;
            case STORM_CALL -> 5;
            case CINDER_PRISON -> 9;
            case INFERNO_WAVE -> 7;
            case SOLAR_LANCE -> 12;
            case DRAGON_ROAR -> 9;
            case AIR_SLASH -> 7;
            case ICE_SHARDS, SKY_LANCE -> 9;
            case FROST_BIND -> 5;
            case TSUNAMI -> 9;
            case ORE_BARRAGE -> 11;
            case ROOT_SNARE -> 5;
            case TECTONIC_SLAM -> 9;
            case WIND_BLADE -> 11;
            case THUNDERCLAP -> 9;
            default -> 0;
        };
    }

    /**
     * Runs the branch for this effect, then playCastFeedback, and returns SUCCESS on every path,
     * including single-target branches whose search found nothing. Every hurt call here and in
     * burnAreaAt uses a player-attack damage source owned by the caster.
     */
    @Override
    public SpellCastResult execute(SpellContext context) {
        ServerPlayer caster = context.caster();
        // Captured once as the caster's feet position. The area lambdas below read it to aim their
        // pulls and pushes, which needs it to stay effectively final.
        Vec3 pos = caster.position();
        switch (effect) {
            case FIREBALL, EMBER_BOLT -> launchFireball(context, effect == Effect.EMBER_BOLT);
            case FIREBURST -> {
                burnArea(context, 3.5, 6, 4);
                context.level().sendParticles(ParticleTypes.FLAME, pos.x, pos.y + 1, pos.z, 52, 2, 1, 2, 0.08);
            }
            case FLAME_DASH -> {
                // Zeroing y before normalising keeps the dash level whatever the pitch. Looking 45
                // degrees down along +z, for example, gives about (0,-.707,.707), then (0,0,.707),
                // then (0,0,1), so the velocity is (0,.18,1.55). Looking straight up or down
                // leaves a near-zero vector, which Vec3.normalize turns into zero, so only the .18
                // lift remains.
                Vec3 look = caster.getLookAngle().multiply(1, 0, 1).normalize();
                caster.setDeltaMovement(look.scale(1.55).add(0, .18, 0));
                // hurtMarked makes the server send the new velocity to the client, which drives a
                // player's own movement. Clearing fallDistance keeps fall built up before the dash
                // from hurting on landing.
                caster.hurtMarked = true;
                caster.fallDistance = 0;
                context.level().sendParticles(ParticleTypes.FLAME, pos.x, pos.y + .5, pos.z, 30, .35, .45, .35, .02);
            }
            case PHOENIX_GUARD -> {
                caster.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 240, 0));
                caster.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
                context.level().sendParticles(ParticleTypes.FLAME, pos.x, pos.y + 1, pos.z, 36, .5, .8, .5, .03);
            }
            case METEORFALL -> {
                // Single-target branches share one pattern: target() with an effect-specific
                // range, effects applied only when it returns non-null, and particles drawn either
                // way.
                LivingEntity target = target(context, 24);
                if (target != null) {
                    // The target takes 12 and then a radius-4 burn sphere centred on its own feet.
                    // Being at distance 0, it also passes through burnAreaAt's hurt and ignite,
                    // together with anyone within 4 blocks of it, the caster excepted. With
                    // nothing in the cone, a big fireball is launched instead.
                    target.hurt(caster.damageSources().playerAttack(caster), 12);
                    target.igniteForSeconds(6);
                    burnAreaAt(context, target.position(), 4, 5, 4);
                } else launchFireball(context, true);
                context.level().sendParticles(ParticleTypes.FLAME, pos.x, pos.y + 1, pos.z, 70, 2.8, 1.2, 2.8, .09);
            }
            case WATER_BOLT -> {
                LivingEntity target = target(context, 20);
                if (target != null) {
                    target.hurt(caster.damageSources().playerAttack(caster), 4);
                    // The push is the look direction times .7 plus .3 up; looking level along -z
                    // gives (0,.3,-.7), added to the target's current velocity.
                    push(target, caster.getLookAngle().scale(.7).add(0, .3, 0));
                }
                // Places the burst one block ahead horizontally at eye height, using the look
                // vector's x and z but the eye's y.
                context.level().sendParticles(ParticleTypes.SPLASH, caster.getX() + caster.getLookAngle().x, caster.getEyeY(), caster.getZ() + caster.getLookAngle().z, 28, .3, .3, .3, .12);
            }
            case TIDE_PULL -> {
                area(context, 5, e -> {
                    // Points from the entity toward the caster's feet with length .9. The pull is
                    // added to the current velocity, not substituted for it. An entity standing
                    // exactly at pos gives a zero vector and is not pulled.
                    Vec3 pull = pos.subtract(e.position()).normalize().scale(.9);
                    e.setDeltaMovement(e.getDeltaMovement().add(pull));
                    e.hurtMarked = true;
                });
                context.level().sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + 1, pos.z, 36, 1.8, .7, 1.8, .08);
            }
            case WATER_HEAL -> {
                caster.heal(6);
                caster.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
                context.level().sendParticles(ParticleTypes.HEART, pos.x, pos.y + 1.2, pos.z, 7, .4, .5, .4, .02);
            }
            case FROST_BIND -> {
                LivingEntity target = target(context, 18);
                if (target != null) {
                    target.hurt(caster.damageSources().playerAttack(caster), 5);
                    // Amplifier 2 is Slowness III, lasting 5 seconds.
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 2));
                }
                context.level().sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + 1, pos.z, 32, .5, .8, .5, .03);
            }
            case GEYSER -> {
                area(context, 3, e -> {
                    e.hurt(caster.damageSources().playerAttack(caster), 4);
                    // A straight 1.25 lift, whatever the entity's position inside the 3-block box.
                    push(e, new Vec3(0, 1.25, 0));
                });
                context.level().sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + .2, pos.z, 55, .8, .2, .8, .22);
            }
            case TIDAL_WARD -> {
                caster.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 400, 0));
                // Absorption II for 10 seconds and water breathing for 20 seconds.
                caster.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, 1));
                context.level().sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + 1, pos.z, 42, .7, .8, .7, .08);
            }
            case EARTH_SPIKE -> {
                LivingEntity target = target(context, 16);
                if (target != null) {
                    target.hurt(caster.damageSources().playerAttack(caster), 7);
                    // A small .5 upward hop on top of the 7 damage.
                    push(target, new Vec3(0, .5, 0));
                }
                stoneParticles(context, pos, 34);
            }
            case STONE_SKIN -> {
                caster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 140, 0));
                stoneParticles(context, pos.add(0, 1, 0), 24);
            }
            case EARTH_WARD -> {
                caster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 160, 0));
                caster.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 160, 0));
                stoneParticles(context, pos.add(0, 1, 0), 32);
            }
            case SEISMIC_WAVE -> {
                // Each visible entity in the 5-block box takes 6 damage and a .7 lift.
                area(context, 5, e -> {
                    e.hurt(caster.damageSources().playerAttack(caster), 6);
                    push(e, new Vec3(0, .7, 0));
                });
                stoneParticles(context, pos, 64);
            }
            case CRYSTAL_SHARDS -> {
                LivingEntity target = target(context, 20);
                if (target != null) {
                    target.hurt(caster.damageSources().playerAttack(caster), 9);
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 0));
                }
                context.level().sendParticles(ParticleTypes.CRIT, pos.x, pos.y + 1, pos.z, 30, .5, .6, .5, .08);
            }
            case MOUNTAIN_BASTION -> {
                // Resistance II and Absorption III, both for 13 seconds (260 ticks).
                caster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 260, 1));
                caster.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 260, 2));
                stoneParticles(context, pos.add(0, 1, 0), 48);
            }
            case WIND_BURST -> {
                // Pushes entities away from the caster's feet at 1.25 plus .3 up, with no damage.
                // An entity 3 blocks east on level ground gets (1.25,.3,0), and height differences
                // tilt the outward part.
                area(context, 5, e -> push(e, e.position().subtract(pos).normalize().scale(1.25).add(0, .3, 0)));
                context.level().sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 1, pos.z, 38, 1.6, .7, 1.6, .12);
            }
            case AIR_SLASH -> {
                LivingEntity t = target(context, 20);
                if (t != null) t.hurt(caster.damageSources().playerAttack(caster), 7);
                // Same one-block-ahead, eye-height placement as WATER_BOLT.
                context.level().sendParticles(ParticleTypes.CLOUD, caster.getX() + caster.getLookAngle().x, caster.getEyeY(), caster.getZ() + caster.getLookAngle().z, 22, .35, .35, .35, .08);
            }
            case WIND_STEP -> {
                // Speed II for 10 seconds and Jump Boost II for 5 seconds.
                caster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1));
                caster.addEffect(new MobEffectInstance(MobEffects.JUMP, 100, 1));
                context.level().sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + .2, pos.z, 24, .5, .2, .5, .05);
            }
            case CYCLONE -> {
                area(context, 6, e -> {
                    // Pulls toward a point 1.5 above the caster's feet at .45, plus a flat .65
                    // lift, so entities rise while converging. An entity 4 blocks east on level
                    // ground has the vector (-4,1.5,0), of length about 4.27. It becomes about
                    // (-.42,.16,0), and (-.42,.81,0) after the lift.
                    Vec3 swirl = pos.add(0, 1.5, 0).subtract(e.position()).normalize().scale(.45).add(0, .65, 0);
                    push(e, swirl);
                });
                context.level().sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 1, pos.z, 70, 2, 1.1, 2, .18);
            }
            case SKY_LANCE -> {
                LivingEntity target = target(context, 24);
                if (target != null) {
                    target.hurt(caster.damageSources().playerAttack(caster), 9);
                    // A straight 1.1 lift after the 9 damage.
                    push(target, new Vec3(0, 1.1, 0));
                }
                context.level().sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 1, pos.z, 40, .4, 1, .4, .08);
            }
            case STORM_CALL -> {
                LivingEntity t = target(context, 24);
                if (t != null) {
                    // This branch calls no hurt; any damage comes from the bolt entity once it is
                    // added. create can return null, which is checked, and the bolt is placed at
                    // the target's feet.
                    LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(context.level());
                    if (bolt != null) {
                        bolt.moveTo(t.getX(), t.getY(), t.getZ());
                        context.level().addFreshEntity(bolt);
                    }
                }
                context.level().sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 1, pos.z, 35, .7, .8, .7, .08);
            }
            case CINDER_PRISON -> {
                LivingEntity target = target(context, 24);
                if (target != null) {
                    // 8 damage, 6 seconds of fire and Slowness III for 5 seconds.
                    target.hurt(caster.damageSources().playerAttack(caster), 8);
                    target.igniteForSeconds(6);
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 2));
                }
                context.level().sendParticles(ParticleTypes.FLAME, pos.x, pos.y + 1, pos.z, 64, 1.5, .8, 1.5, .06);
                context.level().sendParticles(ParticleTypes.SMOKE, pos.x, pos.y + 1, pos.z, 28, 1.2, .7, 1.2, .03);
            }
            case INFERNO_WAVE -> {
                // The centre sits three blocks along the full look vector, including its vertical
                // part, so looking down moves it toward the ground. The radius-4 sphere therefore
                // reaches up to 7 blocks from the caster along the look line. The caster is
                // excluded by identity even though it is 3 blocks from the centre.
                Vec3 center = pos.add(caster.getLookAngle().scale(3));
                burnAreaAt(context, center, 4, 7, 5);
                context.level().sendParticles(ParticleTypes.FLAME, center.x, center.y + 1, center.z, 90, 2, .8, 2, .1);
                context.level().sendParticles(ParticleTypes.LAVA, center.x, center.y, center.z, 18, 1, .4, 1, .03);
            }
            case SOLAR_LANCE -> {
                LivingEntity target = target(context, 26);
                if (target != null) {
                    target.hurt(caster.damageSources().playerAttack(caster), 12);
                    target.igniteForSeconds(3);
                }
                Vec3 look = caster.getLookAngle();
                // Draws 12 points spaced 1.4 apart from the eyes, reaching 16.8 blocks. The trail
                // is drawn whether or not a target was hit, and it is shorter than the 26-block
                // search.
                for (int i = 1; i <= 12; i++) {
                    Vec3 p = caster.getEyePosition().add(look.scale(i * 1.4));
                    context.level().sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 2, .05, .05, .05, 0);
                    context.level().sendParticles(ParticleTypes.FLAME, p.x, p.y, p.z, 2, .06, .06, .06, .01);
                }
            }
            case DRAGON_ROAR -> {
                // The burn uses a radius-7 sphere about the feet with no line-of-sight check. The
                // push pass then uses the 7-block box, which requires line of sight, so an entity
                // behind a wall can be burned without being pushed.
                burnArea(context, 7, 8, 6);
                area(context, 7, e -> push(e, e.position().subtract(pos).normalize().scale(1.1).add(0, .5, 0)));
                context.level().sendParticles(ParticleTypes.FLAME, pos.x, pos.y + 1, pos.z, 120, 2.7, 1.3, 2.7, .12);
                context.level().sendParticles(ParticleTypes.LARGE_SMOKE, pos.x, pos.y + 1, pos.z, 35, 1.8, .8, 1.8, .04);
            }
            case ICE_SHARDS -> {
                LivingEntity t = target(context, 24);
                if (t != null) {
                    t.hurt(caster.damageSources().playerAttack(caster), 9);
                    // Slowness III for 6 seconds.
                    t.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 2));
                }
                context.level().sendParticles(ParticleTypes.SNOWFLAKE, pos.x, pos.y + 1, pos.z, 54, .8, .8, .8, .12);
                context.level().sendParticles(ParticleTypes.CRIT, pos.x, pos.y + 1, pos.z, 24, .6, .6, .6, .08);
            }
            case HEALING_TIDE -> {
                // Restores 12 health points, six hearts, then Regeneration II for 10 seconds.
                caster.heal(12);
                caster.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
                context.level().sendParticles(ParticleTypes.HEART, pos.x, pos.y + 1.2, pos.z, 14, .5, .7, .5, .03);
                context.level().sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + 1, pos.z, 64, .8, 1, .8, .1);
            }
            case MIRROR_POOL -> {
                caster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 180, 1));
                // Resistance II for 9 seconds and Invisibility for 4 seconds.
                caster.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 80, 0));
                context.level().sendParticles(ParticleTypes.END_ROD, pos.x, pos.y + 1, pos.z, 42, .7, .9, .7, .03);
                context.level().sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + .2, pos.z, 45, .8, .15, .8, .06);
            }
            case TSUNAMI -> {
                // The widest box, 8. Each entity takes 8 damage and is pushed outward at 1.5 plus
                // .6 up. One exactly at pos gets a zero direction and only the lift.
                area(context, 8, e -> {
                    e.hurt(caster.damageSources().playerAttack(caster), 8);
                    push(e, e.position().subtract(pos).normalize().scale(1.5).add(0, .6, 0));
                });
                context.level().sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + 1, pos.z, 110, 2.8, 1.1, 2.8, .22);
                context.level().sendParticles(ParticleTypes.BUBBLE, pos.x, pos.y + 1, pos.z, 55, 2, .9, 2, .12);
            }
            case ORE_BARRAGE -> {
                LivingEntity t = target(context, 24);
                if (t != null) {
                    t.hurt(caster.damageSources().playerAttack(caster), 11);
                    // Like WATER_BOLT's push, but with .35 lift and 11 damage.
                    push(t, caster.getLookAngle().scale(.7).add(0, .35, 0));
                }
                // The stone burst sits two blocks along the look vector rather than at the feet.
                stoneParticles(context, pos.add(caster.getLookAngle().scale(2)), 70);
                context.level().sendParticles(ParticleTypes.CRIT, pos.x, pos.y + 1, pos.z, 35, .5, .5, .5, .1);
            }
            case ROOT_SNARE -> {
                LivingEntity t = target(context, 24);
                if (t != null) {
                    t.hurt(caster.damageSources().playerAttack(caster), 5);
                    // Amplifier 3 is Slowness IV, for 8 seconds.
                    t.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 3));
                }
                context.level().sendParticles(ParticleTypes.COMPOSTER, pos.x, pos.y + .3, pos.z, 44, 1, .5, 1, .02);
                stoneParticles(context, pos, 20);
            }
            case CRYSTAL_AEGIS -> {
                // Resistance III and Absorption IV, both for 13 seconds.
                caster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 260, 2));
                caster.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 260, 3));
                context.level().sendParticles(ParticleTypes.END_ROD, pos.x, pos.y + 1, pos.z, 70, .8, 1, .8, .05);
                context.level().sendParticles(ParticleTypes.CRIT, pos.x, pos.y + 1, pos.z, 35, .5, .8, .5, .08);
            }
            case TECTONIC_SLAM -> {
                area(context, 7, e -> {
                    // Every visible entity in the 7-block box takes 11 damage and a 1.2 lift.
                    e.hurt(caster.damageSources().playerAttack(caster), 11);
                    push(e, new Vec3(0, 1.2, 0));
                });
                stoneParticles(context, pos, 110);
                context.level().sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + .2, pos.z, 55, 2, .2, 2, .04);
            }
            case WIND_BLADE -> {
                LivingEntity t = target(context, 26);
                if (t != null) {
                    t.hurt(caster.damageSources().playerAttack(caster), 11);
                    // Pushes along the look at .6 with no added lift.
                    push(t, caster.getLookAngle().scale(.6));
                }
                Vec3 look = caster.getLookAngle();
                // Draws 10 cloud points 1.5 apart, out to 15 blocks from the eyes.
                for (int i = 1; i <= 10; i++) {
                    Vec3 p = caster.getEyePosition().add(look.scale(i * 1.5));
                    context.level().sendParticles(ParticleTypes.CLOUD, p.x, p.y, p.z, 3, .05, .05, .05, .01);
                }
            }
            case FEATHER_FALL -> {
                // Slow Falling for 25 seconds and Speed II for 11 seconds.
                caster.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 500, 0));
                caster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 220, 1));
                context.level().sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 1, pos.z, 70, .8, 1, .8, .04);
                context.level().sendParticles(ParticleTypes.FALLING_SPORE_BLOSSOM, pos.x, pos.y + 1, pos.z, 24, .7, 1, .7, .02);
            }
            case TORNADO -> {
                area(context, 8, e -> {
                    // Same shape as CYCLONE, but it aims 2 blocks above the feet, pulls at .55,
                    // lifts 1.1 and uses the 8-block box.
                    Vec3 swirl = pos.add(0, 2, 0).subtract(e.position()).normalize().scale(.55).add(0, 1.1, 0);
                    push(e, swirl);
                });
                // Five stacked layers, with height rising by .55 up to 2.2 while the horizontal
                // spread shrinks by .2 from 1.7 to .9.
                for (int i = 0; i < 5; i++)
                    context.level().sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + i * .55, pos.z, 32, 1.7 - i * .2, .12, 1.7 - i * .2, .08);
                context.level().sendParticles(ParticleTypes.SWEEP_ATTACK, pos.x, pos.y + 1, pos.z, 12, 1, .7, 1, 0);
            }
            case THUNDERCLAP -> {
                area(context, 7, e -> {
                    e.hurt(caster.damageSources().playerAttack(caster), 9);
                    // 9 damage, then an outward push at 1.3 plus .8 up.
                    push(e, e.position().subtract(pos).normalize().scale(1.3).add(0, .8, 0));
                });
                context.level().sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 1, pos.z, 90, 1.8, 1.2, 1.8, .1);
                // A single FLASH particle with zero spread.
                context.level().sendParticles(ParticleTypes.FLASH, pos.x, pos.y + 1, pos.z, 1, 0, 0, 0, 0);
            }
        }
        // Feedback is played after the branch for every effect, even when a target search found
        // nothing.
        playCastFeedback(context);
        return SpellCastResult.SUCCESS;
    }

    /**
     * Chooses a sound, a pitch and a ring particle from the effect's group, plays the sound, then
     * draws the ring. The three switches list the same four groups in different orders. A constant
     * missing from one of them gets that switch's default, which is the wind value.
     */
    private void playCastFeedback(SpellContext context) {
        ServerPlayer caster = context.caster();
        Vec3 pos = caster.position();
        SoundEvent sound = switch (effect) {
            case FIREBALL, EMBER_BOLT, FIREBURST, FLAME_DASH, PHOENIX_GUARD, METEORFALL, CINDER_PRISON,
                 INFERNO_WAVE, SOLAR_LANCE, DRAGON_ROAR -> SoundEvents.FIRECHARGE_USE;
            case WATER_BOLT, TIDE_PULL, WATER_HEAL, FROST_BIND, GEYSER, TIDAL_WARD, ICE_SHARDS,
                 HEALING_TIDE, MIRROR_POOL, TSUNAMI -> SoundEvents.PLAYER_SPLASH;
            case EARTH_SPIKE, STONE_SKIN, EARTH_WARD, SEISMIC_WAVE, CRYSTAL_SHARDS, MOUNTAIN_BASTION,
                 ORE_BARRAGE, ROOT_SNARE, CRYSTAL_AEGIS, TECTONIC_SLAM -> SoundEvents.STONE_BREAK;
            default -> SoundEvents.PHANTOM_FLAP;
        };
        float pitch = switch (effect) {
            case WATER_BOLT, TIDE_PULL, WATER_HEAL, FROST_BIND, GEYSER, TIDAL_WARD, ICE_SHARDS,
                 HEALING_TIDE, MIRROR_POOL, TSUNAMI -> .82f;
            case EARTH_SPIKE, STONE_SKIN, EARTH_WARD, SEISMIC_WAVE, CRYSTAL_SHARDS, MOUNTAIN_BASTION,
                 ORE_BARRAGE, ROOT_SNARE, CRYSTAL_AEGIS, TECTONIC_SLAM -> .72f;
            case FIREBALL, EMBER_BOLT, FIREBURST, FLAME_DASH, PHOENIX_GUARD, METEORFALL, CINDER_PRISON,
                 INFERNO_WAVE, SOLAR_LANCE, DRAGON_ROAR -> 1.05f;
            default -> 1.12f;
        };
        // A null player argument means no nearby player is left out, the caster included. The
        // sound plays at volume .75 at the caster's block.
        context.level().playSound(null, caster.blockPosition(), sound, SoundSource.PLAYERS, .75f, pitch);
        SimpleParticleType particle = switch (effect) {
            case FIREBALL, EMBER_BOLT, FIREBURST, FLAME_DASH, PHOENIX_GUARD, METEORFALL, CINDER_PRISON,
                 INFERNO_WAVE, SOLAR_LANCE, DRAGON_ROAR -> ParticleTypes.FLAME;
            case WATER_BOLT, TIDE_PULL, WATER_HEAL, FROST_BIND, GEYSER, TIDAL_WARD, ICE_SHARDS,
                 HEALING_TIDE, MIRROR_POOL, TSUNAMI -> ParticleTypes.SPLASH;
            case EARTH_SPIKE, STONE_SKIN, EARTH_WARD, SEISMIC_WAVE, CRYSTAL_SHARDS, MOUNTAIN_BASTION,
                 ORE_BARRAGE, ROOT_SNARE, CRYSTAL_AEGIS, TECTONIC_SLAM -> ParticleTypes.CRIT;
            default -> ParticleTypes.CLOUD;
        };
        // Ring of particles around the caster's feet
        for (int i = 0; i < 16; i++) {
            // 16 angles 22.5 degrees apart at radius 1.15; i = 4 gives π/2, the point (x, z +
            // 1.15). Each point is sent with count 1 and a vertical spread of .55, which scatters
            // it in height.
            double a = Math.PI * 2 * i / 16.0;
            context.level().sendParticles(particle, pos.x + Math.cos(a) * 1.15, pos.y + .12, pos.z + Math.sin(a) * 1.15, 1, 0, .55, 0, .015);
        }
    }

    /**
     * big is true for EMBER_BOLT and for the METEORFALL fallback, and false for FIREBALL. Both
     * launch the same SmallFireball; big changes only the speed and the flame count.
     */
    private static void launchFireball(SpellContext context, boolean big) {
        ServerPlayer caster = context.caster();
        Vec3 look = caster.getLookAngle().normalize();
        // The spawn point is .7 blocks ahead of the eyes along the look direction.
        Vec3 spawn = caster.getEyePosition().add(look.scale(.7));
        // The constructor keeps only the direction, so the speed is set afterwards: 1.2 when big,
        // .75 otherwise.
        SmallFireball fireball = new SmallFireball(context.level(), caster, look);
        fireball.setDeltaMovement(look.scale(big ? 1.2 : .75));
        // Placing the fireball after construction puts it at the spawn point, whatever position
        // the constructor gave it.
        fireball.setPos(spawn.x, spawn.y, spawn.z);
        context.level().addFreshEntity(fireball);
        context.level().sendParticles(ParticleTypes.FLAME, spawn.x, spawn.y, spawn.z, big ? 22 : 14, .18, .18, .18, .04);
        context.level().sendParticles(ParticleTypes.SMOKE, spawn.x, spawn.y, spawn.z, 5, .1, .1, .1, .02);
    }

    // Nearest visible entity inside a narrow cone along the caster's look direction
    private static LivingEntity target(SpellContext context, double range) {
        ServerPlayer caster = context.caster();
        // Candidates come from the caster's bounding box inflated by range, a cube, so diagonal
        // ones can be farther than range; line of sight is checked first. The cone test dots the
        // unit vector from the eyes to the hitbox centre with the look vector and keeps values
        // above .92, about 23 degrees. The nearest by squared distance wins, and null is returned
        // when none pass, which every caller checks.
        return context.level().getEntitiesOfClass(LivingEntity.class, caster.getBoundingBox().inflate(range), e -> e != caster && caster.hasLineOfSight(e)).stream()
                .filter(e -> e.getBoundingBox().getCenter().subtract(caster.getEyePosition()).normalize().dot(caster.getLookAngle()) > .92)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(caster))).orElse(null);
    }

    /**
     * The callback gets every living entity with line of sight inside the caster's bounding box
     * grown by radius on each side, caster excluded. There is no distance or cone test, so a
     * radius-5 cast reaches corners over 7 blocks away diagonally.
     */
    private static void area(SpellContext context, double radius, Consumer<LivingEntity> consumer) {
        ServerPlayer caster = context.caster();
        for (LivingEntity e : context.level().getEntitiesOfClass(LivingEntity.class, caster.getBoundingBox().inflate(radius), e -> e != caster && caster.hasLineOfSight(e))) {
            consumer.accept(e);
        }
    }

    private static void burnArea(SpellContext context, double radius, float damage, int seconds) {
        // Centres the burn on the caster's feet.
        burnAreaAt(context, context.caster().position(), radius, damage, seconds);
    }

    private static void burnAreaAt(SpellContext context, Vec3 center, double radius, float damage, int seconds) {
        ServerPlayer caster = context.caster();
        // The cube only pre-filters; the lambda keeps entities whose feet lie within radius of
        // center, making the area a sphere. With radius 4, feet 3 blocks east and 3 up sit about
        // 4.24 away and are skipped though inside the cube. Only the caster is excluded, with no
        // line-of-sight check.
        AABB box = new AABB(center.x - radius, center.y - radius, center.z - radius, center.x + radius, center.y + radius, center.z + radius);
        for (LivingEntity e : context.level().getEntitiesOfClass(LivingEntity.class, box, e -> e != caster && e.position().distanceTo(center) <= radius)) {
            e.hurt(caster.damageSources().playerAttack(caster), damage);
            e.igniteForSeconds(seconds);
        }
    }

    private static void stoneParticles(SpellContext context, Vec3 pos, int count) {
        // Draws block-break particles of the default stone state, spread about .65 horizontally
        // and .7 vertically.
        context.level().sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.STONE.defaultBlockState()), pos.x, pos.y, pos.z, count, .65, .7, .65, .08);
    }

    /**
     * Adds to the current velocity rather than replacing it, so pushes stack with existing motion.
     * hurtMarked makes the server send the result to clients.
     */
    private static void push(LivingEntity entity, Vec3 delta) {
        entity.setDeltaMovement(entity.getDeltaMovement().add(delta));
        entity.hurtMarked = true;
    }
}
