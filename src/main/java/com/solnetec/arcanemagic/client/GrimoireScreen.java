/*
 * Shows a two-page book that first lets a player with no affinity pick one of four elements, then
 * pages through a profile spread and one spread per usable spell. Usable spells are recomputed
 * from ClientMagicState on each call to spells(), so page counts follow level and unlock changes
 * while the screen is open. render paints everything by hand each frame and rebuilds when the
 * affinity appears or disappears. mouseClicked repeats the same rectangles to hit-test clicks and
 * sends affinity choices and quick-slot changes to the server.
 */
package com.solnetec.arcanemagic.client;

import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.network.payload.ChooseAffinityPayload;
import com.solnetec.arcanemagic.network.payload.SetQuickSpellSlotPayload;
import com.solnetec.arcanemagic.registry.ModRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public final class GrimoireScreen extends Screen {
    /**
     * Order fixes the selector grid: index i goes to column i % 2 and row i / 2, so fire and water
     * share the top row; both the drawing and the click code read this list.
     */
    private static final List<String> ELEMENTS = List.of("fire", "water", "earth", "wind");

    /**
     * Elements not in this list are drawn greyed out and ignore clicks; List.copyOf rejects null
     * elements.
     */
    private final List<ResourceLocation> availableAffinities;
    /**
     * Records whether the last init saw an affinity; render compares it with the live state to
     * detect a change.
     */
    private boolean showedAffinity;
    /**
     * 0 is the profile spread; k from 1 to spells().size() shows entry k - 1 of spells().
     */
    private int bookPage;

    public GrimoireScreen(List<ResourceLocation> availableAffinities) {
        super(Component.translatable("screen.arcane_magic.grimoire.title"));
        this.availableAffinities = List.copyOf(availableAffinities);
    }

    @Override
    protected void init() {
        showedAffinity = ClientMagicState.getAffinityId() != null;
        if (showedAffinity) addBookWidgets();
    }

    /**
     * Keeps unlock order but drops ids missing from the registry or above the player's current
     * magic level, so every later registry lookup on these ids finds a spell.
     */
    private List<ResourceLocation> spells() {
        List<ResourceLocation> ids = new ArrayList<>(ClientMagicState.getUnlockedSpellOrder());
        ids.removeIf(id -> {
            Spell spell = ModRegistries.SPELLS.get(id);
            return spell == null || ClientMagicState.getMagicLevel() < spell.getRequiredLevel();
        });
        return ids;
    }
    /**
     * Panel is capped at 520 by 280 with side and vertical margins; a 400-wide window gives width
     * min(520, 380) = 380 and panelX (400 - 380) / 2 = 10.
     */
    private int panelWidth() { return Math.min(520, width - 20); }
    private int panelHeight() { return Math.min(280, height - 24); }
    private int panelX() { return (width - panelWidth()) / 2; }
    private int panelY() { return (height - panelHeight()) / 2; }
    /**
     * Must stay equal to the fy used in renderBookControls, since clicks on the arrows are tested
     * against this value.
     */
    private int footerY() { return panelY() + panelHeight() - 26; }

    private void addBookWidgets() {
        int count = spells().size();
        // Clamps after the spell list may have shrunk, e.g. page 5 with only 2 spells left becomes
        // page 2.
        bookPage = Math.max(0, Math.min(bookPage, count));
    }

    private void changePage(int delta) {
        int total = spells().size() + 1;
        // floorMod wraps both ways over the profile plus spell pages; with 3 spells total is 4, so
        // page 0 minus 1 gives 3 and page 3 plus 1 gives 0.
        bookPage = Math.floorMod(bookPage + delta, total);
        rebuildBookWidgets();
    }

    private void rebuildBookWidgets() {
        clearWidgets();
        addBookWidgets();
    }


    private static Component affinityName(ResourceLocation id) {
        return Component.translatable("affinity." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean has = ClientMagicState.getAffinityId() != null;
        // Re-runs init when the affinity state changed since the last init, switching from
        // selector to book without reopening the screen.
        if (has != showedAffinity) { clearWidgets(); init(); }

        g.fill(0, 0, width, height, 0x9906090a);
        int x = panelX(), y = panelY(), pw = panelWidth(), ph = panelHeight();
        int mid = x + pw / 2;

        // Drop shadow offset by 3 and 4 pixels, painted before the cover so the cover hides all
        // but its edge.
        g.fill(x + 3, y + 4, x + pw + 3, y + ph + 4, 0x77000000);
        g.fill(x, y, x + pw, y + ph, 0xf018211c);          // book cover
        g.renderOutline(x, y, pw, ph, 0xffd5b56e);
        g.renderOutline(x + 4, y + 4, pw - 8, ph - 8, 0xff52634d);
        g.fill(x + 10, y + 10, x + pw - 10, y + 31, 0xff26372c); // title strip
        // The two paper halves stop 2 pixels short of mid on each side, leaving room for the fold
        // strip drawn over the centre.
        g.fill(x + 12, y + 36, mid - 2, y + ph - 34, 0xffe0d2ae); // left paper
        g.fill(mid + 2, y + 36, x + pw - 12, y + ph - 34, 0xffe7d9b7); // right paper
        g.renderOutline(x + 12, y + 36, pw / 2 - 14, ph - 70, 0xff9c8961);
        g.renderOutline(mid + 2, y + 36, pw / 2 - 14, ph - 70, 0xff9c8961);
        g.fill(mid - 1, y + 37, mid + 1, y + ph - 31, 0xff76613f); // center fold
        g.fill(mid, y + 38, mid + 1, y + ph - 32, 0xffc9b88e);

        // Falls back to an empty name when there is no client player.
        Component playerName = Component.literal(minecraft != null && minecraft.player != null
                ? minecraft.player.getGameProfile().getName() : "");
        Component bookTitle = Component.translatable(
                "screen.arcane_magic.grimoire.title_player", playerName);
        drawText(g, bookTitle, x + 18, y + 16, 0xffffe3a0);

        // Without an affinity only the selector is shown; otherwise page 0 is the profile and
        // other pages are spell spreads.
        if (!has) renderAffinitySelector(g, x, y, pw, ph, mouseX, mouseY);
        else if (bookPage == 0) renderProfileSpread(g, x, y, pw, ph, mouseX, mouseY);
        else renderSpellSpread(g, x, y, pw, ph);

        renderBookControls(g, x, y, pw, ph, mouseX, mouseY, has);
        // Renderables are drawn after the hand-painted book so they sit on top of it.
        for (var renderable : renderables) renderable.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Every rectangle below must match its twin in the render methods; changing a layout
            // number in only one place puts clicks off target.
            int x = panelX(), y = panelY(), w = panelWidth(), h = panelHeight(), fy = footerY();
            // The Done button is tested first, so it works in both selector and book mode.
            if (inside(mouseX, mouseY, width / 2 - 45, y + h - 25, 90, 18)) {
                onClose();
                return true;
            }
            if (ClientMagicState.getAffinityId() == null) {
                int leftX = x + 20, leftW = w / 2 - 35;
                int top = y + 119; int bw = leftW / 2 - 5; int bh = 25; int gap = 8;
                for (int i = 0; i < ELEMENTS.size(); i++) {
                    int bx = leftX + (i % 2) * (bw + 10), by = top + (i / 2) * (bh + gap);
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath("arcane_magic", ELEMENTS.get(i));
                    // Clicks on unavailable elements fall through; a valid click only sends the
                    // request, and the screen switches once ClientMagicState reports an affinity.
                    if (inside(mouseX, mouseY, bx, by, bw, bh) && availableAffinities.contains(id)) {
                        PacketDistributor.sendToServer(new ChooseAffinityPayload(id));
                        return true;
                    }
                }
            }
            if (ClientMagicState.getAffinityId() != null) {
                // Same conditions that decide whether renderBookControls draws each arrow, so
                // hidden arrows cannot be clicked.
                if (bookPage > 0 && inside(mouseX, mouseY, x + 12, fy, 32, 20)) {
                    changePage(-1);
                    return true;
                }
                if (bookPage < spells().size() && inside(mouseX, mouseY, x + w - 44, fy, 32, 20)) {
                    changePage(1);
                    return true;
                }
                int page = bookPage;
                // Slot rows exist only on spell pages, not on the profile.
                if (page > 0 && page <= spells().size()) {
                    boolean compact = h < 250;
                    // Compact geometry copied from renderSlotRows; panels shorter than 250 pack
                    // the six rows tighter.
                    int rowY = y + (compact ? 78 : 99), step = compact ? 17 : 22, rowH = compact ? 16 : 19;
                    int rightX = x + w / 2 + 13, rightW = x + w - 16 - rightX;
                    for (int slot = 0; slot < 6; slot++) {
                        if (inside(mouseX, mouseY, rightX, rowY + slot * step, rightW, rowH)) {
                            ResourceLocation spellId = spells().get(page - 1);
                            ResourceLocation old = ClientMagicState.getQuickSpells().get(slot);
                            // Toggle: clicking a slot that already holds this spell clears it with
                            // EMPTY, otherwise the spell replaces whatever occupied it.
                            ResourceLocation value = spellId.equals(old) ? SetQuickSpellSlotPayload.EMPTY : spellId;
                            PacketDistributor.sendToServer(new SetQuickSpellSlotPayload(slot, value));
                            // Updates the local copy at once so the highlight changes without
                            // waiting; EMPTY is stored as null, which renderSlotRows treats as an
                            // empty slot.
                            ClientMagicState.setQuickSpellLocal(slot,
                                    SetQuickSpellSlotPayload.EMPTY.equals(value) ? null : value);
                            return true;
                        }
                    }
                }
            }
        }
        // Other buttons and clicks that hit nothing go to the default Screen handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open test: the left and top edges count, the right and bottom do not, so adjacent
        // boxes never both claim an edge pixel.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private void renderAffinitySelector(GuiGraphics g, int x, int y, int w, int h, int mx, int my) {
        // leftX, leftW and the grid values below must equal those in mouseClicked.
        int leftX = x + 20, leftW = w / 2 - 35, rightX = x + w / 2 + 16, rightW = x + w - 20 - rightX;
        drawCentered(g, Component.translatable("screen.arcane_magic.grimoire.choose_affinity"),
                leftX + leftW / 2, y + 55, 0xff35533d);
        drawWrapped(g, Component.translatable("screen.arcane_magic.grimoire.one_affinity"),
                leftX + 8, y + 76, leftW - 16, 0xff493b28, 12, 3);
        int top = y + 119, bw = leftW / 2 - 5, bh = 25, gap = 8;
        for (int i = 0; i < ELEMENTS.size(); i++) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("arcane_magic", ELEMENTS.get(i));
            int bx = leftX + (i % 2) * (bw + 10), by = top + (i / 2) * (bh + gap);
            // Hover comes from the mouse position; the active flag greys out elements the player
            // may not choose.
            drawBookButton(g, bx, by, bw, bh, affinityShortName(id), inside(mx, my, bx, by, bw, bh), availableAffinities.contains(id));
        }
        drawCentered(g, Component.translatable("screen.arcane_magic.grimoire.affinity_notes"),
                rightX + rightW / 2, y + 55, 0xff35533d);
        drawWrapped(g, Component.translatable("screen.arcane_magic.grimoire.affinity_help"),
                rightX + 8, y + 78, rightW - 16, 0xff493b28, 12, 6);
        // Notes describe all four elements whether or not they are available.
        String[] notes = {"fire", "water", "earth", "wind"};
        int ny = y + 155;
        for (String element : notes) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("arcane_magic", element);
            drawText(g, affinityName(id), rightX + 8, ny, 0xff4b5c3f);
            ny += 13;
            Component desc = Component.translatable("screen.arcane_magic.grimoire.element." + element);
            // drawWrapped returns the y below its last line, so adding 4 stacks the next element;
            // each description is capped at two lines.
            ny = drawWrapped(g, desc, rightX + 8, ny, rightW - 16, 0xff493b28, 11, 2) + 4;
        }
    }

    private String affinityShortName(ResourceLocation id) {
        // Uses only the path, so ids that differ only by namespace share a label.
        return Component.translatable("screen.arcane_magic.grimoire.element_name." + id.getPath()).getString();
    }

    private void renderBookControls(GuiGraphics g, int x, int y, int w, int h, int mx, int my, boolean hasAffinity) {
        int fy = y + h - 26;
        // Arrows appear only in book mode and only when a neighbouring page exists; Done is always
        // drawn.
        if (hasAffinity && bookPage > 0) drawBookButton(g, x + 12, fy, 32, 20, "‹", inside(mx, my, x + 12, fy, 32, 20));
        if (hasAffinity && bookPage < spells().size()) drawBookButton(g, x + w - 44, fy, 32, 20, "›", inside(mx, my, x + w - 44, fy, 32, 20));
        drawBookButton(g, width / 2 - 45, y + h - 25, 90, 18,
                Component.translatable("gui.done").getString(), inside(mx, my, width / 2 - 45, y + h - 25, 90, 18));
    }

    private void drawBookButton(GuiGraphics g, int x, int y, int w, int h, String label, boolean hovered) {
        drawBookButton(g, x, y, w, h, label, hovered, true);
    }

    private void drawBookButton(GuiGraphics g, int x, int y, int w, int h, String label, boolean hovered, boolean active) {
        // Inactive buttons use grey tones and ignore hover.
        g.fill(x, y, x + w, y + h, active ? (hovered ? 0xffb49a67 : 0xff8f754a) : 0xff777264);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, active ? (hovered ? 0xffe8d7b1 : 0xffd8c69c) : 0xffaaa596);
        g.renderOutline(x, y, w, h, 0xff604b2e);
        // Centres vertically by integer halving; a 20-high button with a 9-pixel line gives an
        // offset of 5.
        drawCentered(g, label, x + w / 2, y + (h - font.lineHeight) / 2, active ? 0xff35291b : 0xff665f52);
    }

    private void drawText(GuiGraphics g, Component text, int x, int y, int color) {
        g.drawString(font, text.getVisualOrderText(), x, y, color, false);
    }

    private void drawText(GuiGraphics g, String text, int x, int y, int color) {
        g.drawString(font, text, x, y, color, false);
    }

    private void drawText(GuiGraphics g, FormattedCharSequence text, int x, int y, int color) {
        g.drawString(font, text, x, y, color, false);
    }

    private void drawCentered(GuiGraphics g, Component text, int cx, int y, int color) {
        FormattedCharSequence seq = text.getVisualOrderText();
        // Centres by shifting left by half the measured width.
        g.drawString(font, seq, cx - font.width(seq) / 2, y, color, false);
    }

    private void drawCentered(GuiGraphics g, String text, int cx, int y, int color) {
        g.drawString(font, text, cx - font.width(text) / 2, y, color, false);
    }

    private int drawWrapped(GuiGraphics g, Component text, int x, int y, int maxWidth,
                            int color, int lineHeight, int maxLines) {
        // Draws at most maxLines and returns the y after them; 5 lines with maxLines 3, lineHeight
        // 12 and y 100 draws three and returns 136.
        List<FormattedCharSequence> lines = font.split(text, maxWidth);
        int count = Math.min(lines.size(), maxLines);
        for (int i = 0; i < count; i++) drawText(g, lines.get(i), x, y + i * lineHeight, color);
        return y + count * lineHeight;
    }

    private void renderProfileSpread(GuiGraphics g, int x, int y, int pw, int ph, int mouseX, int mouseY) {
        int leftX = x + 16, leftW = pw / 2 - 24;
        int rightX = x + pw / 2 + 14, rightW = x + pw - 16 - rightX;
        drawCentered(g, Component.translatable("screen.arcane_magic.grimoire.profile"),
                leftX + leftW / 2, y + 40, 0xff35533d);
        // Portrait box is at least 95 high; ph 280 gives 182.
        int bx = leftX + 5, by = y + 58, bw = leftW - 10, bh = Math.max(95, ph - 98);
        g.fill(bx, by, bx + bw, by + bh, 0xff19221b);
        g.renderOutline(bx, by, bw, bh, 0xff8b7952);
        if (minecraft != null && minecraft.player != null) {
            // Model scale is capped at 68 and shrinks with narrow boxes.
            int scale = Math.min(68, bw - 20);
            InventoryScreen.renderEntityInInventoryFollowsMouse(g, bx + 4, by + 4, bx + bw - 4, by + bh - 4,
                    scale, 0.0625F, mouseX, mouseY, minecraft.player);
        }
        drawCentered(g, Component.translatable("screen.arcane_magic.grimoire.profile_player",
                minecraft != null && minecraft.player != null ? minecraft.player.getGameProfile().getName() : ""),
                leftX + leftW / 2, by + bh + 5, 0xff493b28);

        drawCentered(g, Component.translatable("screen.arcane_magic.grimoire.stats_heading"),
                rightX + rightW / 2, y + 40, 0xff35533d);
        int ty = y + 61;
        stat(g, "screen.arcane_magic.grimoire.stat_level",
                Component.literal(Integer.toString(ClientMagicState.getMagicLevel())), rightX, ty, 0xffffe2a0, rightW);
        stat(g, "screen.arcane_magic.grimoire.stat_affinity",
                affinityName(ClientMagicState.getAffinityId()), rightX, ty + 31, 0xffcbe9c4, rightW);
        // XP and mana share one row with a 12-pixel gap; rightW 230 gives halves of 109.
        int halfWidth = (rightW - 12) / 2;
        stat(g, "screen.arcane_magic.grimoire.stat_xp",
                Component.literal(Integer.toString(ClientMagicState.getMagicXp())), rightX, ty + 62, 0xffdccbff, halfWidth);
        stat(g, "screen.arcane_magic.grimoire.stat_mana",
                Component.literal(Math.round(ClientMagicState.getMana()) + " / " + Math.round(ClientMagicState.getMaxMana())),
                rightX + halfWidth + 12, ty + 62, 0xff8bd6e9, halfWidth);
        stat(g, "screen.arcane_magic.grimoire.stat_spells",
                Component.literal(Integer.toString(spells().size())), rightX, ty + 93, 0xffffd28a, rightW);

        drawText(g, Component.translatable("screen.arcane_magic.grimoire.progress_heading"),
                rightX, y + 190, 0xff4a5c38);
        List<FormattedCharSequence> progress = font.split(
                Component.translatable("screen.arcane_magic.grimoire.progress_help"), rightW);
        for (int i = 0; i < Math.min(3, progress.size()); i++)
            drawText(g, progress.get(i), rightX, y + 202 + i * 10, 0xff493b28);
        // The profile is always page 1 of spells().size() + 1.
        drawPageNumber(g, Component.translatable("screen.arcane_magic.grimoire.page", 1, spells().size() + 1), x, y, pw, ph);
    }

    private void stat(GuiGraphics g, String labelKey, Component value, int x, int y, int color,
                      int maxWidth) {
        drawText(g, Component.translatable(labelKey), x, y, 0xff594a36);
        // Cuts the value to what fits in maxWidth, so long values never overflow the column.
        String text = font.plainSubstrByWidth(value.getString(), maxWidth);
        drawText(g, text, x, y + 11, 0xff574426);
        g.fill(x, y + 23, x + maxWidth, y + 24, 0xffb4a17a);
    }

    private void renderSpellSpread(GuiGraphics g, int x, int y, int pw, int ph) {
        List<ResourceLocation> list = spells();
        int index = bookPage - 1;
        // Guards against a page index left beyond a list that has since shrunk.
        if (index < 0 || index >= list.size()) {
            drawCentered(g, Component.translatable("screen.arcane_magic.grimoire.no_spells"),
                    width / 2, y + 100, 0xffe4d8be);
            return;
        }
        ResourceLocation id = list.get(index);
        Spell spell = ModRegistries.SPELLS.get(id);
        int leftX = x + 16, leftW = pw / 2 - 24;
        int rightX = x + pw / 2 + 14, rightW = x + pw - 16 - rightX;
        drawCentered(g, affinityName(ClientMagicState.getAffinityId()), leftX + leftW / 2, y + 40, 0xff35533d);
        int iconSize = 40;
        SpellIconRenderer.render(g, id, leftX + 5, y + 53, iconSize);
        String spellName = Component.translatable("spell." + id.getNamespace() + "." + id.getPath()).getString();
        drawText(g, font.plainSubstrByWidth(spellName, leftW - iconSize - 15), leftX + iconSize + 11, y + 58, 0xff40321f);
        g.fill(leftX + iconSize + 11, y + 74, leftX + leftW - 5, y + 75, 0xff8b7952);
        MutableComponent description = Component.translatable("spell_description." + id.getNamespace() + "." + id.getPath());
        String effectKey = "spell_effects." + id.getNamespace() + "." + id.getPath();
        Component effectText = Component.translatable(effectKey);
        // Translatable text renders as its own key when no translation exists, so effects are
        // appended only when the effects key is translated.
        if (!effectText.getString().equals(effectKey)) description.append(Component.literal("\n")).append(effectText);
        List<FormattedCharSequence> lines = font.split(description, leftW - 16);
        int descY = y + 87;
        // Description lines scale with panel height but stay between 2 and 7; ph 280 gives (280 -
        // 175) / 11 = 9, capped to 7, while ph 200 gives 2.
        int maxLines = Math.max(2, Math.min(7, (ph - 175) / 11));
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++)
            drawText(g, lines.get(i), leftX + 5, descY + i * 11, 0xff3e3528);
        // Info box follows the description but never drops below ph - 79; with ph 280 and 7 lines,
        // 87 + 77 + 5 = 169 wins over 201.
        int infoY = y + Math.min(ph - 79, 87 + Math.min(maxLines, lines.size()) * 11 + 5);
        g.fill(leftX + 3, infoY, leftX + leftW - 3, infoY + 45, 0xffd1c19a);
        g.renderOutline(leftX + 3, infoY, leftW - 6, 45, 0xff8b7952);
        String damage = spell.getDamage() > 0
                ? Component.translatable("screen.arcane_magic.grimoire.damage_value",
                String.format(Locale.ROOT, "%.0f", spell.getDamage())).getString()
                : Component.translatable("screen.arcane_magic.grimoire.no_direct_damage").getString();
        drawText(g, font.plainSubstrByWidth(damage, leftW - 18), leftX + 9, infoY + 6, 0xff825122);
        drawText(g, Component.translatable("screen.arcane_magic.grimoire.spell_stats",
                spell.getManaCost(), (spell.getCooldownTicks() + 19) / 20, spell.getRequiredLevel()),
                leftX + 9, infoY + 19, 0xff3d5038);
        int remain = (ClientMagicState.getCooldown(id) + 19) / 20;
        drawText(g, Component.translatable("screen.arcane_magic.grimoire.cooldown_now", remain),
                leftX + 9, infoY + 32, remain > 0 ? 0xff9a402b : 0xff46633d);

        drawCentered(g, Component.translatable("screen.arcane_magic.grimoire.quickbar_heading"),
                rightX + rightW / 2, y + 40, 0xff35533d);
        List<FormattedCharSequence> instruction = font.split(
                Component.translatable("screen.arcane_magic.grimoire.quickbar_help"), rightW - 10);
        for (int i = 0; i < Math.min(3, instruction.size()); i++)
            drawText(g, instruction.get(i), rightX + 5, y + 54 + i * 10, 0xff493b28);
        drawText(g, Component.translatable("screen.arcane_magic.grimoire.quickbar_position_hint"),
                rightX + 5, y + 84, 0xff825122);
        renderSlotRows(g, id, x, y, pw, ph);
        // Adding 1 because the profile takes page 1.
        drawPageNumber(g, Component.translatable("screen.arcane_magic.grimoire.page", bookPage + 1, list.size() + 1), x, y, pw, ph);

    }

    private void renderSlotRows(GuiGraphics g, ResourceLocation selected, int x, int y, int w, int h) {
        int rightX = x + w / 2 + 13, rightW = x + w - 16 - rightX;
        // Must match the compact rule and geometry in mouseClicked.
        boolean compact = h < 250;
        int rowY = y + (compact ? 78 : 99), step = compact ? 17 : 22, rowH = compact ? 16 : 19;
        // Indexed 0 to 5 below, so the list must hold at least six entries, with null for empty
        // slots.
        List<ResourceLocation> slots = ClientMagicState.getQuickSpells();
        for (int i = 0; i < 6; i++) {
            int top = rowY + i * step;
            ResourceLocation occupant = slots.get(i);
            // Highlights rows and adds a check mark where the slot holds the spell on this page.
            boolean assigned = selected.equals(occupant);
            g.fill(rightX, top, rightX + rightW, top + rowH, assigned ? 0xffd5c795 : 0xffcbb98e);
            g.fill(rightX + 1, top + 1, rightX + rightW - 1, top + rowH - 1, assigned ? 0xffebddad : 0xffdfd0a8);
            g.renderOutline(rightX, top, rightW, rowH, assigned ? 0xff52623c : 0xff88764f);
            int tx = rightX + 6;
            if (occupant != null) {
                SpellIconRenderer.render(g, occupant, rightX + 5, top + 1, 16);
                // Text moves right to leave room for the 16-pixel icon when the slot is filled.
                tx = rightX + 24;
            }
            String name = occupant == null ? Component.translatable("screen.arcane_magic.grimoire.slot_empty").getString()
                    : Component.translatable("spell." + occupant.getNamespace() + "." + occupant.getPath()).getString();
            String label = (i + 1) + "  ·  " + name + (assigned ? "  ✓" : "");
            // Truncates to the row width left after the icon offset and a 5-pixel margin.
            String s = font.plainSubstrByWidth(label, rightW - (tx - rightX) - 5);
            drawText(g, s, tx, top + (rowH - font.lineHeight) / 2, 0xff382d1e);
        }
    }

    private void drawPageNumber(GuiGraphics g, Component page, int x, int y, int w, int h) {
        // Right-aligned against the panel's inner edge by subtracting the text width.
        drawText(g, page, x + w - 16 - font.width(page), y + h - 43, 0xff60451e);
    }

    /**
     * The game keeps running while the grimoire is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
