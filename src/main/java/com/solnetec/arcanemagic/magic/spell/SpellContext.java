package com.solnetec.arcanemagic.magic.spell;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Context passed to a spell when it's executed.
 *
 * @param caster     the player casting the spell
 * @param level      the server level where the spell is cast
 * @param spell      the spell being executed
 */
public record SpellContext(ServerPlayer caster, ServerLevel level, Spell spell) {}
