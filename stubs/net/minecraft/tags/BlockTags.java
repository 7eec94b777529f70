// Stand-in for Minecraft's BlockTags: block tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
	public static final TagKey<Block> f_13035_ = create("leaves"); // LEAVES
	public static final TagKey<Block> f_13040_ = create("impermeable");
	public static final TagKey<Block> f_13041_ = create("ice");

	private static TagKey<Block> create(String path) {
		return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(path));
	}
}
