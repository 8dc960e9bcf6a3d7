/*
 * Wires the mod into NeoForge and runs the server-side upkeep of each player's magic data. The
 * constructor attaches the item, creative-tab and attachment registers to the mod bus. It also
 * queues `ModRegistries` bootstrap for common setup, registers the common config and subscribes
 * this instance to the game bus. The game-bus handlers act only on `ServerPlayer`s. They push the
 * `MAGIC_DATA` attachment to the client on login, respawn and dimension change, and convert mob
 * experience drops into magic experience. On every tick they regenerate mana and tick abilities
 * for players who have an affinity.
 */
package com.solnetec.arcanemagic;

import com.mojang.logging.LogUtils;
import com.solnetec.arcanemagic.config.ArcaneMagicConfig;
import com.solnetec.arcanemagic.magic.MagicProgression;
import com.solnetec.arcanemagic.magic.ability.AbilityManager;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.network.ArcaneMagicNetwork;
import com.solnetec.arcanemagic.registry.ModAttachments;
import com.solnetec.arcanemagic.registry.ModCreativeTabs;
import com.solnetec.arcanemagic.registry.ModItems;
import com.solnetec.arcanemagic.registry.ModRegistries;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;

@Mod(ArcaneMagic.MODID)
public class ArcaneMagic {

    public static final String MODID = "arcane_magic";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers must be attached to the mod event bus during construction, before
     * registries freeze. That is why all three are registered here rather than in a setup event.
     */
    public ArcaneMagic(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);

        // `commonSetup` has no `@SubscribeEvent`, so it is added to the mod bus by hand, separate
        // from the game-bus registration below.
        modEventBus.addListener(this::commonSetup);

        modContainer.registerConfig(ModConfig.Type.COMMON, ArcaneMagicConfig.SPEC);

        // Registering the instance makes the non-static `@SubscribeEvent` methods below listen on
        // the game bus.
        NeoForge.EVENT_BUS.register(this);

        LOGGER.info("White Clover inicializando ({})", MODID);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup can run in parallel with other mods. `enqueueWork` defers registry
        // bootstrap to the main thread, after that parallel phase.
        event.enqueueWork(ModRegistries::bootstrap);
        LOGGER.info("White Clover: afinidades y hechizos elementales registrados.");
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The `instanceof` check skips client-side players, which have no connection to sync to.
        if (event.getEntity() instanceof ServerPlayer player) {
            ArcaneMagicNetwork.syncToClient(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ArcaneMagicNetwork.syncToClient(player);
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ArcaneMagicNetwork.syncToClient(player);
        }
    }

    @SubscribeEvent
    public void onCreatureExperience(LivingExperienceDropEvent event) {
        // Converts the mob's dropped experience into magic experience using the configured factor.
        if (!(event.getAttackingPlayer() instanceof ServerPlayer player)) {
            return;
        }
        PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
        // Players without an affinity, and drops of zero experience, leave magic data untouched.
        if (!data.hasAffinity() || event.getDroppedExperience() <= 0) {
            return;
        }
        double factor = ArcaneMagicConfig.MAGIC_XP_PER_MOB_XP.get();
        // For example, 5 dropped experience with a factor of 0.4 gives 2. A factor of 0.05 gives
        // round(0.25) = 0, which the next check discards.
        int gained = (int) Math.round(event.getDroppedExperience() * factor);
        if (gained <= 0) {
            return;
        }
        // The level is captured before adding experience so the level-up message appears only when
        // this gain actually raised it.
        int oldLevel = data.getMagicLevel();
        MagicProgression.addExperience(data, gained);
        ArcaneMagicNetwork.syncToClient(player);
        if (data.getMagicLevel() > oldLevel) {
            player.displayClientMessage(Component.translatable(
                    "message.arcane_magic.magic_level_up", data.getMagicLevel()), true);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
        if (!data.hasAffinity()) {
            return;
        }
        // The config value is per second and the server ticks 20 times per second. For example,
        // 2.0 per second becomes 0.1 mana per tick.
        float manaRegenPerTick = (float) (ArcaneMagicConfig.MANA_REGEN_PER_SECOND.get() / 20.0);
        data.tick(manaRegenPerTick);
        AbilityManager.tickAbilities(player, data);
        // Re-sync periodically so mana/cooldowns shown in the HUD stay current without flooding.
        if (player.tickCount % 20 == 0) {
            ArcaneMagicNetwork.syncToClient(player);
        }
    }
}
