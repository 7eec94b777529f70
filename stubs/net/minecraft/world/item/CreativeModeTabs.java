// Stand-in for Minecraft's CreativeModeTabs: the vanilla creative tabs, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> f_256839_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("food_and_drinks")); // FOOD_AND_DRINKS
	public static final ResourceKey<CreativeModeTab> f_256968_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("ingredients")); // INGREDIENTS

	static {
		// These tabs are empty, with no title, icon or vanilla items, unlike the game's.
		for (String id : new String[]{"building_blocks", "colored_blocks", "natural_blocks", "functional_blocks", "redstone_blocks", "hotbar", "search", "tools_and_utilities", "combat", "food_and_drinks", "ingredients", "spawn_eggs", "op_blocks", "inventory"})
			ForgeRegistry.of(Registries.f_279569_).register(new ResourceLocation(id), new CreativeModeTab());
	}
}
