/*
 * Client-only input and HUD for the magic system. The client never casts or selects anything
 * authoritatively. It reads state the server synced into `ClientMagicState` and sends requests
 * back. The outer class registers the cast and select key mappings on the mod bus. The nested
 * class listens on the game bus: each client tick turns queued cast-key clicks into
 * `CastSpellPayload`s for the selected spell. Scrolling with the select key held and a
 * `CloverFocusItem` in either hand cycles the quickbar and sends `SelectSpellPayload`. After the
 * GUI renders, a mana readout and the six-slot quickbar are drawn on the left edge.
 */
package com.solnetec.arcanemagic.client;

import com.solnetec.arcanemagic.ArcaneMagic;
import com.solnetec.arcanemagic.item.CloverFocusItem;
import com.solnetec.arcanemagic.network.payload.CastSpellPayload;
import com.solnetec.arcanemagic.network.payload.SelectSpellPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = ArcaneMagic.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ArcaneMagicClient {
    private ArcaneMagicClient() {}

    @SubscribeEvent
    static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.CAST_SPELL);
        event.register(KeyBindings.SELECT_SPELL);
    }

    /**
     * Tick, input and render events fire on the game bus. Key-mapping registration fires on the
     * mod bus, which is why a second subscriber class is needed.
     */
    @EventBusSubscriber(modid = ArcaneMagic.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static final class ClientForgeEvents {
        @SubscribeEvent
        static void onClientTick(ClientTickEvent.Post event) {
            // Drain queued key presses. The actual cast happens server-side from this payload.
            while (KeyBindings.CAST_SPELL.consumeClick()) {
                ResourceLocation spell = ClientMagicState.getSelectedSpell();
                // With no spell selected, clicks are still consumed, so presses made before a
                // selection exists are discarded rather than cast later.
                if (spell != null) {
                    PacketDistributor.sendToServer(new CastSpellPayload(spell));
                }
            }
        }

        @SubscribeEvent
        static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
            Minecraft mc = Minecraft.getInstance();
            // Scrolling is left alone while any screen is open or the select key is up, so normal
            // hotbar scrolling and GUI scrolling keep working.
            if (mc.player == null || mc.screen != null || !KeyBindings.SELECT_SPELL.isDown()) {
                return;
            }
            boolean wand = mc.player.getMainHandItem().getItem() instanceof CloverFocusItem
                    || mc.player.getOffhandItem().getItem() instanceof CloverFocusItem;
            if (!wand) {
                return;
            }
            // Cancelling the event stops vanilla from also scrolling the hotbar.
            event.setCanceled(true);
            // Scrolling up (positive or zero delta) moves to the previous filled slot, and
            // scrolling down moves to the next. The local selection changes at once, and the
            // server's later sync overwrites it.
            ResourceLocation chosen = ClientMagicState.cycleQuickSpell(event.getScrollDeltaY() >= 0 ? -1 : 1);
            if (chosen != null) {
                PacketDistributor.sendToServer(new SelectSpellPayload(chosen));
            }
        }

        @SubscribeEvent
        static void renderQuickbar(RenderGuiEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Nothing is drawn until a sync has delivered an affinity, so players without magic
            // see no HUD.
            if (mc.player == null || mc.screen != null || ClientMagicState.getAffinityId() == null) {
                return;
            }
            List<ResourceLocation> quick = ClientMagicState.getQuickSpells();
            GuiGraphics g = event.getGuiGraphics();

            int x = 8;
            // The panel spans y-4 to y+228, 232 pixels, so anchoring it 114 above mid-height
            // roughly centers it vertically. The mana readout sits 24 pixels above it.
            int y = mc.getWindow().getGuiScaledHeight() / 2 - 114;

            // Mana pill above the spell bar.
            int manaY = y - 24;
            g.fill(x - 2, manaY - 3, x + 82, manaY + 17, 0xB814201A);
            g.renderOutline(x - 2, manaY - 3, 84, 20, 0xFF71805A);
            g.drawString(mc.font,
                    Component.translatable("hud.arcane_magic.mana",
                            Math.round(ClientMagicState.getMana()),
                            Math.round(ClientMagicState.getMaxMana())),
                    x + 2, manaY, 0xFFFFE7AA, true);

            int barWidth = 38;

            // The panel height fits six slots at a 38-pixel pitch. The last slot ends at y + 5*38
            // + 36 = y+226.
            g.fill(x - 3, y - 4, x + barWidth + 3, y + 228, 0xA9141D19);
            g.renderOutline(x - 3, y - 4, barWidth + 6, 232, 0xFF71805A);

            for (int i = 0; i < quick.size(); i++) {
                int top = y + i * 38;
                ResourceLocation id = quick.get(i);
                boolean selected = id != null && id.equals(ClientMagicState.getSelectedSpell());
                int slotTint = selected ? 0xE0805A20 : 0xA0181720;
                g.fill(x, top, x + barWidth, top + 36, slotTint);
                g.renderOutline(x, top, barWidth, 36, selected ? 0xFFFFD66B : 0xFF62594B);

                if (id != null) {
                    SpellIconRenderer.render(g, id, x + 3, top + 2, 32);
                    int cd = ClientMagicState.getCooldown(id);
                    if (cd > 0) {
                        // Cooldowns are treated as ticks and rounded up to whole seconds. For
                        // example, 21 ticks shows "2s", 20 shows "1s" and 1 shows "1s".
                        g.drawCenteredString(mc.font, ((cd + 19) / 20) + "s", x + 19, top + 27, 0xFFFF8C70);
                    }
                } else {
                    // Empty slots show a placeholder dot instead of an icon.
                    g.drawCenteredString(mc.font, "·", x + 19, top + 12, 0xFF9B948A);
                }
            }
        }
    }
}
