// Stand-in for FML's ModLoadingContext: records the configs a mod registers, refusing a second config under a file name already taken.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
	private static final ModLoadingContext INSTANCE = new ModLoadingContext();
	private final List<ModConfig> configs = new ArrayList<>();
	private String activeNamespace = "minecraft";

	public static ModLoadingContext get() {
		return INSTANCE;
	}

	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
		track(new ModConfig(type, spec, activeNamespace));
	}

	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
		track(new ModConfig(type, spec, activeNamespace, fileName));
	}

	/** Forge tracks each config by its file name and refuses a second config under a name it already tracks. */
	private void track(ModConfig config) {
		for (ModConfig c : configs)
			if (c.getFileName().equals(config.getFileName()))
				throw new RuntimeException("Config conflict detected!");
		configs.add(config);
	}

	public List<ModConfig> getConfigs() {
		return configs;
	}

	public String getActiveNamespace() {
		return activeNamespace;
	}

	public void setActiveNamespace(String namespace) {
		activeNamespace = namespace;
	}
}
