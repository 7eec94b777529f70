// Stand-in for FML's ModList: the ids of the mods the stand-in loader loaded.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Set<String> mods = new LinkedHashSet<>(Set.of("minecraft", "forge"));

	public static ModList get() {
		return INSTANCE;
	}

	public boolean isLoaded(String modId) {
		return mods.contains(modId);
	}

	/**
	 * Forge's ModList offers no way to add a mod id.
	 */
	public void add(String modId) {
		mods.add(modId);
	}

	public java.util.List<net.minecraftforge.forgespi.language.IModInfo> getMods() {
		java.util.List<net.minecraftforge.forgespi.language.IModInfo> out = new java.util.ArrayList<>();
		for (String id : mods)
			out.add(() -> id);
		return out;
	}
}
