/*
 * Checks that zombies spawned on a full-moon day get boosted health, attack and armour, that a
 * player is told at nightfall, and that the boost is taken off once the day moves on. A zombie
 * spawned on an ordinary day keeps plain stats.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

class FullMoonTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	@Test
	void monstersOfAFullMoonAreEmpoweredUntilTheMoonWanes() {
		// A day is 24000 ticks and the moon phase repeats every 8 days, so day 8 has the same
		// phase as day 0.
		TestWorld.level().m_6106_().dayTime = 8 * 24000 + 1000; // day 8: full moon again
		Zombie zombie = Mobs.add(EntityType.f_20501_, 3, 64, 0);
		// 20 × 1.5 = 30 for the maximum, and current health is raised to match.
		assertEquals(30.0F, zombie.m_21233_()); // health +50%, and filled
		assertEquals(30.0F, zombie.m_21223_());
		// Attack is multiplied: 3.0 × 1.3 = 3.9.
		assertEquals(3.0 * 1.3, zombie.m_21172_(Attributes.f_22281_), 1e-9);
		assertEquals(4.0, zombie.m_21172_(Attributes.f_22284_), 1e-9); // armour +2

		TestWorld.level().m_6106_().dayTime = 8 * 24000 + 14000; // its night
		ServerPlayer p = TestWorld.player("moonwatcher");
		TestWorld.server().tick(20);
		assertTrue(WorldTests.told(p, "The full moon rises"));

		// Day 9 is the next phase, and one tick is enough for the zombie's stats to go back to 20
		// health and 3.0 attack.
		TestWorld.level().m_6106_().dayTime = 9 * 24000 + 1000;
		TestWorld.server().tick();
		assertEquals(20.0F, zombie.m_21233_());
		assertEquals(3.0, zombie.m_21172_(Attributes.f_22281_), 1e-9);
	}

	@Test
	void onOtherDaysMonstersAreLeftAlone() {
		Zombie zombie = Mobs.add(EntityType.f_20501_, 3, 64, 0);
		assertEquals(20.0F, zombie.m_21233_());
	}
}
