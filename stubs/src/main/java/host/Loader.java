// Part of the stand-in host: plays Forge's mod loader for the one mod on the classpath.
package host;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;
import net.minecraft.client.Options;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    private static String modId;
    private static final ForgeGui GUI = new ForgeGui();
    private static final Options OPTIONS = new Options();

    private Loader() {
    }

    public static ForgeGui gui() {
        return GUI;
    }

    public static Options options() {
        return OPTIONS;
    }

    /**
     * Loads the mod named by META-INF/mods.toml, once per process: constructs its @Mod class,
     * registers its @Mod.EventBusSubscriber classes, fills the registries and fires the setup
     * events. Returns the mod id.
     */
    public static synchronized String loadMods() throws Exception {
        if (modId != null) {
            return modId;
        }
        URL toml = Loader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        Config config;
        try (InputStreamReader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            config = new TomlParser().parse(reader);
        }
        List<Config> mods = config.get("mods");
        // Only the first mod listed in mods.toml is loaded, whereas Forge loads every mod that the
        // file lists.
        String id = mods.get(0).get("modId");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try (ScanResult scan = new ClassGraph().enableClassInfo().enableAnnotationInfo()
                .acceptClasspathElementsContainingResourcePath("META-INF/mods.toml").scan()) {
            ClassInfo modClass = scan.getClassesWithAnnotation(Mod.class.getName()).stream()
                    .filter(info -> info.loadClass().getAnnotation(Mod.class).value().equals(id))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + id + "\") class"));
            Host.print("[loader] constructing " + id + " (" + modClass.getName() + ")");
            modClass.loadClass().getDeclaredConstructor().newInstance();
            for (ClassInfo info : scan.getClassesWithAnnotation(Mod.EventBusSubscriber.class.getName())) {
                Class<?> subscriber = info.loadClass();
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if ((annotation.modid().isEmpty() || annotation.modid().equals(id))
                        && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                    (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
                }
            }
        }
        // RegisterEvent is fired for these six registries only, where Forge fires it for every
        // registry.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
                Registries.SOUND_EVENT, Registries.f_279569_)) {
            modBus.post(new RegisterEvent(key));
        }
        // The setup events run one after another on this thread, each followed at once by its
        // enqueued work, whereas Forge dispatches them to mods in parallel.
        for (ParallelDispatchEvent setup : List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
            modBus.post(setup);
            setup.runEnqueuedWork();
        }
        modBus.post(new RegisterKeyMappingsEvent(OPTIONS));
        modBus.post(new RegisterGuiOverlaysEvent(GUI, id));
        modId = id;
        return id;
    }
}
