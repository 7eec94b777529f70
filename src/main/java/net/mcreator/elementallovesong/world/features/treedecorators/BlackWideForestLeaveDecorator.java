/*
 * Fills short downward columns beside leaves with one block state and registers itself as a tree
 * decorator type. registerPointOfInterest puts DECORATOR_TYPE into the tree-decorator registry as
 * "black_wide_forest_tree_leave_decorator", and m_6663_ returns it. m_214187_ makes four rolls per
 * leaf position, and each accepted neighbour is passed to addVine, which places the column. CODEC
 * is a unit codec, so every decoded value is a fresh instance with no stored fields.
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
public class BlackWideForestLeaveDecorator extends LeaveVineDecorator {
	/**
	 * The codec is declared with the parent LeaveVineDecorator type, yet it constructs this
	 * subclass.
	 */
	public static Codec<LeaveVineDecorator> CODEC = Codec.unit(BlackWideForestLeaveDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType<>(CODEC);
	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES, registerHelper -> {
			registerHelper.register("black_wide_forest_tree_leave_decorator", DECORATOR_TYPE);
		});
	}

	public BlackWideForestLeaveDecorator() {
		// The four checks in m_214187_ use their own 0.25F literals instead of the 0.25F passed to
		// the parent.
		super(0.25F);
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}

	@Override
	public void m_214187_(TreeDecorator.Context context) {
		// Each of the four neighbour offsets has its own draw from the context's random source, so
		// a single leaf may start anywhere from zero to four columns.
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
	 * The caller has already checked startPos with m_226059_, so it is placed directly. The loop
	 * then steps with m_7495_ up to four times and stops at the first position m_226059_ rejects,
	 * so a column is one to five blocks long. Example: if every step is accepted, the column holds
	 * the start block plus four more.
	 */
	private static void addVine(BlockPos startPos, TreeDecorator.Context context) {
		context.m_226061_(startPos, Blocks.f_50016_.m_49966_());
		int i = 4;

		BlockPos blockpos;
		for (blockpos = startPos.m_7495_(); context.m_226059_(blockpos) && i > 0; --i) {
			context.m_226061_(blockpos, Blocks.f_50016_.m_49966_());
			blockpos = blockpos.m_7495_();
		}
	}
}
