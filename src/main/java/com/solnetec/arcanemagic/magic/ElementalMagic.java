/*
 * Registers forty elemental spells and four affinities: fire, water, earth and wind. Each affinity
 * lists its ten spells in rising required level. AffinityManager and MagicProgression look up
 * spells by these ids and skip any id they cannot find, so bootstrap has to run before affinities
 * are assigned or progressed. Spells and affinities both use the arcane_magic namespace, so an
 * affinity's spell names resolve to the same ids the spells were registered under.
 */
package com.solnetec.arcanemagic.magic;

import com.solnetec.arcanemagic.registry.ModRegistries;

import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;

public final class ElementalMagic
{
	private ElementalMagic()
	{
	}

	/**
	 * Builds an id in the arcane_magic namespace, the same namespace ElementalAffinity uses for
	 * its own id.
	 */
	private static ResourceLocation id(String name)
	{
		return ResourceLocation.fromNamespaceAndPath("arcane_magic", name);
	}

	/**
	 * Each add call passes a name, effect, mana cost, cooldown and required level. Within each
	 * element the required level runs from 1 to 10, so a new player holds only the first spell and
	 * gains one more per level up to level 10.
	 */
	public static void bootstrap()
	{
		add("fireball", ElementalSpell.Effect.FIREBALL, 18, 100, 1);
		add("ember_bolt", ElementalSpell.Effect.EMBER_BOLT, 12, 60, 2);
		add("fireburst", ElementalSpell.Effect.FIREBURST, 28, 240, 3);
		add("flame_dash", ElementalSpell.Effect.FLAME_DASH, 20, 180, 4);
		add("phoenix_guard", ElementalSpell.Effect.PHOENIX_GUARD, 30, 360, 5);
		add("meteorfall", ElementalSpell.Effect.METEORFALL, 38, 500, 6);
		add("cinder_prison", ElementalSpell.Effect.CINDER_PRISON, 34, 360, 7);
		add("inferno_wave", ElementalSpell.Effect.INFERNO_WAVE, 38, 420, 8);
		add("solar_lance", ElementalSpell.Effect.SOLAR_LANCE, 42, 480, 9);
		add("dragon_roar", ElementalSpell.Effect.DRAGON_ROAR, 48, 560, 10);

		add("water_bolt", ElementalSpell.Effect.WATER_BOLT, 12, 60, 1);
		add("tide_pull", ElementalSpell.Effect.TIDE_PULL, 18, 140, 2);
		add("water_heal", ElementalSpell.Effect.WATER_HEAL, 24, 240, 3);
		add("frost_bind", ElementalSpell.Effect.FROST_BIND, 20, 180, 4);
		add("geyser", ElementalSpell.Effect.GEYSER, 27, 300, 5);
		add("tidal_ward", ElementalSpell.Effect.TIDAL_WARD, 34, 420, 6);
		add("ice_shards", ElementalSpell.Effect.ICE_SHARDS, 32, 340, 7);
		add("healing_tide", ElementalSpell.Effect.HEALING_TIDE, 38, 420, 8);
		add("mirror_pool", ElementalSpell.Effect.MIRROR_POOL, 42, 480, 9);
		add("tsunami", ElementalSpell.Effect.TSUNAMI, 50, 580, 10);

		add("earth_spike", ElementalSpell.Effect.EARTH_SPIKE, 16, 100, 1);
		add("stone_skin", ElementalSpell.Effect.STONE_SKIN, 17, 140, 2);
		add("earth_ward", ElementalSpell.Effect.EARTH_WARD, 25, 240, 3);
		add("seismic_wave", ElementalSpell.Effect.SEISMIC_WAVE, 27, 280, 4);
		add("crystal_shards", ElementalSpell.Effect.CRYSTAL_SHARDS, 30, 340, 5);
		add("mountain_bastion", ElementalSpell.Effect.MOUNTAIN_BASTION, 36, 440, 6);
		add("ore_barrage", ElementalSpell.Effect.ORE_BARRAGE, 34, 360, 7);
		add("root_snare", ElementalSpell.Effect.ROOT_SNARE, 38, 420, 8);
		add("crystal_aegis", ElementalSpell.Effect.CRYSTAL_AEGIS, 44, 500, 9);
		add("tectonic_slam", ElementalSpell.Effect.TECTONIC_SLAM, 50, 580, 10);

		add("wind_burst", ElementalSpell.Effect.WIND_BURST, 14, 100, 1);
		add("air_slash", ElementalSpell.Effect.AIR_SLASH, 16, 120, 2);
		add("wind_step", ElementalSpell.Effect.WIND_STEP, 22, 200, 3);
		add("cyclone", ElementalSpell.Effect.CYCLONE, 26, 260, 4);
		add("sky_lance", ElementalSpell.Effect.SKY_LANCE, 30, 340, 5);
		add("storm_call", ElementalSpell.Effect.STORM_CALL, 38, 480, 6);
		add("wind_blade", ElementalSpell.Effect.WIND_BLADE, 32, 340, 7);
		add("feather_fall", ElementalSpell.Effect.FEATHER_FALL, 36, 400, 8);
		add("tornado", ElementalSpell.Effect.TORNADO, 44, 500, 9);
		add("thunderclap", ElementalSpell.Effect.THUNDERCLAP, 50, 580, 10);

		// These names must match the add calls above exactly. A misspelled name becomes an id with
		// no registered spell, and the unlock code skips that id without any error.
		registerAffinity("fire",
				"fireball", "ember_bolt", "fireburst", "flame_dash", "phoenix_guard", "meteorfall", "cinder_prison",
				"inferno_wave", "solar_lance", "dragon_roar");
		registerAffinity("water",
				"water_bolt", "tide_pull", "water_heal", "frost_bind", "geyser", "tidal_ward", "ice_shards",
				"healing_tide", "mirror_pool", "tsunami");
		registerAffinity("earth",
				"earth_spike", "stone_skin", "earth_ward", "seismic_wave", "crystal_shards", "mountain_bastion",
				"ore_barrage", "root_snare", "crystal_aegis", "tectonic_slam");
		registerAffinity("wind",
				"wind_burst", "air_slash", "wind_step", "cyclone", "sky_lance", "storm_call", "wind_blade",
				"feather_fall", "tornado", "thunderclap");
	}

	/**
	 * The spell is built with the same id it is registered under, so its own id and its registry
	 * key agree.
	 */
	private static void spell(
			String name,
			ElementalSpell.Effect effect,
			int mana,
			int cooldown,
			int level)
	{
		var spellId = id(name);
		ModRegistries.SPELLS.register(
				spellId,
				new ElementalSpell(spellId, effect, mana, cooldown, level));
	}

	/**
	 * Forwards its arguments unchanged to spell; the table in bootstrap goes through this shorter
	 * name.
	 */
	private static void add(
			String name,
			ElementalSpell.Effect effect,
			int mana,
			int cooldown,
			int level)
	{
		spell(name, effect, mana, cooldown, level);
	}

	/**
	 * Maps each name to an arcane_magic id in the order given, and that order becomes the
	 * affinity's starting spell list.
	 */
	private static void registerAffinity(String element, String... names)
	{
		ModRegistries.AFFINITIES.register(
				id(element),
				new ElementalAffinity(
						element,
						Arrays.stream(names)
								.map(ElementalMagic::id)
								.toList()));
	}
}
