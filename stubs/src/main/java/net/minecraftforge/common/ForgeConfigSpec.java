// Stand-in for Forge's ForgeConfigSpec (see README): values with defaults, ranges and comments, kept in a TOML file.
// Loading reads the file, clamps a number out of range to the nearest bound and writes the file back when a value
// was missing or corrected; save() writes every value.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) { this.values = values; this.comments = comments; values.forEach(v -> v.spec = this); }

    public void load(Path file) {
        this.file = file;
        CommentedConfig config = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        boolean rewrite = false;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            value.load(raw);
            rewrite |= !Objects.equals(raw, value.raw());
        }
        if (rewrite) save();
    }

    public void save() {
        if (file == null) return;
        CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> value : values) config.set(value.path, value.raw());
        // Writes only the text given to comment(), while Forge also adds a range line to the
        // comments of ranged values.
        comments.forEach((path, comment) -> config.setComment(path, " " + comment));
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new TomlWriter().write(config, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) { this.comment = comment; return this; }
        public Builder push(String name) { path.add(name); take(); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        public BooleanValue define(String name, boolean value) { return add(name, new BooleanValue(value)); }
        public IntValue defineInRange(String name, int value, int min, int max) { return add(name, new IntValue(value, min, max)); }
        public DoubleValue defineInRange(String name, double value, double min, double max) { return add(name, new DoubleValue(value, min, max)); }
        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E value) { return add(name, new EnumValue<>(value)); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values, comments); }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            path.add(name);
            value.path = List.copyOf(path);
            take();
            path.remove(path.size() - 1);
            values.add(value);
            return value;
        }

        private void take() { if (comment != null) comments.put(List.copyOf(path), comment); comment = null; }
    }

    public abstract static class ConfigValue<T> {
        private final T defaultValue;
        private T value;
        List<String> path;
        ForgeConfigSpec spec;

        ConfigValue(T defaultValue) { this.defaultValue = value = defaultValue; }

        /**
         * Returns the default until load has run, while Forge's ConfigValue.get throws an
         * IllegalStateException before its config is loaded.
         */
        public T get() { return value; }
        public void set(T value) { this.value = value; }
        public void save() { spec.save(); }

        /** The value as the file holds it. */
        Object raw() { return value; }
        /** The value read from the file, corrected; the default when it is missing or of the wrong kind. */
        abstract T correct(Object raw, T defaultValue);
        void load(Object raw) { value = raw == null ? defaultValue : correct(raw, defaultValue); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) { super(value); }
        @Override Boolean correct(Object raw, Boolean fallback) { return raw instanceof Boolean b ? b : fallback; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;
        IntValue(int value, int min, int max) { super(value); this.min = min; this.max = max; }
        @Override Integer correct(Object raw, Integer fallback) { return raw instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : fallback; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;
        DoubleValue(double value, double min, double max) { super(value); this.min = min; this.max = max; }
        @Override Double correct(Object raw, Double fallback) { return raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : fallback; }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(E value) { super(value); }
        @Override Object raw() { return get().name(); }
        @Override E correct(Object raw, E fallback) {
            for (E constant : fallback.getDeclaringClass().getEnumConstants()) if (constant.name().equals(raw)) return constant;
            return fallback;
        }
    }
}
