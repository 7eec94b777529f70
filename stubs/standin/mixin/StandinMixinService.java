// The stand-in's Mixin service: tells the Mixin library where this plain JVM keeps classes, bytecode and resources, which side runs, and what it applied.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/** Registered in META-INF/services; classes come from the application class loader, which the agent watches. */
public class StandinMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker, IMixinAuditTrail {
	private static IConsumer<Phase> phaseConsumer;
	private static final Set<String> loaded = ConcurrentHashMap.newKeySet();
	private static final Set<String> invalid = ConcurrentHashMap.newKeySet();
	private static final List<String> applied = new CopyOnWriteArrayList<>();

	private static ClassLoader loader() {
		return StandinMixinService.class.getClassLoader();
	}

	/** The running service, once the Mixin library has chosen it. */
	static StandinMixinService get() {
		return (StandinMixinService) MixinService.getService();
	}

	/** Moves the Mixin environment on to its DEFAULT phase, where the configs added so far are selected. */
	void enterDefaultPhase() {
		if (phaseConsumer == null)
			throw new IllegalStateException("Mixin did not wire its phase consumer to the service");
		phaseConsumer.accept(Phase.DEFAULT);
	}

	/** The Mixin transformer; the library allows one per JVM. */
	IMixinTransformer createTransformer() {
		return getInternal(IMixinTransformerFactory.class).createTransformer();
	}

	/** Called by the agent for every class the JVM defines. */
	static void classLoaded(String name) {
		loaded.add(name.replace('/', '.'));
	}

	/** "mixin -> target" for every mixin applied so far, in order. */
	public static List<String> applied() {
		return Collections.unmodifiableList(applied);
	}

	// IMixinService

	@Override
	public String getName() {
		return "Stand-in";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
		return MixinEnvironment.CompatibilityLevel.JAVA_17;
	}

	@Override
	public void wire(Phase phase, IConsumer<Phase> consumer) {
		super.wire(phase, consumer);
		phaseConsumer = consumer;
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return this;
	}

	@Override
	public IClassTracker getClassTracker() {
		return this;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return this;
	}

	/** The side agent: both sides run here, so the side is CLIENT and client mixins apply too. */
	@Override
	public Collection<String> getPlatformAgents() {
		return List.of(StandinPlatformAgent.class.getName());
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return loader().getResourceAsStream(name);
	}

	@Override
	protected ILogger createLogger(String name) {
		return new MixinLogger(name);
	}

	// IClassProvider

	@Override
	@Deprecated
	public URL[] getClassPath() {
		// Always empty here, unlike LaunchWrapper's Mixin service, which returns its class
		// loader's sources.
		return new URL[0];
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return Class.forName(name, true, loader());
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, loader());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, loader());
	}

	// IClassBytecodeProvider: the class file as it stands on the class path, untransformed

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		// runTransformers is ignored, whereas LaunchWrapper's service runs its transformers on the
		// bytes when it is true.
		return getClassNode(name, runTransformers, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		String resource = name.replace('.', '/') + ".class";
		try (InputStream in = loader().getResourceAsStream(resource)) {
			if (in == null)
				throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, readerFlags);
			return node;
		}
	}

	// ITransformerProvider: no other transformers run here

	@Override
	public Collection<ITransformer> getTransformers() {
		return List.of();
	}

	@Override
	public Collection<ITransformer> getDelegatedTransformers() {
		return List.of();
	}

	/**
	 * Exclusions are dropped here; LaunchWrapper's service hands them to its class loader.
	 */
	@Override
	public void addTransformerExclusion(String name) {
	}

	// IClassTracker

	@Override
	public void registerInvalidClass(String name) {
		invalid.add(name.replace('/', '.'));
	}

	@Override
	public boolean isClassLoaded(String name) {
		return loaded.contains(name.replace('/', '.'));
	}

	@Override
	public String getClassRestrictions(String name) {
		return invalid.contains(name.replace('/', '.')) ? "invalid" : "";
	}

	// IMixinAuditTrail

	@Override
	public void onApply(String className, String mixinName) {
		applied.add(mixinName + " -> " + className);
	}

	@Override
	public void onPostProcess(String className) {
	}

	@Override
	public void onGenerate(String className, String generatorName) {
	}
}
