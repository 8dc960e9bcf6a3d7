/*
 * Hooks command registration onto the NeoForge game bus and adds one command whose handler takes a
 * snapshot of the player's magic through ArcaneMagicApi, casts the requested spell, and replies
 * with both. The spell argument is always read as a path in the arcane_magic namespace, so
 * `/apitest some_spell` looks up arcane_magic:some_spell.
 */
package com.solnetec.arcanemagic.apitest;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.solnetec.arcanemagic.api.ArcaneMagicApi;
import com.solnetec.arcanemagic.magic.MagicAffinity;
import java.util.Locale;
import java.util.TreeSet;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** A second mod, as another mod would use ArcaneMagicApi: `/apitest <spell>` reads the player's magic, then casts. */
@Mod("arcane_magic_apitest")
public class ApiTestMod {
    public ApiTestMod(IEventBus modBus) {
        // RegisterCommandsEvent is posted on the game-wide NeoForge bus, so the listener is added
        // there and not to the mod bus.
        NeoForge.EVENT_BUS.addListener(ApiTestMod::registerCommands);
    }

    static void registerCommands(RegisterCommandsEvent event) {
        // StringArgumentType.string() accepts one unquoted word or a quoted string, so a spell
        // path with characters other than letters, digits and _ - . + must be quoted.
        event.getDispatcher().register(Commands.literal("apitest").then(Commands.argument("spell", StringArgumentType.string())
                .executes(ctx -> {
                    // Throws a CommandSyntaxException when the source is not a player, such as the
                    // server console, so the command fails before any API call.
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    // Input that is not a valid resource path, for example one with upper-case
                    // letters, makes this throw rather than give a lookup miss.
                    ResourceLocation spell = ResourceLocation.fromNamespaceAndPath("arcane_magic", StringArgumentType.getString(ctx, "spell"));
                    MagicAffinity affinity = ArcaneMagicApi.getAffinity(p);
                    // The state is captured before casting, so the reply shows the values the cast
                    // started from. A null affinity prints as "-". The TreeSet prints the unlocked
                    // spells in sorted order. 'known' is true only when getSpell finds the spell.
                    String before = String.format(Locale.ROOT, "%s (%s) level %d xp %d mana %.1f/%.1f selected %s spells %s abilities %s known %s ability %s",
                            ArcaneMagicApi.getAffinityId(p), affinity == null ? "-" : affinity.getDisplayName().getString(),
                            ArcaneMagicApi.getMagicLevel(p), ArcaneMagicApi.getMagicXp(p), ArcaneMagicApi.getMana(p), ArcaneMagicApi.getMaxMana(p),
                            ArcaneMagicApi.getSelectedSpell(p), new TreeSet<>(ArcaneMagicApi.getUnlockedSpells(p)), ArcaneMagicApi.getUnlockedAbilities(p),
                            ArcaneMagicApi.getSpell(spell) != null, ArcaneMagicApi.getAbility(ResourceLocation.fromNamespaceAndPath("arcane_magic", "four_leaf_fortune")));
                    // Mana and cooldown are read after castSpell, so comparing them with the
                    // 'before' figures shows what the cast spent and which cooldown it started.
                    String cast = ArcaneMagicApi.castSpell(p, spell) + " mana " + ArcaneMagicApi.getMana(p) + " cooldown " + ArcaneMagicApi.getSpellCooldown(p, spell);
                    // The false flag keeps the reply from also being broadcast to other operators.
                    ctx.getSource().sendSuccess(() -> Component.literal("api: " + before + " | cast " + cast), false);
                    // Reports success as 1 whatever castSpell returned.
                    return 1;
                })));
    }
}
