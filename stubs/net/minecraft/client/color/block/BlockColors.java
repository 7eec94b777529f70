// Stand-in for Minecraft's BlockColors: the colour handler registered for each block.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class BlockColors {
	private final Map<Block, BlockColor> colors = new HashMap<>();

	public void m_92589_(BlockColor color, Block... blocks) { // register
		for (Block b : blocks)
			colors.put(b, color);
	}
}
