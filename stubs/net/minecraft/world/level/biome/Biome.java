// Stand-in for Minecraft's Biome: a biome of the world; each is registered under its id the first time a level uses it.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class Biome {
	/** The biome registered under the id, made and registered if there is none yet. */
	public static synchronized Holder<Biome> byId(ResourceLocation id) {
		ForgeRegistry<Biome> registry = ForgeRegistry.of(Registries.f_256952_);
		Biome biome = registry.m_7745_(id);
		if (biome == null) {
			biome = new Biome();
			registry.register(id, biome);
		}
		return Holder.of(ResourceKey.m_135785_(Registries.f_256952_, id), biome);
	}
}
