// Stand-in for Forge's ModLoadingContext (see README): binds configs to config/<modid>-<type>.toml under the game
// folder, loading client ones at once and server ones as each server starts, and keeps extension points.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public String activeMod;
    public Path configFolder;
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();
    private final Map<ForgeConfigSpec, Path> serverConfigs = new HashMap<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) { extensions.put(point, extension); }
    public <T> T extension(Class<T> point) { return point.cast(extensions.get(point).get()); }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = configFolder.resolve(activeMod + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        if (type == ModConfig.Type.SERVER) serverConfigs.put(spec, file);
        else spec.load(file);
    }

    public void loadServerConfigs() { serverConfigs.forEach(ForgeConfigSpec::load); }
}
