// Stand-in for Minecraft's Minecraft: the client singleton holding the player, the open screen, the font and the window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Window window = new Window();
    public Player player;
    public Screen screen;
    public Font font = new Font();

    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }

    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
