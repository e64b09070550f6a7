// Stand-in for Forge 47's mod loading: for each META-INF/mods.toml on the classpath, each mod it names is
// constructed from its @Mod class in the same classpath root, its @Mod.EventBusSubscriber classes are registered
// for the client, and FMLCommonSetupEvent is posted on its bus.
package net.minecraftforge.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModLoader {
    public static void loadMods() throws Exception {
        MinecraftForge.EVENT_BUS.clear();
        ModList.get().clear();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path tomlPath = Path.of(toml.toURI()), root = tomlPath.getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            for (String modId : modIds(Files.readAllLines(tomlPath))) load(modId, classes);
        }
    }

    /** The modId of each [[mods]] table. */
    private static List<String> modIds(List<String> toml) {
        List<String> ids = new ArrayList<>();
        String table = "";
        for (String line : toml) {
            line = line.strip();
            if (line.startsWith("[")) table = line;
            else if (table.equals("[[mods]]") && line.matches("modId\\s*=\\s*\"[^\"]+\".*")) ids.add(line.split("\"")[1]);
        }
        return ids;
    }

    private static void load(String modId, List<Class<?>> classes) throws Exception {
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No class annotated @Mod(\"" + modId + "\")"));
        modClass.getConstructor().newInstance();
        EventBus modBus = new EventBus();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber with no modid is skipped here, whereas Forge gives it the id of the mod
            // it belongs to.
            if (subscriber == null || !subscriber.modid().equals(modId) || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        ModList.get().add(modId);
        // Each mod gets its setup event as soon as it is built, before later mods are constructed;
        // Forge constructs every mod first.
        modBus.post(new FMLCommonSetupEvent());
    }
}
