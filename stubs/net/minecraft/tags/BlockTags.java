// Stand-in for Minecraft's BlockTags: block tag keys (members from data/<ns>/tags/blocks/).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Holds only some of the game's block tag keys, each with the minecraft namespace; create builds a
 * key for any id, as Forge's does.
 */
public class BlockTags {
	public static final TagKey<Block> f_13035_ = tag("leaves"); // LEAVES
	public static final TagKey<Block> f_13040_ = tag("tall_flowers"); // TALL_FLOWERS
	public static final TagKey<Block> f_13041_ = tag("flowers"); // FLOWERS
	public static final TagKey<Block> f_13073_ = tag("crops"); // CROPS
	public static final TagKey<Block> f_144280_ = tag("mineable/axe"); // MINEABLE_WITH_AXE
	public static final TagKey<Block> f_144281_ = tag("mineable/hoe"); // MINEABLE_WITH_HOE
	public static final TagKey<Block> f_144282_ = tag("mineable/pickaxe"); // MINEABLE_WITH_PICKAXE
	public static final TagKey<Block> f_144283_ = tag("mineable/shovel"); // MINEABLE_WITH_SHOVEL
	public static final TagKey<Block> f_144284_ = tag("needs_diamond_tool"); // NEEDS_DIAMOND_TOOL
	public static final TagKey<Block> f_144285_ = tag("needs_iron_tool"); // NEEDS_IRON_TOOL
	public static final TagKey<Block> f_144286_ = tag("needs_stone_tool"); // NEEDS_STONE_TOOL

	private static TagKey<Block> tag(String path) {
		return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(path));
	}

	public static TagKey<Block> create(ResourceLocation location) { // Forge
		return TagKey.m_203882_(Registries.f_256747_, location);
	}
}
