/*
 * Hangs columns of one block state from the leaves of a generated tree and registers itself as a
 * tree decorator type. registerPointOfInterest puts DECORATOR_TYPE into the tree-decorator
 * registry under "barren_land_tree_leave_decorator", and m_6663_ reports that type back. m_214187_
 * rolls four times per leaf position and hands each accepted neighbour to addVine, which builds
 * the column. CODEC is a unit codec, so decoding yields a fresh instance with nothing stored.
 */
package net.mcreator.elementallovesong.world.features.treedecorators;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.treedecorators.LeaveVineDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class BarrenLandLeaveDecorator extends LeaveVineDecorator {
	/**
	 * The codec is typed to the parent LeaveVineDecorator while still producing this subclass.
	 */
	public static Codec<LeaveVineDecorator> CODEC = Codec.unit(BarrenLandLeaveDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);
	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES, registerHelper -> {
			registerHelper.register("barren_land_tree_leave_decorator", DECORATOR_TYPE);
		});
	}

	public BarrenLandLeaveDecorator() {
		// m_214187_ does not read the 0.25F passed up; its four checks use their own 0.25F
		// literals.
		super(0.25F);
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	@Override
	public void m_214187_(TreeDecorator.Context context) {
		// The random source is fetched from the context for each check. The neighbours m_122024_,
		// m_122029_, m_122012_ and m_122019_ are rolled independently, so one leaf can start up to
		// four columns.
		context.m_226069_().forEach((leafPos) -> {
			if (context.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122024_();
				if (context.m_226059_(blockpos)) {
					addVine(blockpos, context);
				}
			}
			if (context.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122029_();
				if (context.m_226059_(blockpos)) {
					addVine(blockpos, context);
				}
			}
			if (context.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122012_();
				if (context.m_226059_(blockpos)) {
					addVine(blockpos, context);
				}
			}
			if (context.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122019_();
				if (context.m_226059_(blockpos)) {
					addVine(blockpos, context);
				}
			}
		});
	}

	/**
	 * The start position is placed without a check because the only caller has already tested it
	 * with m_226059_. Stepping with m_7495_, up to four more blocks follow while each position
	 * passes m_226059_, so a column is at most five blocks. Example: if the third step is
	 * rejected, the column holds the start plus two blocks.
	 */
	private static void addVine(BlockPos startPos, TreeDecorator.Context context) {
		context.m_226061_(startPos, Blocks.f_50693_.m_49966_());
		int i = 4;

		BlockPos blockpos;
		for (blockpos = startPos.m_7495_(); context.m_226059_(blockpos) && i > 0; --i) {
			context.m_226061_(blockpos, Blocks.f_50693_.m_49966_());
			blockpos = blockpos.m_7495_();
		}
	}
}
