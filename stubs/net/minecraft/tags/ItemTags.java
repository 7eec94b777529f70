// Stand-in for Minecraft's ItemTags: item tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Holds only the five tool tag keys of the game's item tags.
 */
public class ItemTags {
	public static TagKey<Item> create(ResourceLocation location) {
		return TagKey.m_203882_(Registries.f_256913_, location);
	}

	public static final TagKey<Item> f_271388_ = create(new ResourceLocation("swords")); // SWORDS
	public static final TagKey<Item> f_271207_ = create(new ResourceLocation("axes")); // AXES
	public static final TagKey<Item> f_271360_ = create(new ResourceLocation("pickaxes")); // PICKAXES
	public static final TagKey<Item> f_271138_ = create(new ResourceLocation("shovels")); // SHOVELS
	public static final TagKey<Item> f_271298_ = create(new ResourceLocation("hoes")); // HOES
}
