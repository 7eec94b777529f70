// The stand-in's Java agent: starts the Mixin library before the game's classes load, then runs its transformer on each class as the JVM defines it.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Started with {@code -javaagent:target/<name>-mixin-agent.jar=<config>[,<config>...]}, naming the mixin configs
 * as Forge reads them from a mod's MixinConfigs; the build passes it to the tests and the example.
 */
public final class MixinAgent {
	/** The Mixin library itself, its libraries, the JDK and this agent: never targets. */
	private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/", "org/slf4j/", "standin/mixin/"};
	private static final List<String> mixinPackages = new ArrayList<>();
	private static final List<String> failures = Collections.synchronizedList(new ArrayList<>());
	private static volatile boolean active;

	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) {
		if (args == null || args.isBlank())
			throw new IllegalArgumentException("The mixin agent needs the mixin config names: -javaagent:<jar>=<config>[,<config>...]");
		MixinBootstrap.init();
		for (String config : args.split(","))
			Mixins.addConfiguration(config.trim());
		for (Config config : Mixins.getConfigs())
			mixinPackages.add(config.getConfig().getMixinPackage().replace('.', '/'));
		if (mixinPackages.size() != args.split(",").length)
			throw new IllegalStateException("A mixin config could not be read: " + args);
		StandinMixinService service = StandinMixinService.get();
		service.enterDefaultPhase();
		IMixinTransformer transformer = service.createTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefining, ProtectionDomain domain, byte[] bytes) {
				if (name == null || loader == null || redefining != null || skipped(name))
					return null;
				StandinMixinService.classLoaded(name);
				try {
					byte[] out = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'), bytes);
					return out == bytes ? null : out;
				} catch (Throwable t) {
					// The JVM would swallow this and define the class unmixed; keep it so the loader can refuse to start.
					failures.add(name + ": " + t);
					t.printStackTrace();
					return null;
				}
			}
		});
		active = true;
	}

	/** Mixin classes are read as bytecode by the library and are never transformed themselves. */
	private static boolean skipped(String name) {
		for (String prefix : SKIP)
			if (name.startsWith(prefix))
				return true;
		for (String pkg : mixinPackages)
			if (name.startsWith(pkg))
				return true;
		return false;
	}

	/** Throws unless the agent started and every mixin applied so far applied cleanly. */
	public static void check() {
		if (!active)
			throw new IllegalStateException("The Mixin agent is not running: start the JVM with -javaagent:target/elementallovesong-1.0-mixin-agent.jar=elementallovesong.mixins.json (mvn does this for the tests and the example)");
		if (!failures.isEmpty())
			throw new IllegalStateException("Mixins failed to apply: " + failures);
	}
}
