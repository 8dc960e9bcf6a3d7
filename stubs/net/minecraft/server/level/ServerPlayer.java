// Stand-in for Minecraft's ServerPlayer: the player on the server; one tick runs the inventory and the tick event.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.getPlayerList().getPermissionLevel(this));
    }

    /** Ticks the player, then every stack in the inventory (inventoryTick), then posts PlayerTickEvent.Post. */
    @Override
    public void tick() {
        super.tick();
        Inventory inventory = getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) continue;
            stack.getItem().inventoryTick(stack, level, this, slot, slot == inventory.selected);
            if (stack.isEmpty()) inventory.setItem(slot, ItemStack.EMPTY);
        }
        // Only the Post event is posted; NeoForge also posts PlayerTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Moves the player; a change of level posts PlayerChangedDimensionEvent. */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = serverLevel();
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
        if (from != target) {
            from.removeEntity(this);
            level = target;
            target.addFreshEntity(this);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), target.dimension()));
        }
    }
}
