// Stand-in for Minecraft's MinecraftServer: the integrated server with the overworld, the nether, the player
// list and the command dispatcher (filled by RegisterCommandsEvent).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDir) {
        // Only the overworld and the nether exist, so getLevel of the end gives null, unlike the
        // game, which also loads the end.
        for (String id : new String[] {"minecraft:overworld", "minecraft:the_nether"}) {
            levels.put(ResourceLocation.parse(id), new ServerLevel(this, ResourceLocation.parse(id)));
        }
        playerList = new PlayerList(this, worldDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public PlayerList getPlayerList() { return playerList; }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public ServerLevel overworld() { return levels.get(ResourceLocation.parse("minecraft:overworld")); }
    @Nullable public ServerLevel getLevel(ResourceLocation dimension) { return levels.get(dimension); }
    public Commands getCommands() { return commands; }

    /** The server console: permission level 4 and no player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public void tick() {
        levels.values().forEach(ServerLevel::tick);
    }

    public void stop() {
        playerList.saveAll();
    }
}
