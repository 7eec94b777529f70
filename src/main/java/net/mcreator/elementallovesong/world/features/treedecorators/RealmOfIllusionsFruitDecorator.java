/*
 * Defines a tree decorator type that, after one random gate per call, goes through the lower
 * entries of the context's m_226068_() list. For each horizontal direction it may pass a position
 * offset from the entry to m_226061_ with the default state of Blocks.f_50016_. Registration uses
 * the same codec, type and mod-bus pattern as the trunk decorators.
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
public class RealmOfIllusionsFruitDecorator extends CocoaDecorator {
	public static Codec<RealmOfIllusionsFruitDecorator> CODEC = Codec.unit(RealmOfIllusionsFruitDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);

	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES,
				registerHelper -> registerHelper.register("realm_of_illusions_tree_fruit_decorator", DECORATOR_TYPE));
	}

	public RealmOfIllusionsFruitDecorator() {
		// The override tests its own 0.2F literal rather than this value, so the two must change
		// together.
		super(0.2F);
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	@Override
	public void m_214187_(TreeDecorator.Context context) {
		RandomSource randomsource = context.m_226067_();
		// One float draw gates the whole call, and a draw of 0.2F or more leaves the tree
		// untouched.
		if (!(randomsource.m_188501_() >= 0.2F)) {
			List<BlockPos> list = context.m_226068_();
			// The list must be non-empty, because get(0) throws IndexOutOfBoundsException
			// otherwise.
			int i = list.get(0).m_123342_();
			// Keeps entries at most 2 above the first entry's m_123342_ value: with 64 first, 64
			// to 66 pass and 67 is dropped, while lower values always pass.
			list.stream().filter(pos -> pos.m_123342_() - i <= 2).forEach(blockPos -> {
				for (Direction direction : Direction.Plane.HORIZONTAL) {
					// The shared random source is drawn once per direction per kept entry, and
					// only draws of 0.25F or less go on.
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
