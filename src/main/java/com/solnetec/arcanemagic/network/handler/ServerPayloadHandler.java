/*
 * Handles the four client-to-server payloads on the server. Each handler defers its work with
 * enqueueWork so it runs on the server's main thread, then proceeds only when the sender is a
 * ServerPlayer. Casting requires a clover focus in either hand, and setting quick slots or
 * choosing an affinity requires a bound grimoire, while selecting a spell needs no item.
 * Quick-slot, affinity and successful cast changes are pushed back through
 * ArcaneMagicNetwork.syncToClient. Refusals are either dropped silently or shown as an action-bar
 * message.
 */
package com.solnetec.arcanemagic.network.handler;

import java.util.Locale;

import com.solnetec.arcanemagic.item.CloverFocusItem;
import com.solnetec.arcanemagic.item.GrimoireItem;
import com.solnetec.arcanemagic.magic.AffinityManager;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellManager;
import com.solnetec.arcanemagic.network.ArcaneMagicNetwork;
import com.solnetec.arcanemagic.network.payload.CastSpellPayload;
import com.solnetec.arcanemagic.network.payload.ChooseAffinityPayload;
import com.solnetec.arcanemagic.network.payload.SelectSpellPayload;
import com.solnetec.arcanemagic.network.payload.SetQuickSpellSlotPayload;
import com.solnetec.arcanemagic.registry.ModAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class ServerPayloadHandler {
    public static final IPayloadHandler<CastSpellPayload> CAST_SPELL = (payload, context) -> {
        context.enqueueWork(() -> {
            // A payload from anything other than a ServerPlayer is ignored.
            if (context.player() instanceof ServerPlayer player) {
                // Check that player holds clover focus
                ItemStack main = player.getMainHandItem();
                ItemStack off = player.getOffhandItem();

                // Either hand counts; without a focus the request is dropped with no feedback.
                boolean hasFocus = main.getItem() instanceof CloverFocusItem
                        || off.getItem() instanceof CloverFocusItem;

                if (!hasFocus) return;

                // For an unregistered id the id overload returns FAILED. On SUCCESS, SpellManager
                // spends the mana, sets the cooldown and syncs the client itself.
                SpellCastResult result = SpellManager.attemptCast(player, payload.spellId());
                // Each failure maps to a key built from the enum name: NOT_ENOUGH_MANA becomes
                // message.arcane_magic.cast_result.not_enough_mana, shown on the action bar.
                if (result != SpellCastResult.SUCCESS) {
                    // Send feedback to player
                    player.displayClientMessage(
                            Component.translatable("message.arcane_magic.cast_result." + result.name().toLowerCase(Locale.ROOT)),
                            true);
                }
            }
        });
    };

    public static final IPayloadHandler<SelectSpellPayload> SELECT_SPELL = (payload, context) -> {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
                // A spell can become the selected one only if it already sits in a quick slot;
                // otherwise the request is ignored. This handler sends no sync.
                if (data.isQuickSpell(payload.spellId())) {
                    data.setSelectedSpell(payload.spellId());
                }
            }
        });
    };

    public static final IPayloadHandler<SetQuickSpellSlotPayload> SET_QUICK_SPELL = (payload, context) -> {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            // Only slot indexes 0 through 5 pass; anything else is dropped before the data is
            // touched.
            if (payload.slot() < 0 || payload.slot() >= 6) {
                return;
            }

            ItemStack main = player.getMainHandItem();
            ItemStack off = player.getOffhandItem();
            boolean holdsBoundBook = GrimoireItem.isBoundGrimoire(player, main)
                    || GrimoireItem.isBoundGrimoire(player, off);

            if (!holdsBoundBook) {
                return;
            }

            PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
            // The EMPTY id means the slot should be cleared, so it is stored as null.
            ResourceLocation spellId = payload.spellId().equals(SetQuickSpellSlotPayload.EMPTY)
                    ? null
                    : payload.spellId();

            // Syncs only when setQuickSpell returns true; a refused assignment sends no update.
            if (data.setQuickSpell(payload.slot(), spellId)) {
                ArcaneMagicNetwork.syncToClient(player);
            }
        });
    };

    public static final IPayloadHandler<ChooseAffinityPayload> CHOOSE_AFFINITY = (payload, context) -> {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);

            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();
            // Unlike the quick-slot handler, this one first checks that the item is a GrimoireItem
            // before asking whether it is bound to the player.
            boolean hasBoundGrimoire = (mainHand.getItem() instanceof GrimoireItem && GrimoireItem.isBoundGrimoire(player, mainHand))
                    || (offHand.getItem() instanceof GrimoireItem && GrimoireItem.isBoundGrimoire(player, offHand));
            if (!hasBoundGrimoire) {
                return;
            }

            // An affinity can be chosen only once: a player who already has one gets the locked
            // message instead.
            if (data.hasAffinity()) {
                player.displayClientMessage(Component.translatable("message.arcane_magic.grimoire.affinity_locked"), true);
                return;
            }

            // A false return from assignAffinity is reported as unavailable, and nothing is
            // synced.
            if (!AffinityManager.assignAffinity(player, data, payload.affinityId())) {
                player.displayClientMessage(Component.translatable("message.arcane_magic.grimoire.affinity_unavailable"), true);
                return;
            }

            // Reached only after the assignment succeeds, so the client gets the new data together
            // with the awakened message.
            ArcaneMagicNetwork.syncToClient(player);
            player.displayClientMessage(Component.translatable("message.arcane_magic.grimoire.awakened"), true);
        });
    };

    /**
     * Only the static handler fields are used.
     */
    private ServerPayloadHandler() {
    }
}
