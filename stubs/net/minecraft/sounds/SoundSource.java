// Stand-in for Minecraft's SoundSource: plain constants.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, PLAYERS, HOSTILE, NEUTRAL
}
