// Stand-in for Minecraft's Language: en_us texts from every assets/<namespace>/lang/en_us.json on the
// classpath; an unknown key stays the key.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Language {
    private static Language instance;
    /**
     * Besides the keys found in the classpath lang files, only gui.done is known here, unlike the
     * game, whose own en_us file holds all of its vanilla texts.
     */
    private final Map<String, String> texts = new HashMap<>(Map.of("gui.done", "Done"));

    private Language() {
        try {
            ClassLoader loader = Language.class.getClassLoader();
            Set<String> namespaces = new TreeSet<>();
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    String[] dirs = new File(url.toURI()).list();
                    if (dirs != null) namespaces.addAll(java.util.List.of(dirs));
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    jar.getJarFile().stream().map(e -> e.getName().split("/"))
                            .filter(p -> p.length > 2 && p[0].equals("assets")).forEach(p -> namespaces.add(p[1]));
                }
            }
            for (String namespace : namespaces) {
                for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        texts.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not read the lang files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
