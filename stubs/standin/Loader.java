// The stand-in loader: does Forge's part in starting a mod (construct, subscribe, lifecycle and registry events) and starts the stand-in server.
package standin;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLConstructModEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
	/** The package the stand-in loader scans for mods. */
	public static final String MOD_PACKAGE = "net.mcreator";
	/** The stand-in's classes of vanilla content, registered under minecraft ids at bootstrap. */
	private static final String[] VANILLA = {"net.minecraft.world.item.Items", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.effect.MobEffects", "net.minecraft.sounds.SoundEvents", "net.minecraft.world.entity.EntityType", "net.minecraft.world.damagesource.DamageTypes", "net.minecraft.core.particles.ParticleTypes"};
	private static MinecraftServer server;
	private static Object mod;
	private static final List<Class<?>> subscribers = new ArrayList<>();

	private Loader() {
	}

	/** Loads the mod and starts the server, once per JVM; later calls return the same server. */
	public static synchronized MinecraftServer start() {
		if (server != null)
			return server;
		standin.mixin.MixinAgent.check(); // the mod's mixins are applied by the agent as the game's classes load
		for (String vanilla : VANILLA)
			try {
				Class.forName(vanilla); // the game's own content is registered at bootstrap, before any mod loads
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		List<Class<?>> classes = scan(MOD_PACKAGE);
		// Only the first @Mod class found is constructed; Forge constructs every mod it finds.
		Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class under " + MOD_PACKAGE));
		String modId = modClass.getAnnotation(Mod.class).value();
		ModList.get().add(modId);
		ModLoadingContext.get().setActiveNamespace(modId);
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		try {
			mod = modClass.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not construct " + modClass.getName(), e);
		}
		for (Class<?> c : classes) {
			Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
			// The subscriber's dist setting is not checked, so client-only subscribers register
			// too; Forge skips them on a dedicated server.
			if (sub == null || (!sub.modid().isEmpty() && !sub.modid().equals(modId)))
				continue;
			try {
				Class.forName(c.getName(), true, c.getClassLoader()); // Forge initialises each subscriber class as it subscribes it
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			sub.bus().bus().get().register(c);
			subscribers.add(c);
		}
		post(modBus, new FMLConstructModEvent());
		List<ForgeRegistry<?>> registries = new ArrayList<>(ForgeRegistry.all());
		// Only registries whose path is block move ahead; the rest, items included, keep the order
		// ForgeRegistry.all gives.
		registries.sort(java.util.Comparator.comparing(r -> !r.getRegistryKey().m_135782_().m_135815_().equals("block"))); // Forge fills blocks first, then items (block items need their blocks)
		for (ForgeRegistry<?> registry : registries)
			modBus.post(new RegisterEvent(registry));
		post(modBus, new FMLCommonSetupEvent());
		// Client setup always runs; the IMC events and FMLLoadCompleteEvent, which Forge posts
		// after setup, are never posted.
		post(modBus, new FMLClientSetupEvent());
		net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.m_91087_(); // the client's registration events follow its setup
		modBus.post(new net.minecraftforge.client.event.RegisterKeyMappingsEvent(client.f_91066_));
		modBus.post(new net.minecraftforge.client.event.RegisterParticleProvidersEvent(client.particleEngine));
		modBus.post(new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers());
		modBus.post(new net.minecraftforge.client.event.RegisterColorHandlersEvent.Block(client.blockColors));
		modBus.post(new net.minecraftforge.client.event.RegisterColorHandlersEvent.Item(client.itemColors));
		buildCreativeTabs(modBus);
		modBus.post(new net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent(net.minecraft.client.renderer.DimensionSpecialEffects.effects()));
		server = new MinecraftServer();
		net.minecraftforge.server.ServerLifecycleHooks.handleServerAboutToStart(server);
		MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
		MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
		net.minecraft.client.Minecraft.m_91087_().f_91073_ = new net.minecraft.client.multiplayer.ClientLevel(Level.f_46428_, server.m_129783_().m_6106_(), server.m_129894_()); // the client joins the overworld and receives the server's recipes
		Jei.start(classes); // JEI starts on the client once it has a level
		return server;
	}

	private static void post(IEventBus bus, ParallelDispatchEvent event) {
		bus.post(event);
		event.runQueuedWork();
	}

	/** The constructed @Mod instance. */
	public static Object mod() {
		return mod;
	}

	/** The classes subscribed through @Mod.EventBusSubscriber, in the order they were subscribed. */
	public static List<Class<?>> subscribers() {
		return Collections.unmodifiableList(subscribers);
	}

	private static List<Class<?>> scan(String pkg) {
		ClassLoader cl = Loader.class.getClassLoader();
		List<Class<?>> classes = new ArrayList<>();
		for (String n : resources(pkg.replace('.', '/'), ".class")) {
			try {
				classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
			} catch (ClassNotFoundException | LinkageError e) {
				System.err.println("[stand-in loader] skipped " + n + ": " + e);
			}
		}
		return classes;
	}

	/** The names of the resources under the folder dir (such as "data") on the classpath, in jars and folders alike, that end with suffix; sorted. */
	public static List<String> resources(String dir, String suffix) {
		TreeSet<String> names = new TreeSet<>();
		ClassLoader cl = Loader.class.getClassLoader();
		try {
			for (URL url : Collections.list(cl.getResources(dir))) {
				if (url.getProtocol().equals("jar")) {
					for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries()))
						if (e.getName().startsWith(dir + "/") && e.getName().endsWith(suffix))
							names.add(e.getName());
				} else {
					Path root = Paths.get(url.toURI());
					Path base = root.getParent();
					for (int i = dir.split("/").length - 1; i > 0; i--)
						base = base.getParent();
					try (Stream<Path> files = Files.walk(root)) {
						for (Path p : (Iterable<Path>) files::iterator)
							if (p.toString().endsWith(suffix))
								names.add(base.relativize(p).toString().replace('\\', '/'));
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Could not list " + dir, e);
		}
		return new ArrayList<>(names);
	}

	/** Builds every creative tab's contents, posting BuildCreativeModeTabContentsEvent for each on the mod bus, as the game does when the tabs are first shown. */
	private static void buildCreativeTabs(IEventBus modBus) {
		try {
			Class.forName("net.minecraft.world.item.CreativeModeTabs"); // the vanilla tabs
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
		for (java.util.Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : tabs.getEntries())
			tab.getValue().buildContents(out -> modBus.post(new BuildCreativeModeTabContentsEvent(tab.getKey(), out)));
	}
}
