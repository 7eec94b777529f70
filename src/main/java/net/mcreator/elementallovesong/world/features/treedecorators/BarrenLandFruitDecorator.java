/*
 * Places a block state beside the lowest logs of a generated tree and registers itself as a tree
 * decorator type. During the mod-bus registration event, registerPointOfInterest adds
 * DECORATOR_TYPE to the tree-decorator registry under "barren_land_tree_fruit_decorator", and
 * m_6663_ returns that same type. CODEC is a unit codec, so a decoded decorator is just a fresh
 * instance with no stored settings. m_214187_ makes one roll per tree, then further rolls per
 * qualifying log and side.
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

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD) public class BarrenLandFruitDecorator extends CocoaDecorator {
	public static Codec<BarrenLandFruitDecorator> CODEC = Codec.unit(BarrenLandFruitDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);
	@SubscribeEvent public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES, registerHelper -> {
			registerHelper.register("barren_land_tree_fruit_decorator", DECORATOR_TYPE);
		});
	}
	public BarrenLandFruitDecorator() {
		// m_214187_ does not read the 0.2F given to CocoaDecorator; it compares against its own
		// 0.2F literal.
		super(0.2F);
	}
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}
	public void m_214187_(TreeDecorator.Context context) {
		RandomSource randomsource = context.m_226067_();
		// The whole tree is left undecorated unless this first draw is below 0.2F.
		if (!(randomsource.m_188501_() >= 0.2F)) {
			List<BlockPos> list = context.m_226068_();
			// The first log in the list sets the baseline for m_123342_, and list.get(0) requires
			// at least one log. Example: with a baseline of 64, logs at 64, 65 and 66 pass the
			// filter below, a log at 67 does not, and any log below 64 also passes.
			int i = list.get(0).m_123342_();
			list.stream().filter((pos) -> {
				return pos.m_123342_() - i <= 2;
			}).forEach((logPos) -> {
				for (Direction direction : Direction.Plane.HORIZONTAL) {
					// Every direction in Direction.Plane.HORIZONTAL gets its own draw, and a draw
					// of exactly 0.25F still passes.
					if (randomsource.m_188501_() <= 0.25F) {
						Direction direction1 = direction.m_122424_();
						// The target is the log shifted by direction1's m_122429_ and m_122431_
						// components, with no change to the middle coordinate.
						BlockPos blockpos = logPos.m_7918_(direction1.m_122429_(), 0, direction1.m_122431_());
						// Placement happens only where m_226059_ accepts the target, and a
						// rejected side is skipped without a retry.
						if (context.m_226059_(blockpos)) {
							context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
						}
					}
				}

			});
		}
	}
}
