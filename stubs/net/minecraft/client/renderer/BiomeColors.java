// Stand-in for Minecraft's BiomeColors: the grass colour at a position; the stand-in world has one biome (plains).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.GrassColor;

public class BiomeColors {
	public static int m_108793_(BlockAndTintGetter level, BlockPos pos) { // getAverageGrassColor
		// Position ignored, unlike Minecraft, which blends nearby biomes.
		return GrassColor.m_46415_(0.8D, 0.4D);
	}
}
