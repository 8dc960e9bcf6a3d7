/*
 * Declares the mod's numeric mana and magic-experience settings on one shared builder and builds
 * them into a single spec, whose typed values are read elsewhere at runtime.
 */
package com.solnetec.arcanemagic.config;

import net.neoforged.neoforge.common.ModConfigSpec;

@SuppressWarnings("deprecation")
public final class ArcaneMagicConfig {
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	/**
	 * Each defineInRange pairs a default with inclusive bounds; baseMaxMana, for example, defaults
	 * to 50.0 and must lie between 1.0 and 10000.0.
	 */
	public static final ModConfigSpec.DoubleValue BASE_MAX_MANA = BUILDER
			.comment("Mana maximo base al elegir una afinidad, antes de bonificaciones por nivel.")
			.defineInRange("baseMaxMana", 50.0, 1.0, 10000.0);
	public static final ModConfigSpec.DoubleValue MAX_MANA_PER_LEVEL = BUILDER
			.comment("Mana maximo adicional otorgado por cada nivel magico por encima del 1.")
			.defineInRange("maxManaPerLevel", 5.0, 0.0, 1000.0);
	public static final ModConfigSpec.DoubleValue MANA_REGEN_PER_SECOND = BUILDER
			.comment("Regeneracion de mana pasiva, en puntos de mana por segundo.")
			.defineInRange("manaRegenPerSecond", 1.0, 0.0, 1000.0);
	public static final ModConfigSpec.IntValue XP_PER_MAGIC_LEVEL = BUILDER
			.comment("Experiencia magica necesaria para subir de nivel magico (formula simple: nivel * este valor).")
			.defineInRange("xpPerMagicLevel", 100, 1, 1000000);
	public static final ModConfigSpec.DoubleValue MAGIC_XP_PER_MOB_XP = BUILDER
			.comment("Experiencia magica recibida por cada punto de experiencia que suelta una criatura derrotada.")
			.defineInRange("magicXpPerMobXp", 1.0, 0.0, 100.0);

	/**
	 * This is built only after every define above, because static fields initialize from top to
	 * bottom; a value declared below this line would not be part of SPEC.
	 */
	public static final ModConfigSpec SPEC = BUILDER.build();

	private ArcaneMagicConfig() {
	}
}
