// Part of the stand-in for Forge (see README): loads the mods that META-INF/mods.toml lists, as Forge does, and
// holds the MOD and FORGE event buses.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Language;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class Loader {
    private static final Map<Mod.EventBusSubscriber.Bus, List<Method>> LISTENERS = new EnumMap<>(Map.of(
            Mod.EventBusSubscriber.Bus.MOD, new ArrayList<>(), Mod.EventBusSubscriber.Bus.FORGE, new ArrayList<>()));

    private Loader() {}

    /** Constructs each listed mod's @Mod class, registers its subscribers, then runs client setup. */
    static void load(Path gameFolder) throws IOException, URISyntaxException, ReflectiveOperationException {
        ModLoadingContext context = ModLoadingContext.get();
        context.configFolder = gameFolder.resolve("config");
        for (URL url : Collections.list(Loader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Config toml;
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { toml = new TomlParser().parse(reader); }
            List<Class<?>> classes = classes(url);
            for (Config mod : toml.<List<Config>>get("mods")) {
                String id = mod.get("modId");
                context.activeMod = id;
                Language.load(id);
                for (Class<?> type : classes) {
                    Mod main = type.getAnnotation(Mod.class);
                    if (main != null && main.value().equals(id)) type.getConstructor().newInstance();
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    // Only the annotation's bus is read, so a subscriber is registered whatever
                    // its value() lists, unlike Forge, which registers it only when the running
                    // Dist is one of those listed.
                    if (subscriber == null || !subscriber.modid().equals(id)) continue;
                    for (Method method : type.getDeclaredMethods())
                        if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1)
                            LISTENERS.get(subscriber.bus()).add(method);
                }
            }
        }
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        post(Mod.EventBusSubscriber.Bus.MOD, setup);
        setup.work.forEach(Runnable::run);
        post(Mod.EventBusSubscriber.Bus.MOD, new RegisterKeyMappingsEvent());
        post(Mod.EventBusSubscriber.Bus.MOD, new RegisterGuiOverlaysEvent());
    }

    /** The classes in the folder or jar that holds this mods.toml. */
    private static List<Class<?>> classes(URL modsToml) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = modsToml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(new URL(modsToml.getPath().substring(0, modsToml.getPath().indexOf("!/"))).toURI())).getPath("/")
                : Path.of(modsToml.toURI()).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class") && !f.equals("module-info.class")).sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Loader.class.getClassLoader()));
        return classes;
    }

    /** Hands the event to each listener of that bus whose parameter type it is. */
    public static void post(Mod.EventBusSubscriber.Bus bus, Object event) {
        for (Method method : LISTENERS.get(bus)) {
            // Listeners run in the order they were added, and the priority and receiveCanceled
            // settings of @SubscribeEvent are ignored, unlike Forge's event bus, which orders
            // listeners by EventPriority.
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.setAccessible(true);
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
