// Stand-in for Minecraft's Window: a fixed window whose GUI-scaled size is 640 x 360.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() { return 640; }
    public int getGuiScaledHeight() { return 360; }
}
