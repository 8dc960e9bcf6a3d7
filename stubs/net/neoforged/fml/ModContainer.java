// Stand-in for NeoForge's ModContainer: a loaded mod; registerConfig loads config/<modid>-<type>.toml.
package net.neoforged.fml;

import java.util.Locale;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }
    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        // This loads the file at once, SERVER type included, whereas NeoForge loads server configs
        // later, per world.
        spec.load(ModLoader.getGameDir().resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
