/*
 * Decorates generated trees by placing single blocks beside their trunk. For each trunk position,
 * each of four neighbouring sides gets its own two-in-three chance, and a block is set only where
 * the spot is free. A static codec and type are registered on the mod event bus, and the type
 * getter returns that registered type so data can name the decorator.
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
public class TheTreacherousSwampTrunkDecorator extends TrunkVineDecorator {
	/**
	 * Codec.unit stores no fields, so decoding always builds a new default instance.
	 */
	public static Codec<TheTreacherousSwampTrunkDecorator> CODEC = Codec.unit(TheTreacherousSwampTrunkDecorator::new);
	public static TreeDecoratorType<?> DECORATOR_TYPE = new TreeDecoratorType(CODEC);
	@SubscribeEvent
	public static void registerPointOfInterest(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.TREE_DECORATOR_TYPES, registerHelper -> {
			registerHelper.register("the_treacherous_swamp_tree_trunk_decorator", DECORATOR_TYPE);
		});
	}

	@Override
	protected TreeDecoratorType<?> m_6663_() {
		// Returning the registered type links each instance to CODEC when it is serialized.
		return DECORATOR_TYPE;
	}
	@Override
	public void m_214187_(Context pContext) {
		pContext.m_226068_().forEach(trunkPos -> {
			// The draw with bound 3 gives 0, 1 or 2, so the test passes two times in three, with a
			// separate draw for each side.
			if (pContext.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos = trunkPos.m_122024_();
				if (pContext.m_226059_(blockpos)) {
					// Only one block is placed here, with no column below it, unlike the leaf
					// decorator.
					pContext.m_226061_(blockpos, Blocks.f_50653_.m_49966_());
				}
			}

			if (pContext.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos1 = trunkPos.m_122029_();
				if (pContext.m_226059_(blockpos1)) {
					pContext.m_226061_(blockpos1, Blocks.f_50653_.m_49966_());
				}
			}

			if (pContext.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos2 = trunkPos.m_122012_();
				if (pContext.m_226059_(blockpos2)) {
					pContext.m_226061_(blockpos2, Blocks.f_50653_.m_49966_());
				}
			}

			if (pContext.m_226067_().m_188503_(3) > 0) {
				BlockPos blockpos3 = trunkPos.m_122019_();
				if (pContext.m_226059_(blockpos3)) {
					pContext.m_226061_(blockpos3, Blocks.f_50653_.m_49966_());
				}
			}

		});
	}
}
