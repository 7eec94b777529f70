/*
 * Decorates generated trees by placing blocks beside their leaves. For each leaf position, each of
 * four neighbouring sides gets its own one-in-four chance. A chosen free spot gets a block plus a
 * column of up to four more below it. A static codec and type are registered on the mod event bus
 * so world-gen data can name this decorator, and the type getter ties each instance back to that
 * registration.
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
public class TheTreacherousSwampLeaveDecorator extends LeaveVineDecorator {
	/**
	 * Codec.unit stores no fields, so decoding always builds a new default instance.
	 */
	public static Codec<LeaveVineDecorator> CODEC = Codec.unit(TheTreacherousSwampLeaveDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType(CODEC);
	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES, registerHelper -> {
			// This name is the key that world-gen data uses to refer to DECORATOR_TYPE.
			registerHelper.register("the_treacherous_swamp_tree_leave_decorator", DECORATOR_TYPE);
		});
	}
	public TheTreacherousSwampLeaveDecorator() {
		// The 0.25 passed to the parent is not read by the override below, which repeats 0.25F for
		// each side, so keep both in step when changing the chance.
		super(0.25f);
	}
	@Override
	protected TreeDecoratorType<?> m_6663_() {
		return DECORATOR_TYPE;
	}
	@Override
	public void m_214187_(Context pContext) {
		// Each side makes its own draw from the shared context random, so the order of the four
		// checks fixes the result for a given seed, and reordering them changes generated trees.
		pContext.m_226069_().forEach(leafPos -> {
			if (pContext.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122024_();
				if (pContext.m_226059_(blockpos)) {
					addVine(blockpos, pContext);
				}
			}
			if (pContext.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122029_();
				if (pContext.m_226059_(blockpos)) {
					addVine(blockpos, pContext);
				}
			}
			if (pContext.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122012_();
				if (pContext.m_226059_(blockpos)) {
					addVine(blockpos, pContext);
				}
			}
			if (pContext.m_226067_().m_188501_() < 0.25F) {
				BlockPos blockpos = leafPos.m_122019_();
				if (pContext.m_226059_(blockpos)) {
					addVine(blockpos, pContext);
				}
			}
		});
	}

	// Places a vine at the given position and extends it downwards by up to 4 blocks while there is air
	private static void addVine (BlockPos blockPos, TreeDecorator.Context context) {
		context.m_226061_(blockPos, Blocks.f_50653_.m_49966_());
		// The first block always goes at the given spot. The loop then steps down one block at a
		// time and stops at the first spot that is not free or after four more, so at most five
		// blocks are placed; with two free spots below, three are placed.
		int i = 4;
		for(BlockPos blockpos = blockPos.m_7495_(); context.m_226059_(blockpos) && i > 0; --i) {
			context.m_226061_(blockpos, Blocks.f_50653_.m_49966_());
			blockpos = blockpos.m_7495_();
		}
	}
}
