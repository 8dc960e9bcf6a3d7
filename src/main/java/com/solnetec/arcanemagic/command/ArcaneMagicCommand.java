/*
 * Registers the operator-only /arcanemagic command tree and its /quitar_don alias, and implements
 * each subcommand as a static handler. Most handlers first resolve the executing player, then read
 * that player's magic data attachment. They change it directly or through the affinity, ability,
 * progression and spell managers, push the result with ArcaneMagicNetwork.syncToClient, and then
 * report back to the command source. A handler returns 1 when the change was made and 0 when it
 * refused. On refusal it returns before touching data or syncing, so the client is never sent an
 * unchanged state.
 */
package com.solnetec.arcanemagic.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.solnetec.arcanemagic.item.GrimoireItem;
import com.solnetec.arcanemagic.magic.AffinityManager;
import com.solnetec.arcanemagic.magic.MagicProgression;
import com.solnetec.arcanemagic.magic.ability.Ability;
import com.solnetec.arcanemagic.magic.ability.AbilityManager;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellManager;
import com.solnetec.arcanemagic.network.ArcaneMagicNetwork;
import com.solnetec.arcanemagic.registry.ModAttachments;
import com.solnetec.arcanemagic.registry.ModRegistries;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /arcanemagic — administracion del sistema magico.
 *
 * Permisos: nivel 2 (operadores).
 *
 * Sub-comandos:
 *   info                       -> estado magico del jugador
 *   affinity <id>              -> asigna una afinidad
 *   affinity reset             -> reinicia la afinidad; el grimorio vinculado se conserva
 *   grimoire reset             -> rompe el vinculo del grimorio sin tocar afinidad
 *   grimoire recuperar <jugador> -> entrega al jugador un grimorio nuevo e invalida el anterior
 *   don remove                 -> rompe afinidad y vinculo del grimorio
 *   mana set|add <n>           -> fija mana o suma (puede ser negativo)
 *   xp <n>                     -> suma experiencia magica
 *   unlock spell|ability <id>  -> desbloquea un hechizo o habilidad
 *   unlock all                 -> desbloquea todos los hechizos y habilidades
 *   select <id>                -> selecciona un hechizo
 *   cast <id>                  -> lanza el casteo del servidor
 *
 * /quitar_don                  -> alias de don remove
 */
@EventBusSubscriber(modid = "arcane_magic", bus = EventBusSubscriber.Bus.GAME)
public final class ArcaneMagicCommand {

  /**
   * Every member is static and reached through method references in the command tree, so the class
   * is never instantiated.
   */
  private ArcaneMagicCommand() {}

  /**
   * Called through the class-level EventBusSubscriber on the game bus whenever commands are
   * registered. The method must stay static, because the annotation registers the class rather
   * than an instance.
   */
  @SubscribeEvent
  static void register(RegisterCommandsEvent event) {
    CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

    // The permission check on the root literal guards every branch beneath it, because Brigadier
    // tests a node's requirement before descending into it. Each greedyString argument takes the
    // rest of the input, so it must stay the last node of its branch. Under "affinity", Brigadier
    // prefers a matching literal child over an argument, so "affinity reset" always reaches
    // resetAffinity. An affinity with the bare path "reset" can only be set as
    // "arcane_magic:reset". The floatArg(0) bound on "mana set" rejects negative input at parse
    // time, while "mana add" takes any sign. The integer(0) bound makes "xp" add-only.
    dispatcher.register(
        Commands.literal("arcanemagic")
            .requires(source -> source.hasPermission(2))
            .then(
                Commands.literal("info")
                    .executes(ArcaneMagicCommand::info))
            .then(
                Commands.literal("affinity")
                    .then(
                        Commands.argument("id", StringArgumentType.greedyString())
                            .executes(ArcaneMagicCommand::setAffinity)
                    )
                    .then(
                        Commands.literal("reset")
                            .executes(ArcaneMagicCommand::resetAffinity)
                    )
            )
            .then(
                Commands.literal("grimoire")
                    .then(
                        Commands.literal("reset")
                            .executes(ArcaneMagicCommand::resetGrimoire)
                    )
                    .then(
                        Commands.literal("recuperar")
                            .then(
                                Commands.argument("jugador", EntityArgument.player())
                                    .executes(ArcaneMagicCommand::recoverGrimoire)
                            )
                    )
            )
            .then(
                Commands.literal("don")
                    .then(
                        Commands.literal("remove")
                            .executes(ArcaneMagicCommand::removeGift)
                    )
            )
            .then(
                Commands.literal("mana")
                    .then(
                        Commands.literal("set")
                            .then(
                                Commands.argument("amount", FloatArgumentType.floatArg(0))
                                    .executes(ctx -> setMana(ctx, false))
                            )
                    )
                    .then(
                        Commands.literal("add")
                            .then(
                                Commands.argument("amount", FloatArgumentType.floatArg())
                                    .executes(ctx -> setMana(ctx, true))
                            )
                    )
            )
            .then(
                Commands.literal("xp")
                    .then(
                        Commands.argument("amount", IntegerArgumentType.integer(0))
                            .executes(ArcaneMagicCommand::addXp)
                    )
            )
            .then(
                Commands.literal("unlock")
                    .then(
                        Commands.literal("spell")
                            .then(
                                Commands.argument("id", StringArgumentType.greedyString())
                                    .executes(ArcaneMagicCommand::unlockSpell)
                            )
                    )
                    .then(
                        Commands.literal("ability")
                            .then(
                                Commands.argument("id", StringArgumentType.greedyString())
                                    .executes(ArcaneMagicCommand::unlockAbility)
                            )
                    )
                    .then(
                        Commands.literal("all")
                            .executes(ArcaneMagicCommand::unlockAll)
                    )
            )
            .then(
                Commands.literal("select")
                    .then(
                        Commands.argument("id", StringArgumentType.greedyString())
                            .executes(ArcaneMagicCommand::selectSpell)
                    )
            )
            .then(
                Commands.literal("cast")
                    .then(
                        Commands.argument("id", StringArgumentType.greedyString())
                            .executes(ArcaneMagicCommand::castSpell)
                    )
            )
    );

    // Alias raiz de /arcanemagic don remove.
    dispatcher.register(
        Commands.literal("quitar_don")
            .requires(source -> source.hasPermission(2))
            .executes(ArcaneMagicCommand::removeGift)
    );
  }

