// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer payload codecs are written for.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
