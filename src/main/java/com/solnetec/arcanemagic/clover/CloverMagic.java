/*
 * Registers the spells and the ability before the affinity whose starting lists name those ids.
 */
package com.solnetec.arcanemagic.clover;

import com.solnetec.arcanemagic.registry.ModRegistries;

public final class CloverMagic {
    private CloverMagic() {
    }

    public static void bootstrap() {
        CloverSpells.register();
        CloverAbilities.register();
        ModRegistries.AFFINITIES.register(CloverAffinity.ID, new CloverAffinity());
    }
}
