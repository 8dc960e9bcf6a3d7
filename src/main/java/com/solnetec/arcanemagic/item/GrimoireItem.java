/*
 * Implements the grimoire item, which binds one stack to one player by writing a grimoire id, an
 * owner id and an owner name into the stack's custom data. The player's magic data attachment
 * holds the bound id. use performs the binding on the first right-click and then sends the client
 * an open-grimoire packet listing all affinity ids. inventoryTick deletes the owner's stacks whose
 * id no longer matches their bound id. removeLoadedCopies purges stacks with a given old id from
 * reachable storage, while belongsTo and isBoundGrimoire match stacks against an owner and an id.
 */
package com.solnetec.arcanemagic.item;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.network.payload.OpenGrimoirePayload;
import com.solnetec.arcanemagic.registry.ModAttachments;
import com.solnetec.arcanemagic.registry.ModItems;
import com.solnetec.arcanemagic.registry.ModRegistries;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.network.PacketDistributor;

public class GrimoireItem extends Item {
	/**
	 * These are the custom-data keys under which each bound stack stores its grimoire UUID, owner
	 * UUID and owner display name; every reader here looks them up by these exact strings.
	 */
	private static final String ITEM_ID = "ArcaneGrimoireId";

	private static final String OWNER_ID = "ArcaneGrimoireOwner";

	private static final String OWNER_NAME = "ArcaneGrimoireOwnerName";

	/**
	 * Style index passed in at construction; this class only stores it and exposes it through
	 * getStyle.
	 */
	private final int style;

	public GrimoireItem(Item.Properties properties, int style) {
		super(properties);
		this.style = style;
	}

	public int getStyle() {
		return this.style;
	}

	/**
	 * Builds an already-bound stack of the registered grimoire item, setting the same three keys
	 * that use writes plus the purple display name, so the result passes belongsTo for this owner
	 * and id.
	 */
	public static ItemStack createBoundStack(ServerPlayer owner, UUID grimoireId) {
		ItemStack stack = new ItemStack(ModItems.GRIMOIRE.get());
		CompoundTag data = new CompoundTag();
		data.putUUID(ITEM_ID, grimoireId);
		data.putUUID(OWNER_ID, owner.getUUID());
		data.putString(OWNER_NAME, owner.getGameProfile().getName());
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
		stack.set(DataComponents.CUSTOM_NAME,
				Component.literal("Grimorio de " + owner.getGameProfile().getName())
						.withStyle(ChatFormatting.DARK_PURPLE));
		return stack;
	}

