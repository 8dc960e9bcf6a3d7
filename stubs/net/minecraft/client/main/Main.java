// The stand-in game's start: loads every mod, starts the integrated server (overworld and nether) with the
// player Dev (permission level 4), and runs console lines from standard input until it ends, printing what the
// player would see. Its folder is run/ (config/ and world/playerdata/). See README.md for the lines.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public class Main {
    public static final GameProfile DEV = new GameProfile(
            UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");

    private final MinecraftServer server;
    private final Minecraft minecraft = Minecraft.getInstance();
    private ServerPlayer player;
    private int mouseX;
    private int mouseY;

    public Main(Path gameDir) {
        ModLoader.loadMods(gameDir);
        server = new MinecraftServer(gameDir.resolve("world"));
        server.getPlayerList().setPermissionLevel(DEV.getId(), 4);
        player = server.getPlayerList().placeNewPlayer(DEV);
    }

    /**
     * Unlike Minecraft's Main, which parses launch options and opens the game window, this one
     * ignores its arguments, runs without a window and takes its actions from console lines.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of("run"));
        System.out.println("[game] Dev joined minecraft:overworld");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            game.execute(line);
        }
        game.stop();
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }

    public void stop() {
        server.stop();
    }

    /** Runs one console line; a bad line prints one error line and the game goes on. */
    public void execute(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            run(line, line.split(" +"));
        } catch (RuntimeException e) {
            System.out.println("[error] " + line + ": " + e);
        }
    }

    private void run(String line, String[] a) {
        Inventory inventory = player.getInventory();
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            return;
        }
        switch (a[0]) {
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(8));
            case "op" -> server.getPlayerList().setPermissionLevel(player.getUUID(), Integer.parseInt(a[1]));
            case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "hold" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slots are 0-8");
                inventory.selected = slot;
                System.out.println("[hotbar] slot " + slot);
            }
            case "offhand" -> {
                ItemStack main = inventory.getSelected();
                inventory.setItem(inventory.selected, inventory.getItem(Inventory.OFFHAND_SLOT));
                inventory.setItem(Inventory.OFFHAND_SLOT, main);
            }
            case "use" -> use();
            case "drop" -> {
                ItemEntity dropped = player.drop(takeMainHand(), true);
                System.out.println("[drop] " + describe(dropped.getItem()) + " is entity #" + dropped.getId());
            }
            case "chest" -> chest(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "anvil" -> {
                ItemStack left = player.getMainHandItem();
                boolean cancelled = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, ItemStack.EMPTY)).isCanceled();
                System.out.println(cancelled || left.isEmpty() ? "[anvil] no output" : "[anvil] output: " + describe(left));
            }
            case "tooltip" -> tooltip();
            case "inv" -> {
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    if (!inventory.getItem(slot).isEmpty()) System.out.println("[inv] slot " + slot + ": " + describe(inventory.getItem(slot)));
                }
            }
            case "creative" -> creative();
            case "summon" -> summon(a);
            case "look" -> {
                player.setYRot(Float.parseFloat(a[1]));
                player.setXRot(Float.parseFloat(a[2]));
            }
            case "kill" -> {
                int id = Integer.parseInt(a[1]);
                for (Entity e : player.level().getAllEntities()) {
                    if (e.getId() == id && e instanceof LivingEntity living && e != player) {
                        living.die(player.damageSources().playerAttack(player));
                        System.out.println("[kill] #" + id);
                        return;
                    }
                }
                throw new IllegalArgumentException("no mob #" + id);
            }
            case "entities" -> player.level().getAllEntities().forEach(e -> System.out.println("[entity] " + describe(e)));
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "press" -> {
                key(a[1]).forEach(k -> k.setDown(true));
                key(a[1]).forEach(k -> k.setDown(false));
            }
            case "keydown", "keyup" -> key(a[1]).forEach(k -> k.setDown(a[0].equals("keydown")));
            case "scroll" -> scroll(Double.parseDouble(a[1]));
            case "click" -> {
                if (minecraft.screen == null) throw new IllegalStateException("no screen is open");
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                minecraft.screen.mouseClicked(mouseX, mouseY, 0);
            }
            case "close" -> {
                if (minecraft.screen != null) minecraft.screen.onClose();
            }
            case "screenshot" -> {
                GuiGraphics graphics = new GuiGraphics(minecraft);
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                if (minecraft.screen != null) minecraft.screen.render(graphics, mouseX, mouseY, 0F);
                graphics.save(Path.of(a[1]));
                System.out.println("[screenshot] " + a[1]);
            }
            case "relog" -> {
                server.getPlayerList().remove(player);
                player = server.getPlayerList().placeNewPlayer(DEV);
                System.out.println("[game] Dev left and joined again");
            }
            case "die" -> {
                player = server.getPlayerList().respawn(player);
                System.out.println("[game] Dev died and respawned");
            }
            case "dimension" -> {
                ServerLevel target = server.getLevel(ResourceLocation.parse(a[1]));
                if (target == null) throw new IllegalArgumentException("no such dimension");
                player.teleportTo(target, player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
                System.out.println("[game] Dev is in " + a[1]);
            }
            default -> throw new IllegalArgumentException("unknown console line");
        }
    }

    /** Game ticks: the server (levels, entities, players), then the client (ClientTickEvent.Post). */
    public void tick(int count) {
        // Nothing advances on its own here: time moves only through this loop, whereas Minecraft's
        // game ticks the server and client about twenty times a second.
        for (int i = 0; i < count; i++) {
            server.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private void give(String id, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        ItemStack stack = new ItemStack(item, count);
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        System.out.println("[give] " + describe(stack));
    }

    private void use() {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) throw new IllegalStateException("the main hand is empty");
        // Item.use is called straight on the held stack, not through the game mode path that
        // Minecraft's client takes for a right click.
        InteractionResultHolder<ItemStack> result = stack.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        ItemStack after = result.getObject();
        player.setItemInHand(InteractionHand.MAIN_HAND, after.isEmpty() ? ItemStack.EMPTY : after);
    }

    private ItemStack takeMainHand() {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) throw new IllegalStateException("the main hand is empty");
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return stack;
    }

    private void chest(BlockPos pos) {
        LevelChunk chunk = player.serverLevel().getChunkSource().getOrLoad(pos.x() >> 4, pos.z() >> 4);
        BlockEntity existing = chunk.getBlockEntities().get(pos);
        ChestBlockEntity chest = existing instanceof ChestBlockEntity c ? c : new ChestBlockEntity(pos);
        chunk.getBlockEntities().put(pos, chest);
        ItemStack stack = takeMainHand();
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            if (chest.getItem(slot).isEmpty()) {
                chest.setItem(slot, stack);
                System.out.println("[chest] " + describe(stack) + " in the chest at " + pos + ", slot " + slot);
                return;
            }
        }
        throw new IllegalStateException("the chest is full");
    }

    private void tooltip() {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) throw new IllegalStateException("the main hand is empty");
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        lines.forEach(l -> System.out.println("[tooltip] " + l.getString()));
    }

    private void creative() {
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("[creative] " + id + ": \"" + tab.getDisplayName().getString() + "\", icon "
                    + tab.getIconItem().getItem());
            System.out.println("[creative] items: " + tab.getDisplayItems().stream()
                    .map(s -> s.getItem().toString()).collect(Collectors.joining(", ")));
        }
    }

    private void summon(String[] a) {
        Mob mob = EntityType.ZOMBIE.create(player.level());
        mob.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
        if (a.length > 4) mob.setMaxHealth(Float.parseFloat(a[4]));
        if (a.length > 5) mob.setExperienceReward(Integer.parseInt(a[5]));
        player.level().addFreshEntity(mob);
        System.out.println("[summon] " + describe(mob));
    }

    private List<KeyMapping> key(String name) {
        if (name.length() != 1) throw new IllegalArgumentException("keys are single letters or digits");
        int code = Character.toUpperCase(name.charAt(0));
        return KeyMapping.REGISTERED.stream().filter(k -> k.getKeyCode() == code).toList();
    }

    private void scroll(double delta) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled()) {
            System.out.println("[scroll] taken by a mod; the hotbar stays on slot " + player.getInventory().selected);
        } else if (minecraft.screen == null && delta != 0) {
            Inventory inventory = player.getInventory();
            inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(delta), 9);
            System.out.println("[hotbar] slot " + inventory.selected);
        }
    }

    private static String describe(ItemStack stack) {
        Object data = stack.get(DataComponents.CUSTOM_DATA);
        return stack.getItem() + " x" + stack.getCount() + " \"" + stack.getHoverName().getString() + "\""
                + (data != null ? " " + data : "");
    }

    private static String describe(Entity e) {
        StringBuilder out = new StringBuilder(String.format(Locale.ROOT, "#%d %s at %s", e.getId(), e.getType(), e.position()));
        if (e instanceof LivingEntity living) {
            out.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.getHealth(), living.getMaxHealth()));
            if (!living.getActiveEffects().isEmpty()) out.append(" effects ").append(living.getActiveEffects());
        }
        out.append(" motion ").append(e.getDeltaMovement());
        if (e.getRemainingFireTicks() > 0) out.append(" fire ").append(e.getRemainingFireTicks()).append("t");
        return out.toString();
    }
}
