/*
 * Defines a tree decorator type that, after one random gate per call, visits the entries of the
 * context's m_226068_() list that lie near the first. For each horizontal direction it may pass an
 * offset position to m_226061_ with the default state of Blocks.f_50016_. Registration uses the
 * same codec, type and mod-bus pattern as the trunk decorators.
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

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class TheTreacherousSwampFruitDecorator extends CocoaDecorator {
	public static Codec<TheTreacherousSwampFruitDecorator> CODEC = Codec.unit(TheTreacherousSwampFruitDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);

	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES,
				registerHelper -> registerHelper.register("the_treacherous_swamp_tree_fruit_decorator", DECORATOR_TYPE));
	}

	public TheTreacherousSwampFruitDecorator() {
		// The override tests its own 0.2F literal and ignores this value, so the two must be
		// changed together.
		super(0.2F);
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	@Override
	public void m_214187_(TreeDecorator.Context context) {
		RandomSource randomsource = context.m_226067_();
		// A single float draw gates everything, and a draw at or above 0.2F means no decoration
		// happens.
		if (!(randomsource.m_188501_() >= 0.2F)) {
			List<BlockPos> list = context.m_226068_();
			// The list must not be empty, because get(0) throws IndexOutOfBoundsException
			// otherwise.
			int i = list.get(0).m_123342_();
			// Keeps entries no more than 2 above the first entry's m_123342_ value. With 60 first,
			// 60 to 62 are kept and 63 is not, while lower values always pass.
			list.stream().filter(pos -> pos.m_123342_() - i <= 2).forEach(blockPos -> {
				for (Direction direction : Direction.Plane.HORIZONTAL) {
					// Each direction of each kept entry draws again from the shared source, and
					// only draws of 0.25F or less go on to the offset.
					if (randomsource.m_188501_() <= 0.25F) {
						Direction direction1 = direction.m_122424_();
						BlockPos blockpos = blockPos.m_7918_(direction1.m_122429_(), 0, direction1.m_122431_());
						if (context.m_226059_(blockpos))
							context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
					}
				}
			});
		}
	}
}
