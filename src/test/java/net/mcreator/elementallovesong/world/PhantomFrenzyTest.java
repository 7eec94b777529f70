/*
 * Checks that on Hard, some night, a Phantom Frenzy is announced and phantoms come in waves, each
 * one targeting the player and spawning well above it.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.monster.Phantom;

class PhantomFrenzyTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	@Test
	void someNightOnHardPhantomsPourDownOnThePlayerInWaves() {
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		ServerPlayer p = TestWorld.player("stargazer");
		// At 20% a night, 150 nights without a frenzy has a chance of 0.8^150, practically nil.
		assertTrue(WorldTests.nightsUntil(150, () -> WorldTests.told(p, "Phantom Frenzy incoming!"))); // 20% a night
		TestWorld.server().tick(100); // a wave every 10 ticks until the night's count (20 +-6 on Hard) is reached
		List<Phantom> phantoms = Mobs.all(Phantom.class, ph -> true);
		// 20 ± 6 is 14 to 26, so 14 is the lowest count accepted.
		assertTrue(phantoms.size() >= 14 && phantoms.size() <= 40, "phantoms: " + phantoms.size());
		for (Phantom ph : phantoms) {
			assertSame(p, ph.m_5448_());
			// Each phantom is at least 10 blocks above the player.
			assertTrue(ph.m_20186_() >= p.m_20186_() + 10);
		}
	}
}
