// Stand-in for NeoForge's PlayerEvent: login, respawn and dimension change.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        private final ResourceLocation from;
        private final ResourceLocation to;

        public PlayerChangedDimensionEvent(Player player, ResourceLocation from, ResourceLocation to) {
            super(player);
            this.from = from;
            this.to = to;
        }

        /**
         * Dimensions are ResourceLocations here, while NeoForge's getFrom and getTo return
         * ResourceKey<Level>.
         */
        public ResourceLocation getFrom() { return from; }
        public ResourceLocation getTo() { return to; }
    }
}
