/*
 * Checks the fatigue system by playing a player through a shared test world and reading fatigue,
 * stage and tea state back through Daily. Each test puts the player into an activity (swimming via
 * the swim helper, walking by moving it, or resting), ticks the server, then checks the fatigue
 * value, the stage, the Slowness it gives or leaves alone and the chat messages. Two tests also
 * drink a Reviving Brew and check that it takes fatigue off, uses up the stack and starts the tea
 * state.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.Daily;
import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class FatigueTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	@AfterEach
	void restore() {
		// The reset also runs after each test, so whatever state WorldTests.reset clears,
		// including what this class changes such as the Hard difficulty, does not carry into the
		// next test.
		WorldTests.reset();
	}

	/** The player swims: sprinting under water, with Water Breathing so that it can stay down. */
	private static void swim(ServerPlayer p) {
		// Water goes at the feet and at the block above, so the player is under water head and
		// all.
		TestWorld.level().m_46597_(p.m_20183_(), Blocks.f_49990_.m_49966_());
		TestWorld.level().m_46597_(p.m_20183_().m_7494_(), Blocks.f_49990_.m_49966_());
		// 100000 ticks outlasts the longest wait below (40000 ticks), so the player never starts
		// drowning while the tests tick.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 100000, 0));
		// The sprint flag is what turns being in water into swimming here; the resting test clears
		// it to stop.
		p.m_6858_(true);
	}

	@Test
	void swimmingOnHardTiresThePlayerAndRevivingBrewTakesTwentyFiveOff() {
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		ServerPlayer p = TestWorld.player("swimmer");
		swim(p);
		// Worked: 0.004 + 0.0045 = 0.0085 a check, so reaching 26 takes about 26 / 0.0085 ≈ 3059
		// checks, about 30600 ticks, well inside the 40000-tick limit.
		assertTrue(WorldTests.tickUntil(40000, () -> Daily.getFatigue(p) >= 26)); // 0.004 + 0.003 x 1.5 every 10 ticks
		assertEquals(1, Daily.getFatigueStage(p)); // 20 to 45
		assertTrue(WorldTests.told(p, "You start to feel tired..."));
		// One more tick lets the stage's Slowness be applied, because the next line reads that
		// effect's amplifier directly.
		TestWorld.server().tick();
		assertEquals(0, p.m_21124_(MobEffects.f_19597_).m_19564_()); // mild fatigue: Slowness I
		float before = Daily.getFatigue(p);

		// A stack of two, so that drinking one is seen by the count dropping to 1.
		p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ElementallovesongModItems.REVIVING_BREW.get(), 2));
		p.f_8941_.m_6261_(p, p.m_9236_(), p.m_21205_(), InteractionHand.MAIN_HAND);
		assertTrue(p.m_6117_());
		// The test expects the drink to finish within these 32 ticks.
		TestWorld.server().tick(32);
		assertFalse(p.m_6117_());
		assertEquals(1, p.m_21205_().m_41613_());
		assertTrue(p.m_150109_().m_36063_(new ItemStack(Items.f_42590_)));
		// Swimming goes on while drinking: about 3 checks × 0.0085 ≈ 0.026 gained, which the 0.1
		// tolerance absorbs; from at least 26 this leaves about 1, below 20, so the stage falls to
		// 0.
		assertEquals(before - 25, Daily.getFatigue(p), 0.1);
		assertEquals(0, Daily.getFatigueStage(p));
		// Read right after drinking: the last test shows the tea state ends only at a later check.
		assertTrue(Daily.isTeaActive(p));
		assertFalse(p.m_21023_(MobEffects.f_19597_));
		assertTrue(WorldTests.told(p, "You drank Reviving Brew"));
	}

	@Test
	void walkingTiresThePlayerAndAFreshOneKeepsSlownessFromElsewhere() {
		ServerPlayer p = TestWorld.player("walker");
		// 600 ticks outlasts the 100-tick walk, so this Slowness is still running when it is
		// checked.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 0)); // a potion's Slowness
		for (int i = 0; i < 100; i++) {
			// 100 steps of 0.2 blocks move the player 20 blocks in all.
			p.m_6034_(p.m_20185_() + 0.2, p.m_20186_(), p.m_20189_()); // the server learns the walk from the client's moves
			TestWorld.server().tick();
		}
		assertTrue(Daily.getFatigue(p) > 0);
		assertEquals(0, Daily.getFatigueStage(p));
		// The fatigue stays at stage 0, so this Slowness came only from the potion and must
		// survive fatigue's checks.
		assertTrue(p.m_21023_(MobEffects.f_19597_));
	}

	@Test
	void restingRecoversAndABrewAtLowFatigueStopsAtZeroAndEndsAtTheNextCheck() {
		ServerPlayer p = TestWorld.player("rester");
		swim(p);
		// 300 ticks is 30 checks of swimming, enough for a small positive fatigue.
		TestWorld.server().tick(300);
		float tired = Daily.getFatigue(p);
		assertTrue(tired > 0);
		p.m_6858_(false); // stops swimming
		// 100 ticks is 10 checks of standing still, at most 0.03 off.
		TestWorld.server().tick(100);
		assertTrue(Daily.getFatigue(p) < tired); // standing still: -0.003 a check
		p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ElementallovesongModItems.REVIVING_BREW.get()));
		p.f_8941_.m_6261_(p, p.m_9236_(), p.m_21205_(), InteractionHand.MAIN_HAND);
		assertTrue(WorldTests.tickUntil(40, () -> Daily.isTeaActive(p)));
		// The fatigue was far under 25, so taking 25 off stops at 0 rather than going negative.
		assertEquals(0.0F, Daily.getFatigue(p));
		// Ten ticks reach the next 10-tick check, where the tea state is ended.
		TestWorld.server().tick(10);
		assertFalse(Daily.isTeaActive(p)); // below 20 the brew's trickle stops
	}
}
