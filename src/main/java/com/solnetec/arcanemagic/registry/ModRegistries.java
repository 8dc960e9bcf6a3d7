package com.solnetec.arcanemagic.registry;

import com.solnetec.arcanemagic.magic.ElementalMagic;
import com.solnetec.arcanemagic.magic.MagicAffinity;
import com.solnetec.arcanemagic.magic.ability.Ability;
import com.solnetec.arcanemagic.magic.spell.Spell;

/**
 * Registros de contenido del mod (datos, no objetos de mundo). Se llenan en
 * ElementalMagic.bootstrap() y luego se bloquean.
 */
public final class ModRegistries {

    public static final SimpleRegistry<MagicAffinity> AFFINITIES = new SimpleRegistry<>();
    public static final SimpleRegistry<Spell> SPELLS = new SimpleRegistry<>();
    public static final SimpleRegistry<Ability> ABILITIES = new SimpleRegistry<>();

    private ModRegistries() {
    }

    /** Llama a la carga de contenido (afinidades, hechizos, habilidades) y bloquea. */
    public static void bootstrap() {
        ElementalMagic.bootstrap();
        AFFINITIES.lock();
        SPELLS.lock();
        ABILITIES.lock();
    }
}
