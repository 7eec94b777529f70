/*
 * Checks that starting the mod fills the Forge block, fluid and fluid-type registries with the
 * mod's entries, and that registry lookups by name return the very objects the mod's holders hand
 * out. Counting goes through one helper that keeps only keys in the mod's namespace, so entries
 * from the base game or any other namespace never change the totals.
 */
package net.mcreator.elementallovesong.blocks;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModFluidTypes;
import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

class BlockAndFluidRegistryTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Counts only keys whose namespace is exactly "elementallovesong"; an empty key set gives 0.
	 */
	private static long ours(java.util.Set<ResourceLocation> keys) {
		return keys.stream().filter(k -> k.m_135827_().equals("elementallovesong")).count();
	}

	@Test
	void blockFluidAndFluidTypeRegistriesFill() {
		// The counts are exact, so registering one block, fluid or fluid type more or fewer fails
		// this test.
		assertEquals(235, ours(ForgeRegistries.BLOCKS.getKeys()));
		assertEquals(36, ours(ForgeRegistries.FLUIDS.getKeys()));
		// Fluid types have no ready field here, so their registry is fetched by its key through
		// ForgeRegistry.of.
		assertEquals(18, ours(ForgeRegistry.of(ForgeRegistries.Keys.FLUID_TYPES).getKeys()));
		// assertSame checks identity: the holder's get() and the lookup by name must yield the one
		// registered instance, not equal copies.
		assertSame(ElementallovesongModBlocks.CALAMITY_PORTAL.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("elementallovesong:calamity_portal")));
		assertSame(ElementallovesongModFluids.FLOWING_MERCURY.get(), ForgeRegistries.FLUIDS.getValue(new ResourceLocation("elementallovesong:flowing_mercury")));
		assertSame(ElementallovesongModFluidTypes.QUICKSAND_TYPE.get(), ForgeRegistry.of(ForgeRegistries.Keys.FLUID_TYPES).getValue(new ResourceLocation("elementallovesong:quicksand")));
		assertInstanceOf(BucketItem.class, ElementallovesongModItems.SULFURIC_ACID_BUCKET.get());
	}
}
