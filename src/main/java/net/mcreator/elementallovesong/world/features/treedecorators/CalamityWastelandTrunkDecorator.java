/*
 * Defines a tree decorator type that, for each position in the context's m_226068_() list, may
 * pass four positions derived from it to m_226061_ with the default state of Blocks.f_50016_. The
 * type wraps a codec with no fields, is registered on the mod event bus, and m_6663_ returns that
 * same registered object.
 */
package net.mcreator.elementallovesong.world.features.treedecorators;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraft.world.level.levelgen.feature.treedecorators.TrunkVineDecorator;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CalamityWastelandTrunkDecorator extends TrunkVineDecorator {
	/**
	 * A unit codec reads no fields and decodes to a new default instance each time.
	 */
	public static Codec<CalamityWastelandTrunkDecorator> CODEC = Codec.unit(CalamityWastelandTrunkDecorator::new);
	/**
	 * Must stay below CODEC, because static fields initialise in order and swapping them would
	 * wrap a null codec.
	 */
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);

	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		// The key filter makes the lambda run only for the tree decorator type registry, although
		// RegisterEvent fires once for every registry.
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES,
				registerHelper -> registerHelper.register("calamity_wasteland_tree_trunk_decorator", DECORATOR_TYPE));
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	@Override
	public void m_214187_(TreeDecorator.Context context) {
		context.m_226068_().forEach(blockpos -> {
			// Each of the four blocks takes its own m_188503_(3) draw before m_226059_ is asked,
			// so every entry always consumes four draws, and reordering the blocks changes which
			// derived position a given seed reaches.
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos1 = blockpos.m_122024_();
				if (context.m_226059_(blockpos1))
					context.m_226061_(blockpos1, Blocks.f_50016_.m_49966_());
			}
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos1 = blockpos.m_122029_();
				if (context.m_226059_(blockpos1))
					context.m_226061_(blockpos1, Blocks.f_50016_.m_49966_());
			}
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos1 = blockpos.m_122012_();
				if (context.m_226059_(blockpos1))
					context.m_226061_(blockpos1, Blocks.f_50016_.m_49966_());
			}
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos1 = blockpos.m_122019_();
				if (context.m_226059_(blockpos1))
					context.m_226061_(blockpos1, Blocks.f_50016_.m_49966_());
			}
		});
	}
}
