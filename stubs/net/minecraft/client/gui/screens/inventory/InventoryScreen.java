// Stand-in for Minecraft's InventoryScreen: only the entity preview, drawn as a grey placeholder figure.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale,
            float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        // Player proportions on a 32-unit-tall figure: head 8x8, body with arms 16x12, legs 8x12.
        int u = Math.max(1, Math.min(y2 - y1 - 4, Math.round(scale * 1.8F)) / 32), cx = (x1 + x2) / 2;
        int top = (y1 + y2) / 2 - 16 * u;
        g.fill(cx - 4 * u, top, cx + 4 * u, top + 8 * u, 0xffb4b4b4);
        g.fill(cx - 8 * u, top + 8 * u, cx + 8 * u, top + 20 * u, 0xff8c8c8c);
        g.fill(cx - 4 * u, top + 20 * u, cx + 4 * u, top + 32 * u, 0xff6e6e6e);
    }
}
