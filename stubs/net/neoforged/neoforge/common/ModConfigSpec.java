// Stand-in for NeoForge's ModConfigSpec: values with comments and ranges, kept in a TOML file (night-config).
// A missing file is written with the defaults; a missing or out-of-range value gets its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                value.read(config.get(value.path));
                config.set(value.path, value.value);
                config.setComment(value.path, " " + value.comment + "\n Range: " + value.min + " ~ " + value.max);
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, comment, defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, comment, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public abstract static class ConfigValue<T extends Number & Comparable<T>> implements Supplier<T> {
        final String path;
        final String comment;
        final T defaultValue;
        final T min;
        final T max;
        T value;

        ConfigValue(String path, String comment, T defaultValue, T min, T max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        abstract T convert(Number raw);

        void read(Object raw) {
            T read = raw instanceof Number n ? convert(n) : null;
            // An out-of-range value falls back to the default here, whereas NeoForge clamps it to
            // the nearest bound.
            value = read != null && read.compareTo(min) >= 0 && read.compareTo(max) <= 0 ? read : defaultValue;
        }

        @Override
        public T get() {
            // Before any load this gives the default, whereas NeoForge throws because the config
            // is not loaded yet.
            return value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max);
        }

        @Override Double convert(Number raw) { return raw.doubleValue(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max);
        }

        @Override Integer convert(Number raw) { return raw instanceof Integer || raw instanceof Long ? raw.intValue() : null; }
    }
}
