/*
 * Defines a tree decorator type that, after one random gate per call, visits the entries of the
 * context's m_226068_() list that lie near the first one. For each horizontal direction it may
 * pass an offset position to m_226061_ with the default state of Blocks.f_50016_. Registration
 * follows the codec, type and mod-bus pattern of the sibling decorators.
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
public class ResentmentRealmFruitDecorator extends CocoaDecorator {
	public static Codec<ResentmentRealmFruitDecorator> CODEC = Codec.unit(ResentmentRealmFruitDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);

	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES,
				registerHelper -> registerHelper.register("resentment_realm_tree_fruit_decorator", DECORATOR_TYPE));
	}

	public ResentmentRealmFruitDecorator() {
		// The override below uses its own 0.2F literal instead of this value, so changing one
		// means changing the other.
		super(0.2F);
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	@Override
	public void m_214187_(TreeDecorator.Context context) {
		RandomSource randomsource = context.m_226067_();
		// A single float draw decides the whole call, and any draw of 0.2F or above skips
		// decoration.
		if (!(randomsource.m_188501_() >= 0.2F)) {
			List<BlockPos> list = context.m_226068_();
			// Needs a non-empty list, because get(0) throws IndexOutOfBoundsException on an empty
			// one.
			int i = list.get(0).m_123342_();
			// Keeps entries whose m_123342_ value is at most 2 above the first entry's. With a
			// first value of 70, the values 70 to 72 pass, 73 fails, and lower values always pass.
			list.stream().filter(pos -> pos.m_123342_() - i <= 2).forEach(blockPos -> {
				for (Direction direction : Direction.Plane.HORIZONTAL) {
					// Each direction of each kept entry draws again from the same source, and only
					// draws of 0.25F or less continue.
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
