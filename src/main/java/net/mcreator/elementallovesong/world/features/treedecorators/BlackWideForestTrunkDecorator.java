/*
 * Surrounds each log of a generated tree with single blocks of one state and registers itself as a
 * tree decorator type. On the mod bus, registerPointOfInterest adds DECORATOR_TYPE to the
 * tree-decorator registry as "black_wide_forest_tree_trunk_decorator", and m_6663_ hands back the
 * same type. CODEC is a unit codec relying on the implicit no-argument constructor. m_214187_
 * rolls four times per log, one roll per neighbour offset.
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
public class BlackWideForestTrunkDecorator extends TrunkVineDecorator {
	public static Codec<BlackWideForestTrunkDecorator> CODEC = Codec.unit(BlackWideForestTrunkDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);
	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES, registerHelper -> {
			registerHelper.register("black_wide_forest_tree_trunk_decorator", DECORATOR_TYPE);
		});
	}

	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	public void m_214187_(TreeDecorator.Context context) {
		// The offsets m_122024_, m_122029_, m_122012_ and m_122019_ each need their own
		// m_188503_(3) result above zero, and each passing side receives one block with nothing
		// stacked below it.
		context.m_226068_().forEach((logPos) -> {
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos = logPos.m_122024_();
				// When m_226059_ rejects the position, that side is dropped with no retry
				// elsewhere.
				if (context.m_226059_(blockpos)) {
					context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
				}
			}
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos = logPos.m_122029_();
				if (context.m_226059_(blockpos)) {
					context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
				}
			}
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos = logPos.m_122012_();
				if (context.m_226059_(blockpos)) {
					context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
				}
			}
			if (context.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos = logPos.m_122019_();
				if (context.m_226059_(blockpos)) {
					context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
				}
			}
		});
	}
}