  /**
   * getPlayerOrException throws a CommandSyntaxException when the source is not a player, such as
   * the console or a command block. Brigadier reports that as a failed command, so every handler
   * that uses this acts on the executing player. Only recoverGrimoire takes a separate target and
   * can run from any source.
   */
  private static ServerPlayer requirePlayer(CommandContext<CommandSourceStack> ctx)
      throws CommandSyntaxException {
    return ctx.getSource().getPlayerOrException();
  }

  /**
   * Read-only report that builds one line from every tracked field; nothing is changed or synced.
   */
  private static int info(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);

    // The false flag keeps the report private to the caller. The changing handlers pass true, so
    // other operators are told of the change.
    ctx.getSource().sendSuccess(
        () -> Component.literal(
            "Afinidad: " + data.getAffinityId()
                + " | Nivel: " + data.getMagicLevel()
                + " | XP: " + data.getMagicXp()
                + " | Mana: " + data.getMana() + "/" + data.getMaxMana()
                + " | Seleccionado: " + data.getSelectedSpell()
                + " | Hechizos: " + data.getUnlockedSpells()
                + " | Habilidades: " + data.getUnlockedAbilities()
        ),
        false);

    return 1;
  }

  /**
   * Example: "/arcanemagic affinity fire" resolves to arcane_magic:fire before
   * AffinityManager.assignAffinity is asked to apply it. A false result is reported as an unknown
   * affinity and returns 0.
   */
  private static int setAffinity(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    ResourceLocation id = resolveId(StringArgumentType.getString(ctx, "id"));

    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    boolean ok = AffinityManager.assignAffinity(player, data, id);

    if (!ok) {
      ctx.getSource().sendFailure(Component.literal("Afinidad desconocida: " + id));
      return 0;
    }

    // Syncing happens only after the assignment succeeded, so the client sees the new affinity
    // together with whatever assignAffinity changed alongside it.
    ArcaneMagicNetwork.syncToClient(player);
    ctx.getSource().sendSuccess(() -> Component.literal("Afinidad asignada: " + id), true);
    return 1;
  }

  /**
   * Always succeeds, with no check for an existing affinity. This method calls only
   * AffinityManager.resetAffinity and never touches the bound grimoire id.
   */
  private static int resetAffinity(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    AffinityManager.resetAffinity(data);
    ArcaneMagicNetwork.syncToClient(player);
    ctx.getSource().sendSuccess(() ->
        Component.literal("Afinidad reiniciada. El grimorio vinculado se conserva."),
        true);
    return 1;
  }

  /**
   * A null bound id means there is nothing to revoke. The handler returns 0 before
   * resetGrimoireBinding or a sync runs.
   */
  private static int resetGrimoire(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    if (data.getBoundGrimoireId() == null) {
      ctx.getSource().sendFailure(Component.literal("Este personaje no tiene un grimorio vinculado."));
      return 0;
    }
    data.resetGrimoireBinding();
    ArcaneMagicNetwork.syncToClient(player);
    ctx.getSource().sendSuccess(() ->
        Component.literal("Vinculo revocado. El grimorio anterior ya no se puede usar; puedes vincular otro."),
        true);
    return 1;
  }

  /**
   * The target comes from the "jugador" argument, so an operator or the console can restore
   * another player's grimoire. The old binding is cleared, and copies carrying the old id are
   * passed to removeLoadedCopies, before a fresh random UUID is bound. The stack is then built
   * from that same id, so it matches the data written one line earlier. If there was no binding,
   * only the new one is created.
   */
  private static int recoverGrimoire(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer target = EntityArgument.getPlayer(ctx, "jugador");
    PlayerMagicData data = target.getData(ModAttachments.MAGIC_DATA);
    UUID oldId = data.getBoundGrimoireId();
    if (oldId != null) {
      data.resetGrimoireBinding();
      GrimoireItem.removeLoadedCopies(target, oldId);
    }
    UUID replacementId = UUID.randomUUID();
    data.setBoundGrimoireId(replacementId);
    ItemStack replacement = GrimoireItem.createBoundStack(target, replacementId);
    // Inventory.add returns false when the stack does not fit. The grimoire is then dropped at the
    // player instead of being lost.
    if (!target.getInventory().add(replacement)) {
      target.drop(replacement, false);
    }
    ArcaneMagicNetwork.syncToClient(target);
    // The operator gets the translatable message with the target's profile name as its argument.
    // The target separately gets a chat message, because the false flag means chat rather than the
    // action bar.
    ctx.getSource().sendSuccess(() -> Component.translatable(
            "message.arcane_magic.grimoire.recovered",
            target.getGameProfile().getName()),
        true);
    target.displayClientMessage(
        Component.translatable("message.arcane_magic.grimoire.recovered_self"),
        false);
    return 1;
  }

  /**
   * Shared by "/arcanemagic don remove" and the /quitar_don alias. It refuses only when the player
   * has neither an affinity nor a bound grimoire. If either is present, both the affinity progress
   * and the grimoire binding are reset, whichever of the two existed.
   */
  private static int removeGift(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    if (!data.hasAffinity() && data.getBoundGrimoireId() == null) {
      ctx.getSource().sendFailure(Component.literal(
          "Este personaje no tiene un don ni un grimorio vinculados."));
      return 0;
    }
    data.resetAffinityProgress();
    data.resetGrimoireBinding();
    ArcaneMagicNetwork.syncToClient(player);
    ctx.getSource().sendSuccess(() ->
        Component.literal("Don revocado. El grimorio vinculado queda invalidado en cualquier inventario o cofre."),
        true);
    return 1;
  }

  /**
   * The relative flag is fixed by which literal matched: "set" passes false and "add" passes true.
   * Example: "/arcanemagic mana add -20" calls addMana(-20).
   */
  private static int setMana(CommandContext<CommandSourceStack> ctx, boolean relative) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    float amount = FloatArgumentType.getFloat(ctx, "amount");

    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    if (relative) {
      data.addMana(amount);
    } else {
      data.setMana(amount);
    }
    ArcaneMagicNetwork.syncToClient(player);

    // The message reads mana back from the data after the change, so it shows the stored value
    // rather than the typed amount.
    ctx.getSource().sendSuccess(
        () -> Component.literal("Mana: " + data.getMana() + "/" + data.getMaxMana()),
        true);
    return 1;
  }

  /**
   * Experience goes through MagicProgression.addExperience rather than straight into the data, so
   * any level change it makes is included. The reply then reads back both XP and level.
   */
  private static int addXp(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    int amount = IntegerArgumentType.getInteger(ctx, "amount");

    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    MagicProgression.addExperience(data, amount);
    ArcaneMagicNetwork.syncToClient(player);

    ctx.getSource().sendSuccess(
        () -> Component.literal("XP: " + data.getMagicXp() + " | Nivel: " + data.getMagicLevel()),
        true);
    return 1;
  }

  /**
   * The id is checked against the SPELLS registry before the data is touched, so an unknown id
   * returns 0 and unlocks nothing.
   */
  private static int unlockSpell(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    ResourceLocation id = resolveId(StringArgumentType.getString(ctx, "id"));

    Spell spell = ModRegistries.SPELLS.get(id);
    if (spell == null) {
      ctx.getSource().sendFailure(Component.literal("Hechizo desconocido: " + id));
      return 0;
    }

    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    data.unlockSpell(id);
    // When nothing was selected yet, the spell just unlocked becomes the selection. The first
    // unlock therefore leaves the player with a castable choice. Later unlocks keep the existing
    // selection.
    if (data.getSelectedSpell() == null) {
      data.setSelectedSpell(id);
    }
    ArcaneMagicNetwork.syncToClient(player);

    ctx.getSource().sendSuccess(() -> Component.literal("Hechizo desbloqueado: " + id), true);
    return 1;
  }

  /**
   * Unlocking goes through AbilityManager with the player passed in, not through the data alone.
   * The registry lookup first makes an unknown id return 0 without any change.
   */
  private static int unlockAbility(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    ResourceLocation id = resolveId(StringArgumentType.getString(ctx, "id"));

    Ability ability = ModRegistries.ABILITIES.get(id);
    if (ability == null) {
      ctx.getSource().sendFailure(Component.literal("Habilidad desconocida: " + id));
      return 0;
    }

    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    AbilityManager.unlockAbility(player, data, id);
    ArcaneMagicNetwork.syncToClient(player);

    ctx.getSource().sendSuccess(() -> Component.literal("Habilidad desbloqueada: " + id), true);
    return 1;
  }

  /**
   * Walks every registered spell and ability id and syncs once at the end rather than once per id.
   * Unlike unlockSpell, it leaves the selected spell as it was, even when none is selected.
   */
  private static int unlockAll(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    for (ResourceLocation id : ModRegistries.SPELLS.getIds()) data.unlockSpell(id);
    for (ResourceLocation id : ModRegistries.ABILITIES.getIds()) AbilityManager.unlockAbility(player, data, id);
    ArcaneMagicNetwork.syncToClient(player);
    ctx.getSource().sendSuccess(() -> Component.literal("Todos los hechizos y habilidades desbloqueados."), true);
    return 1;
  }

  /**
   * Membership is tested on the resolved id. Example: "select fireball" matches
   * arcane_magic:fireball in the unlocked set, while a spell that is registered but not unlocked
   * is refused.
   */
  private static int selectSpell(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    ResourceLocation id = resolveId(StringArgumentType.getString(ctx, "id"));

    PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
    if (!data.getUnlockedSpells().contains(id)) {
      ctx.getSource().sendFailure(Component.literal("Ese hechizo no esta desbloqueado: " + id));
      return 0;
    }

    data.setSelectedSpell(id);
    ArcaneMagicNetwork.syncToClient(player);
    ctx.getSource().sendSuccess(() -> Component.literal("Hechizo seleccionado: " + id), true);
    return 1;
  }

  /**
   * The cast result is always reported, whatever its value. The command returns 1 only for SUCCESS
   * and 0 for any other result, which is the value that callers such as "/execute store result"
   * receive.
   */
  private static int castSpell(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
    ServerPlayer player = requirePlayer(ctx);
    ResourceLocation id = resolveId(StringArgumentType.getString(ctx, "id"));

    SpellCastResult result = SpellManager.attemptCast(player, id);
    ctx.getSource().sendSuccess(() -> Component.literal("Resultado del casteo: " + result), true);
    return result == SpellCastResult.SUCCESS ? 1 : 0;
  }

  /** Acepta "modid:path" o solo "path" (asumiendo el modid del mod). */
  private static ResourceLocation resolveId(String raw) {
    // Ids without a namespace get the mod's namespace: "fireball" becomes arcane_magic:fireball,
    // while "minecraft:fireball" is kept as written. Malformed ids throw instead of reaching the
    // caller's "unknown" failure message. The id argument takes the rest of the line, so
    // "modid:path" needs no quotes; a quoted id still works and loses its quotes here.
    if (raw.length() > 1 && StringReader.isQuotedStringStart(raw.charAt(0)) && raw.endsWith(raw.substring(0, 1))) {
      // The check needs at least two characters, an opening quote character, and a last character
      // equal to that opening one. Example: "'fireball'" becomes fireball and then
      // arcane_magic:fireball. A lone quote or a mismatched pair is left as typed.
      raw = raw.substring(1, raw.length() - 1);
    }
    if (raw.contains(":")) {
      return ResourceLocation.parse(raw);
    }
    return ResourceLocation.fromNamespaceAndPath("arcane_magic", raw);
  }
}
