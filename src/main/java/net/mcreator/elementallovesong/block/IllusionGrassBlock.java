/*
 * Block with no behaviour of its own, plus two client-only static hooks that register tint
 * functions for the ILLUSION_GRASS block and its item.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.world.level.GrassColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;

public class IllusionGrassBlock extends Block {
	public IllusionGrassBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60978_(0.6f));
	}

	@OnlyIn(Dist.CLIENT)
	public static void blockColorLoad(RegisterColorHandlersEvent.Block event) {
		// When both the level and the position are present, the colour comes from BiomeColors for
		// that spot. If either is null, it falls back to the GrassColor value for 0.5D and 1.0D.
		// The tint index is ignored.
		event.getBlockColors().m_92589_((bs, world, pos, index) -> {
			return world != null && pos != null ? BiomeColors.m_108793_(world, pos) : GrassColor.m_46415_(0.5D, 1.0D);
		}, ElementallovesongModBlocks.ILLUSION_GRASS.get());
	}

	@OnlyIn(Dist.CLIENT)
	public static void itemColorLoad(RegisterColorHandlersEvent.Item event) {
		// Ignores the stack and index and always returns the block's null-world fallback colour,
		// so every stack shows the same tint.
		event.getItemColors().m_92689_((stack, index) -> {
			return GrassColor.m_46415_(0.5D, 1.0D);
		}, ElementallovesongModBlocks.ILLUSION_GRASS.get());
	}
}
