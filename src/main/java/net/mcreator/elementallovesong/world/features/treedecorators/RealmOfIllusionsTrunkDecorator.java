/*
 * Defines a tree decorator type that, for each position in the context's m_226068_() list, may
 * pass the positions from m_122024_, m_122029_, m_122012_ and m_122019_ to m_226061_ with the
 * default state of Blocks.f_50016_. The type wraps a fieldless codec, is registered on the mod
 * event bus, and m_6663_ returns that registered object.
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
public class RealmOfIllusionsTrunkDecorator extends TrunkVineDecorator {
	/**
	 * A unit codec decodes to a new default instance without reading any data.
	 */
	public static Codec<RealmOfIllusionsTrunkDecorator> CODEC = Codec.unit(RealmOfIllusionsTrunkDecorator::new);
	/**
	 * Declared after CODEC on purpose, because static initialisation runs top to bottom and a
	 * reversed order would wrap null.
	 */
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);

	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		// The registry key restricts the lambda to the tree decorator type registry, even though
		// RegisterEvent fires once for every registry.
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES,
				registerHelper -> registerHelper.register("realm_of_illusions_tree_trunk_decorator", DECORATOR_TYPE));
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	@Override
	public void m_214187_(TreeDecorator.Context context) {
		context.m_226068_().forEach(blockpos -> {
			// Four separate m_188503_(3) draws are taken per entry, each before m_226059_ is
			// checked, so the number of draws is fixed and a seed's result depends on the order of
			// these blocks.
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
