/*
 * Checks that killing zombies on Hard can give the killer the Attracting Zombie effect, and that
 * 40 ticks later at least two zombies, each at least 15 blocks away, are targeting that player.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

class AttractingZombieTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		// Hard difficulty is the setting the 18% chance per kill depends on.
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		// The floor gives the drawn zombies ground to stand on far from the player.
		WorldTests.floor(45);
	}

	@Test
	void killingZombiesMayMarkTheKillerWhoThenDrawsMoreZombiesEveryTwoSeconds() {
		ServerPlayer p = TestWorld.player("slayer");
		// The loop runs at most 80 kills and stops at the first kill that marks the player;
		// failing every time has a chance of about 0.82^80.
		for (int i = 0; i < 80 && !p.m_21023_(ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get()); i++) {
			Zombie z = Mobs.add(EntityType.f_20501_, 2, 64, 0);
			z.m_6469_(p.m_269291_().m_269075_(p), 1000.0F); // 18% of kills on Hard
		}
		assertTrue(p.m_21023_(ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get()));
		// Every zombie used for the kills is dead, so any zombie found later was drawn in by the
		// effect.
		assertTrue(Mobs.all(Zombie.class, z -> true).isEmpty());

		// 40 ticks covers two of the two-second intervals, which is why at least two zombies are
		// expected.
		TestWorld.server().tick(40);
		List<Zombie> drawn = Mobs.all(Zombie.class, z -> z.m_5448_() == p);
		assertTrue(drawn.size() >= 2, "drawn: " + drawn.size());
		assertTrue(drawn.stream().allMatch(z -> z.m_20270_(p) >= 15));
	}
}
