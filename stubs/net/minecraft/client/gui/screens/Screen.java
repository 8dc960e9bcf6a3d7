// Stand-in for Minecraft's Screen: a GUI screen sized by the client, with a title and drawable widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    protected Minecraft minecraft;
    public int width, height;
    protected Font font;
    protected final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft mc, int width, int height) {
        minecraft = mc;
        font = mc.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {}

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.render(g, mouseX, mouseY, partialTick);
    }

    /**
     * Clicks never reach a widget in this stub, which always returns false; Minecraft's Screen
     * passes them on to its child widgets.
     */
    public boolean mouseClicked(double x, double y, int button) { return false; }
    public void onClose() { minecraft.setScreen(null); }
    protected void clearWidgets() { renderables.clear(); }
    public void removed() {}
    public boolean isPauseScreen() { return true; }
    public Component getTitle() { return title; }
}
