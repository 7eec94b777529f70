/*
 * Places mod blocks and runs the server for a set number of ticks to check timed conversions, plus
 * the immediate explosion and conversion some blocks undergo beside water or in rain. place, at,
 * expectAfter and onlyExplosion all work on the overworld, and onlyExplosion reads the level's
 * explosion record, which reset() empties before each test. Weather is set directly on the level
 * data, and reset() turns rain off again.
 */
package net.mcreator.elementallovesong.blocks;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Blocks that turn into others once placed: the onPlace procedures queue the change, and each block placed by a change
 * queues the next. Every test uses its own x, since a change still queued from another test may land later at its
 * position.
 */
class PlacedBlockChangeTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static ServerLevel level() {
		return TestWorld.level();
	}

	private static Block at(BlockPos pos) {
		return level().m_8055_(pos).m_60734_();
	}

	private static void place(BlockPos pos, Block block) {
		level().m_7731_(pos, block.m_49966_(), 3);
	}

	/** Ticks until just before the change is due, checks the block is still there, then ticks once more. */
	private static void expectAfter(int ticks, BlockPos pos, Block before, Block after) {
		// Ticking one short of the delay and checking first means a change that lands a tick early
		// or late fails: for 1200, the block must still be gypsum after 1199 ticks and calcium
		// sulfate after 1200.
		TestWorld.server().tick(ticks - 1);
		assertSame(before, at(pos));
		TestWorld.server().tick();
		assertSame(after, at(pos));
	}

	private static Explosion onlyExplosion() {
		// Exactly one explosion since the last reset or clear; none, or more than one, fails.
		assertEquals(1, level().explosions().size());
		return level().explosions().get(0);
	}

	@Test
	void gypsumBecomesCalciumSulfate() {
		BlockPos pos = new BlockPos(100, 64, 0);
		place(pos, ElementallovesongModBlocks.GYPSUM_BLOCK.get());
		expectAfter(1200, pos, ElementallovesongModBlocks.GYPSUM_BLOCK.get(), ElementallovesongModBlocks.CALCIUM_SULFATE_BLOCK.get());
	}

	@Test
	void rustedIronBecomesFerricOxide() {
		BlockPos pos = new BlockPos(200, 64, 0);
		place(pos, ElementallovesongModBlocks.RUSTED_IRON_BLOCK.get());
		expectAfter(1600, pos, ElementallovesongModBlocks.RUSTED_IRON_BLOCK.get(), ElementallovesongModBlocks.FERRIC_OXIDE_BLOCK.get());
	}

	@Test
	void dryLithiumOxidisesStepByStepToCarbonate() {
		BlockPos pos = new BlockPos(300, 64, 0);
		place(pos, ElementallovesongModBlocks.LITHIUM_BLOCK.get());
		// Each step's count starts when the previous step's block is placed, since that block
		// queues its own change: four steps of 4800 ticks make 19200 in all.
		expectAfter(4800, pos, ElementallovesongModBlocks.LITHIUM_BLOCK.get(), ElementallovesongModBlocks.LITHIUM_OXIDE_BLOCK.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.LITHIUM_OXIDE_BLOCK.get(), ElementallovesongModBlocks.LITHIUMHYDROXIDES_BLOCK.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.LITHIUMHYDROXIDES_BLOCK.get(), ElementallovesongModBlocks.LITHIUMHYDROXIDE.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.LITHIUMHYDROXIDE.get(), ElementallovesongModBlocks.LITHIUM_CARBONATE_BLOCK.get());
		// No water and no rain, so the whole dry path must pass without a single explosion.
		assertTrue(level().explosions().isEmpty());
	}

	@Test
	void lithiumBesideWaterBlowsUpIntoHydroxide() {
		BlockPos pos = new BlockPos(400, 64, 0);
		// The water goes in first so the lithium's placement already finds it next door.
		place(pos.m_122029_(), Blocks.f_49990_);
		place(pos, ElementallovesongModBlocks.LITHIUM_BLOCK.get());
		Explosion blast = onlyExplosion();
		// Lithium's blast has radius 4, centred at x 400, the block's own x.
		assertEquals(4.0F, blast.radius());
		assertEquals(400.0, blast.x());
		// The conversion happens at once on placement, with no tick run.
		assertSame(ElementallovesongModBlocks.LITHIUMHYDROXIDE.get(), at(pos));
		// The hydroxide left by the blast still runs its own 4800-tick change to carbonate.
		expectAfter(4800, pos, ElementallovesongModBlocks.LITHIUMHYDROXIDE.get(), ElementallovesongModBlocks.LITHIUM_CARBONATE_BLOCK.get());
	}

	@Test
	void rainWetsLithiumOnlyUnderOpenSky() {
		level().m_6106_().raining = true;
		BlockPos open = new BlockPos(500, 64, 0);
		place(open, ElementallovesongModBlocks.LITHIUM_OXIDE_BLOCK.get());
		// Under open sky the oxide reacts at once, giving one explosion and hydroxide in its
		// place.
		onlyExplosion();
		assertSame(ElementallovesongModBlocks.LITHIUMHYDROXIDE.get(), at(open));

		// Emptied so the covered case's check below does not see the first blast.
		level().explosions().clear();
		BlockPos covered = new BlockPos(550, 64, 0);
		// A block three above shuts the lithium off from the sky, so it behaves as if dry: no
		// blast, only the timed oxidation.
		place(covered.m_6630_(3), Blocks.f_50069_);
		place(covered, ElementallovesongModBlocks.LITHIUM_BLOCK.get());
		assertTrue(level().explosions().isEmpty());
		expectAfter(4800, covered, ElementallovesongModBlocks.LITHIUM_BLOCK.get(), ElementallovesongModBlocks.LITHIUM_OXIDE_BLOCK.get());
	}

	@Test
	void dryPotassiumOxidisesStepByStepToCarbonate() {
		BlockPos pos = new BlockPos(600, 64, 0);
		place(pos, ElementallovesongModBlocks.POTASSIUM_BLOCK.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.POTASSIUM_BLOCK.get(), ElementallovesongModBlocks.POTASSIUM_OXIDE_BLOCK.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.POTASSIUM_OXIDE_BLOCK.get(), ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get(), ElementallovesongModBlocks.POTASSIUM_CARBONATE_BLOCK.get());
		assertTrue(level().explosions().isEmpty());
	}

	@Test
	void potassiumReactsToRainEvenWhenCovered() {
		level().m_6106_().raining = true;
		BlockPos pos = new BlockPos(700, 64, 0);
		place(pos.m_6630_(3), Blocks.f_50069_);
		place(pos, ElementallovesongModBlocks.POTASSIUM_BLOCK.get());
		// Potassium's blast has radius 8, twice that of lithium and sodium.
		assertEquals(8.0F, onlyExplosion().radius());
		assertSame(ElementallovesongModBlocks.POTASSIUM_HYDROXIDE.get(), at(pos));
		// Rain goes off before the wait, so the check covers only the timed change from hydroxide
		// to hydroxide block.
		level().m_6106_().raining = false;
		expectAfter(4800, pos, ElementallovesongModBlocks.POTASSIUM_HYDROXIDE.get(), ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get());
	}

	@Test
	void potassiumOxideReactsToWaterDiagonallyAbove() {
		BlockPos pos = new BlockPos(800, 64, 0);
		// The water is one up and one across, touching the oxide only diagonally.
		place(pos.m_7494_().m_122012_(), Blocks.f_49990_);
		place(pos, ElementallovesongModBlocks.POTASSIUM_OXIDE_BLOCK.get());
		assertEquals(8.0F, onlyExplosion().radius());
		// The oxide goes straight to the hydroxide block, not to the hydroxide the metal itself
		// yields.
		assertSame(ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get(), at(pos));
	}

	@Test
	void drySodiumBecomesSodiumOxide() {
		BlockPos pos = new BlockPos(900, 64, 0);
		place(pos, ElementallovesongModBlocks.SODIUM_BLOCK.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.SODIUM_BLOCK.get(), ElementallovesongModBlocks.SODIUM_OXIDE_BLOCK.get());
	}

	@Test
	void wetSodiumBlowsUpIntoHydroxideThatHardensToCarbonate() {
		BlockPos pos = new BlockPos(1000, 64, 0);
		// Water directly below the sodium, placed first so the placement sees it.
		place(pos.m_7495_(), Blocks.f_49990_);
		place(pos, ElementallovesongModBlocks.SODIUM_BLOCK.get());
		assertEquals(4.0F, onlyExplosion().radius());
		assertSame(ElementallovesongModBlocks.SODIUM_HYDROXIDES.get(), at(pos));
		// The sodium's wet path takes two more 4800-tick steps, to hydroxide block and then to
		// carbonate.
		expectAfter(4800, pos, ElementallovesongModBlocks.SODIUM_HYDROXIDES.get(), ElementallovesongModBlocks.SODIUM_HYDROXIDE_BLOCK.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.SODIUM_HYDROXIDE_BLOCK.get(), ElementallovesongModBlocks.SODIUM_CARBONATE_BLOCK.get());
	}

	@Test
	void drySodiumOxideOreBecomesHydroxideBlock() {
		BlockPos pos = new BlockPos(1100, 64, 0);
		place(pos, ElementallovesongModBlocks.SODIUM_OXIDE_ORE.get());
		expectAfter(4800, pos, ElementallovesongModBlocks.SODIUM_OXIDE_ORE.get(), ElementallovesongModBlocks.SODIUM_HYDROXIDE_BLOCK.get());
	}

	@Test
	void aBlockMinedBeforeItsChangeStaysGone() {
		BlockPos pos = new BlockPos(1200, 64, 0);
		place(pos, ElementallovesongModBlocks.SODIUM_BLOCK.get());
		// The block is destroyed with no drops before its 4800-tick change is due; the queued
		// change must not put a block back into the emptied position.
		level().m_46961_(pos, false);
		TestWorld.server().tick(4800);
		assertSame(Blocks.f_50016_, at(pos));
	}

	@Test
	void aMinedGypsumBlockStaysGone() {
		BlockPos pos = new BlockPos(1300, 64, 0);
		place(pos, ElementallovesongModBlocks.GYPSUM_BLOCK.get());
		level().m_46961_(pos, false);
		// The same for gypsum, waiting out its 1200-tick delay.
		TestWorld.server().tick(1200);
		assertSame(Blocks.f_50016_, at(pos));
	}
}
