// Stand-in for NeoForge's mod loading: every META-INF/neoforge.mods.toml on the classpath names mods; their
// @Mod classes are built with (mod bus, ModContainer), @EventBusSubscriber classes go on the mod bus or the game
// bus, then RegisterEvent, FMLCommonSetupEvent (and its enqueued work), RegisterPayloadHandlersEvent and
// RegisterKeyMappingsEvent are posted on each mod bus. Mods load once per process.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /**
     * Only these three registries get a RegisterEvent, whereas NeoForge posts one for every
     * registry.
     */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRIES =
            List.of(Registries.ITEM, Registries.CREATIVE_MODE_TAB, NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static Path gameDir = Path.of("run");
    private static boolean loaded;

    private ModLoader() {
    }

    public static Path getGameDir() { return gameDir; }

    public static List<ModContainer> getMods() { return MODS; }

    public static synchronized List<ModContainer> loadMods(Path dir) {
        if (loaded) return MODS;
        loaded = true;
        gameDir = dir;
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                List<Class<?>> classes = scanClasses(toml, loader);
                Config config;
                try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                    config = new TomlParser().parse(reader);
                }
                for (Config mod : config.<List<Config>>get("mods")) {
                    constructMod(mod.get("modId"), classes);
                }
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (ModContainer mod : MODS) {
            REGISTRIES.forEach(key -> mod.getEventBus().post(new RegisterEvent(key)));
        }
        for (ModContainer mod : MODS) {
            // Here each mod's enqueued work runs right after that mod's event, whereas NeoForge
            // runs it on the main thread after the parallel setup of all mods.
            mod.getEventBus().post(new FMLCommonSetupEvent()).runEnqueuedWork();
        }
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
            mod.getEventBus().post(new RegisterKeyMappingsEvent());
        }
        return MODS;
    }

    private static void constructMod(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);
        MODS.add(container);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // This takes the first declared constructor and passes null for any parameter
                // other than the bus or container, whereas NeoForge also supplies Dist and rejects
                // other parameter types.
                Constructor<?> constructor = type.getDeclaredConstructors()[0];
                Object[] args = Stream.of(constructor.getParameterTypes())
                        .map(p -> p == IEventBus.class ? modBus : p == ModContainer.class ? container : null).toArray();
                constructor.setAccessible(true);
                constructor.newInstance(args);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The stand-in game is client and integrated server in one, so every Dist is loaded.
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    /** The classes of the classpath root (folder or jar) that holds this mods.toml, loaded without initialising. */
    private static List<Class<?>> scanClasses(URL toml, ClassLoader loader) throws IOException, ReflectiveOperationException, java.net.URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("file")) {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(names::add);
            }
        } else if (toml.openConnection() instanceof JarURLConnection jar) {
            jar.getJarFile().stream().map(e -> e.getName()).forEach(names::add);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.contains("module-info")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        return classes;
    }
}
