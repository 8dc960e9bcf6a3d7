package com.solnetec.arcanemagic.magic.spell;

/**
 * Result of a spell cast attempt.
 */
public enum SpellCastResult {
    /**
     * Constant names, lowercased, form the cast-result translation keys, so renaming one needs a
     * new language entry.
     */
    SUCCESS,
    NOT_UNLOCKED,
    LEVEL_TOO_LOW,
    ON_COOLDOWN,
    NOT_ENOUGH_MANA,
    NO_AFFINITY,
    FAILED
}
