// Stand-in for Minecraft's PlayerList: who is online, their permission levels, joining, leaving and respawning,
// and their saved data in world/playerdata/<uuid>.snbt (attachments through their serializers, and the inventory).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final Path playerDataDir;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();

    public PlayerList(MinecraftServer server, Path worldDir) {
        this.server = server;
        this.playerDataDir = worldDir.resolve("playerdata");
    }

    public List<ServerPlayer> getPlayers() { return players; }
    /**
     * This is a fixed 10, where the game returns the view distance set for the server.
     */
    public int getViewDistance() { return 10; }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public int getPermissionLevel(ServerPlayer player) { return permissionLevels.getOrDefault(player.getUUID(), 0); }
    public void setPermissionLevel(UUID player, int level) { permissionLevels.put(player, level); }

    /** Joins: the player's saved data is read, he enters the overworld at 0 64 0 and the login event is posted. */
    public ServerPlayer placeNewPlayer(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        // Every join and respawn places the player at 0 64 0 in the overworld, where the game uses
        // the saved position or the world spawn.
        player.setPos(0, 64, 0);
        load(player);
        add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Leaves: the player's data is saved and he is taken out of the game. */
    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
        player.serverLevel().removeEntity(player);
        // Clearing the client's player here, and setting it in add, ties the client to this list,
        // which the game's PlayerList never does.
        if (Minecraft.getInstance().player == player) Minecraft.getInstance().player = null;
    }

    /** Death and respawn: a new player at the spawn keeps the inventory and the copyOnDeath attachments. */
    public ServerPlayer respawn(ServerPlayer dead) {
        players.remove(dead);
        dead.serverLevel().removeEntity(dead);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), dead.getGameProfile());
        player.setPos(0, 64, 0);
        player.copyAttachmentsOnDeath(dead);
        // The inventory is always kept, unlike the game, which keeps it through death only under
        // the keepInventory rule.
        player.setInventory(dead.getInventory());
        add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    private void add(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        Minecraft.getInstance().player = player;
    }

    private Path file(ServerPlayer player) {
        // The data is SNBT text in a .snbt file, where the game writes compressed binary NBT to a
        // .dat file.
        return playerDataDir.resolve(player.getUUID() + ".snbt");
    }

    private void save(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        tag.put("Attachments", player.serializeAttachments(player.registryAccess()));
        ListTag items = new ListTag();
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) continue;
            CompoundTag item = new CompoundTag();
            item.putInt("Slot", slot);
            item.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            item.putInt("count", stack.getCount());
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null) item.put("custom_data", data.copyTag());
            Component name = stack.get(DataComponents.CUSTOM_NAME);
            if (name != null) item.putString("custom_name", name.getString());
            items.add(item);
        }
        tag.put("Inventory", items);
        tag.putInt("SelectedItemSlot", inventory.selected);
        try {
            Files.createDirectories(playerDataDir);
            Files.writeString(file(player), tag.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(ServerPlayer player) {
        Path file = file(player);
        if (!Files.exists(file)) return;
        CompoundTag tag;
        try {
            tag = TagParser.parseTag(Files.readString(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        player.deserializeAttachments(HolderLookup.Provider.EMPTY, tag.getCompound("Attachments"));
        ListTag items = tag.getList("Inventory", CompoundTag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.getCompound(i);
            Item type = BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.getString("id")));
            if (type == null) continue;
            ItemStack stack = new ItemStack(type, item.getInt("count"));
            if (item.contains("custom_data")) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(item.getCompound("custom_data")));
            if (item.contains("custom_name")) stack.set(DataComponents.CUSTOM_NAME, Component.literal(item.getString("custom_name")));
            player.getInventory().setItem(item.getInt("Slot"), stack);
        }
        player.getInventory().selected = tag.getInt("SelectedItemSlot");
    }
}
