/*
 * Places a block state beside the lowest logs of a generated tree and is registered as a tree
 * decorator type. registerPointOfInterest adds DECORATOR_TYPE to the tree-decorator registry under
 * "black_wide_forest_tree_fruit_decorator" during the mod-bus registration event, and m_6663_
 * returns that type. Because CODEC is a unit codec, decoding simply constructs a new instance with
 * no settings. m_214187_ first decides per tree, then per qualifying log and side.
 */
package net.mcreator.elementallovesong.world.features.treedecorators;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.treedecorators.CocoaDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD) public class BlackWideForestFruitDecorator extends CocoaDecorator {
	public static Codec<BlackWideForestFruitDecorator> CODEC = Codec.unit(BlackWideForestFruitDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);
	@SubscribeEvent public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES, registerHelper -> {
			registerHelper.register("black_wide_forest_tree_fruit_decorator", DECORATOR_TYPE);
		});
	}
	public BlackWideForestFruitDecorator() {
		// The 0.2F handed to CocoaDecorator is not consulted in m_214187_, which has its own 0.2F
		// literal.
		super(0.2F);
	}
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}
	public void m_214187_(TreeDecorator.Context context) {
		RandomSource randomsource = context.m_226067_();
		// One draw decides for the whole tree, and only a value below 0.2F continues.
		if (!(randomsource.m_188501_() >= 0.2F)) {
			List<BlockPos> list = context.m_226068_();
			// The m_123342_ value of the first log is the baseline, so the log list must not be
			// empty. Example: with a baseline of 70, logs at 70 to 72 pass the filter, while a log
			// at 73 is excluded.
			int i = list.get(0).m_123342_();
			list.stream().filter((pos) -> {
				return pos.m_123342_() - i <= 2;
			}).forEach((logPos) -> {
				for (Direction direction : Direction.Plane.HORIZONTAL) {
					// Each horizontal direction is rolled separately, and values up to and
					// including 0.25F pass.
					if (randomsource.m_188501_() <= 0.25F) {
						Direction direction1 = direction.m_122424_();
						// The offset uses direction1's m_122429_ and m_122431_ and keeps the
						// middle coordinate unchanged.
						BlockPos blockpos = logPos.m_7918_(direction1.m_122429_(), 0, direction1.m_122431_());
						// A target rejected by m_226059_ is simply not placed.
						if (context.m_226059_(blockpos)) {
							context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
						}
					}
				}

			});
		}
	}
}
