// Stand-in for Minecraft's RegistryAccess: every registry by its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistry;

public class RegistryAccess {
	public static final RegistryAccess INSTANCE = new RegistryAccess();

	public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) { // registryOrThrow
		return ForgeRegistry.of(key);
	}
}
