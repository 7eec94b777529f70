// Stand-in for Minecraft's BannerItem: the item of a standing banner (and its wall form).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BannerItem extends BlockItem {
	private final Block wallBlock;

	public BannerItem(Block block, Block wallBlock, Properties properties) {
		super(block, properties);
		this.wallBlock = wallBlock;
		wallBlock.setItem(this);
	}

	public Block wallBlock() {
		return wallBlock;
	}
}