	// Removes copies of the given grimoire from online inventories, dropped items and
	// containers in loaded chunks around online players; returns how many were removed.
	public static int removeLoadedCopies(ServerPlayer owner, UUID oldId) {
		int removed = 0;
		MinecraftServer server = owner.getServer();
		// Scans every slot of every online player's inventory, not just the owner's, so copies
		// held by other players are removed too.
		for (ServerPlayer online : server.getPlayerList().getPlayers()) {
			Inventory inventory = online.getInventory();
			for (int i = 0; i < inventory.getContainerSize(); i++) {
				ItemStack candidate = inventory.getItem(i);
				if (belongsTo(candidate, owner.getUUID(), oldId)) {
					inventory.setItem(i, ItemStack.EMPTY);
					removed++;
				}
			}
		}
		// For each level, dropped item entities are checked first, then containers in the chunks
		// around the players standing in that level.
		for (ServerLevel level : server.getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				if (entity instanceof ItemEntity dropped && belongsTo(dropped.getItem(), owner.getUUID(), oldId)) {
					dropped.discard();
					removed++;
				}
			}
			// Holds the chunk keys already seen in this level, so a chunk inside the radius of two
			// nearby players is scanned once and its copies are not counted twice.
			Set<Long> visitedChunks = new HashSet<>();
			// The radius is in chunks and is at least 2. With a view distance of 10, each player
			// covers a 21 by 21 square of 441 chunks; with a view distance of 1, the floor still
			// gives 5 by 5.
			int radius = Math.max(2, server.getPlayerList().getViewDistance());
			for (ServerPlayer online : server.getPlayerList().getPlayers()) {
				if (online.serverLevel() != level)
					continue;
				int centerX = online.chunkPosition().x;
				int centerZ = online.chunkPosition().z;
				for (int dx = -radius; dx <= radius; dx++) {
					for (int dz = -radius; dz <= radius; dz++) {
						long key = ChunkPos.asLong(centerX + dx, centerZ + dz);
						if (!visitedChunks.add(key))
							continue;
						// getChunkNow returns only chunks that are already loaded, so unloaded
						// ones are skipped without being loaded.
						LevelChunk chunk = level.getChunkSource().getChunkNow(centerX + dx, centerZ + dz);
						if (chunk == null)
							continue;
						for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
							if (!(blockEntity instanceof Container container))
								continue;
							for (int slot = 0; slot < container.getContainerSize(); slot++) {
								if (belongsTo(container.getItem(slot), owner.getUUID(), oldId)) {
									container.setItem(slot, ItemStack.EMPTY);
									// Marks the block entity as changed so the cleared slot is
									// saved.
									container.setChanged();
									removed++;
								}
							}
						}
					}
				}
			}
		}
		return removed;
	}

	/**
	 * Returns true only for a non-empty grimoire whose stored id and owner both match; a stack
	 * missing either key never matches.
	 */
	private static boolean belongsTo(ItemStack stack, UUID ownerId, UUID grimoireId) {
		if (stack.isEmpty() || !(stack.getItem() instanceof GrimoireItem))
			return false;
		CompoundTag itemData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		return itemData.hasUUID(ITEM_ID) && itemData.getUUID(ITEM_ID).equals(grimoireId) && itemData.hasUUID(OWNER_ID)
				&& itemData.getUUID(OWNER_ID).equals(ownerId);
	}

	// The owner's copy disappears if it is no longer the grimoire bound to them.
	@Override
	public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
		// Runs only on the server and only for player carriers; stacks with no owner, another
		// owner or no id are left alone.
		if (level.isClientSide || !(entity instanceof ServerPlayer carrier))
			return;
		CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		if (!data.hasUUID(OWNER_ID) || !data.getUUID(OWNER_ID).equals(carrier.getUUID()) || !data.hasUUID(ITEM_ID))
			return;
		UUID bound = carrier.getData(ModAttachments.MAGIC_DATA).getBoundGrimoireId();
		if (bound == null || !bound.equals(data.getUUID(ITEM_ID))) {
			// Removes the whole stack at once rather than a single item.
			stack.shrink(stack.getCount());
		}
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
			TooltipFlag flag) {
		tooltip.add(Component.translatable("tooltip.arcane_magic.grimoire"));
	}

	/**
	 * The server-side checks run in a fixed order: revoked, owned by another player, then player
	 * bound elsewhere. The first failure ends the call with an action-bar message.
	 */
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The client reports success immediately; all state changes and the packet happen on the
		// server.
		if (level.isClientSide)
			return InteractionResultHolder.success(stack);
		if (player instanceof ServerPlayer serverPlayer) {
			PlayerMagicData magicData = serverPlayer.getData(ModAttachments.MAGIC_DATA);
			CompoundTag itemData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
			UUID grimoireId = itemData.hasUUID(ITEM_ID) ? itemData.getUUID(ITEM_ID) : null;
			UUID ownerId = itemData.hasUUID(OWNER_ID) ? itemData.getUUID(OWNER_ID) : null;
			UUID playerGrimoireId = magicData.getBoundGrimoireId();
			// This runs before the ownership check, so a revoked id costs one item even when the
			// user is not its owner.
			if (magicData.isGrimoireRevoked(grimoireId)) {
				serverPlayer.displayClientMessage(Component.translatable("message.arcane_magic.grimoire.revoked"), true);
				stack.shrink(1);
				return InteractionResultHolder.fail(stack);
			}
			// A stack with no owner passes this check and may be claimed below.
			if (ownerId != null && !ownerId.equals(serverPlayer.getUUID())) {
				serverPlayer.displayClientMessage(Component.translatable("message.arcane_magic.grimoire.bound_other"),
						true);
				return InteractionResultHolder.fail(stack);
			}
			// Rejects a player already bound to a different id, including when the stack is blank
			// and grimoireId is null.
			if (playerGrimoireId != null && !playerGrimoireId.equals(grimoireId)) {
				serverPlayer.displayClientMessage(Component.translatable("message.arcane_magic.grimoire.already_bound"),
						true);
				return InteractionResultHolder.fail(stack);
			}
			// Binding happens only when the player has no bound id. A blank stack gets a fresh
			// random UUID, while a stack already carrying this player's id keeps that id and the
			// player is rebound to it.
			if (playerGrimoireId == null) {
				if (grimoireId == null)
					grimoireId = UUID.randomUUID();
				itemData.putUUID(ITEM_ID, grimoireId);
				itemData.putUUID(OWNER_ID, serverPlayer.getUUID());
				itemData.putString(OWNER_NAME, serverPlayer.getGameProfile().getName());
				stack.set(DataComponents.CUSTOM_DATA, CustomData.of(itemData));
				magicData.setBoundGrimoireId(grimoireId);
				serverPlayer.displayClientMessage(Component.translatable("message.arcane_magic.grimoire.bound"), true);
			}
			// A stack whose stored name is missing or blank gets the user's current name written
			// back.
			String ownerName = itemData.getString(OWNER_NAME);
			if (ownerName.isBlank()) {
				ownerName = serverPlayer.getGameProfile().getName();
				itemData.putString(OWNER_NAME, ownerName);
				stack.set(DataComponents.CUSTOM_DATA, CustomData.of(itemData));
			}
			stack.set(DataComponents.CUSTOM_NAME,
					Component.literal("Grimorio de " + ownerName).withStyle(ChatFormatting.DARK_PURPLE));
			// The payload carries every affinity registry id as a string under the Affinities key,
			// for the client to show.
			CompoundTag payloadData = new CompoundTag();
			ListTag affinities = new ListTag();
			ModRegistries.AFFINITIES.getIds().forEach((id) -> affinities.add(StringTag.valueOf(id.toString())));
			payloadData.put("Affinities", affinities);
			PacketDistributor.sendToPlayer(serverPlayer, new OpenGrimoirePayload(payloadData));
			return InteractionResultHolder.success(stack);
		}
		return InteractionResultHolder.fail(stack);
	}

	/**
	 * Returns true only when the player has a bound id and the stack stores that id with the
	 * player as owner; empty stacks and players with no binding return false early.
	 */
	public static boolean isBoundGrimoire(Player player, ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}
		PlayerMagicData magicData = player.getData(ModAttachments.MAGIC_DATA);
		UUID boundId = magicData.getBoundGrimoireId();
		if (boundId == null) {
			return false;
		}
		CompoundTag itemData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		return itemData.hasUUID(ITEM_ID) && itemData.getUUID(ITEM_ID).equals(boundId) && itemData.hasUUID(OWNER_ID)
				&& itemData.getUUID(OWNER_ID).equals(player.getUUID());
	}
}
