/*
 * Checks this mod's tree decorators by looking each one up by id, running it on given log and leaf
 * positions and reading back the blocks it places. rolls makes every chance the decorator reads
 * come out the same, so a roll of 0 or 0.99 either passes or fails every chance. The tests cover
 * vine columns from leaves, the count of registered types, failed rolls and sides already taken.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraftforge.registries.ForgeRegistries;

class TreeDecoratorTest {
	@BeforeEach
	void reset() {
		// TestWorld.reset is used directly here, without WorldTests.
		TestWorld.reset();
	}

	/** A random source whose every roll is the given value, so each chance the decorator reads either always or never passes. */
	static RandomSource rolls(float value) {
		return new RandomSource() {
			public int m_188503_(int bound) {
				// Worked: 0.0 gives 0 for any bound; 0.99 with bound 10 gives 9.
				return (int) (value * bound);
			}

			public float m_188501_() {
				return value;
			}

			public double m_188500_() {
				return value;
			}

			public boolean m_188499_() {
				// True only for rolls under 0.5.
				return value < 0.5F;
			}

			public double m_188583_() {
				return 0;
			}
		};
	}

	static void decorate(String id, ServerLevel level, RandomSource random, List<BlockPos> logs, List<BlockPos> leaves) {
		// Types are looked up in the elementallovesong namespace by the id given.
		TreeDecoratorType<?> type = ForgeRegistries.TREE_DECORATOR_TYPES.getValue(new ResourceLocation("elementallovesong", id));
		TreeDecorator decorator = type.m_70001_().decodeUnit();
		// Blocks the decorator places go through this setter straight into the test level.
		decorator.m_214187_(new TreeDecorator.Context(level, (pos, state) -> level.m_7731_(pos, state, 19), random, logs, leaves));
	}

	@Test
	void leafDecoratorHangsVineColumnsOfFiveFromTheLeaves() {
		ServerLevel level = TestWorld.level();
		BlockPos leaf = new BlockPos(0, 70, 0);
		level.m_46597_(leaf, Blocks.f_50069_.m_49966_());
		// A roll of 0 passes every chance the decorator reads.
		decorate("the_treacherous_swamp_tree_leave_decorator", level, rolls(0.0F), List.of(), List.of(leaf));
		for (BlockPos side : List.of(leaf.m_122024_(), leaf.m_122029_(), leaf.m_122012_(), leaf.m_122019_())) {
			for (int down = 0; down < 5; down++)
				assertSame(Blocks.f_50653_, level.m_8055_(side.m_6625_(down)).m_60734_());
			// The block under the fifth vine stays empty, so each column stops at five.
			assertTrue(level.m_46859_(side.m_6625_(5)));
		}
		// Worked: 1 leaf block + 4 sides × 5 vines = 21 blocks.
		assertEquals(21, level.blocks().size());
	}

	@Test
	void allEighteenDecoratorTypesAreRegisteredAndAFailedRollPlacesNothing() {
		assertEquals(18, ForgeRegistries.TREE_DECORATOR_TYPES.getKeys().stream().filter(k -> k.m_135827_().equals("elementallovesong")).count());
		ServerLevel level = TestWorld.level();
		BlockPos log = new BlockPos(0, 64, 0);
		// Both calls are expected to place nothing; the leaf decorator is given the log position
		// as its only leaf.
		decorate("barren_land_tree_trunk_decorator", level, rolls(0.0F), List.of(log), List.of());
		decorate("barren_land_tree_leave_decorator", level, rolls(0.99F), List.of(), List.of(log));
		assertTrue(level.blocks().isEmpty());
	}

	@Test
	void trunkDecoratorSkipsOccupiedSides() {
		ServerLevel level = TestWorld.level();
		BlockPos log = new BlockPos(0, 64, 0);
		level.m_46597_(log.m_122024_(), Blocks.f_50069_.m_49966_());
		// With a roll of 0.5, the three free sides get the block and the taken side keeps what was
		// there.
		decorate("barren_land_tree_trunk_decorator", level, rolls(0.5F), List.of(log), List.of());
		assertSame(Blocks.f_50069_, level.m_8055_(log.m_122024_()).m_60734_());
		assertSame(Blocks.f_50693_, level.m_8055_(log.m_122029_()).m_60734_());
		assertSame(Blocks.f_50693_, level.m_8055_(log.m_122012_()).m_60734_());
		assertSame(Blocks.f_50693_, level.m_8055_(log.m_122019_()).m_60734_());
	}
}
