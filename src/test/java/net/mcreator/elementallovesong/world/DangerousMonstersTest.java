package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModGameRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

class DangerousMonstersTest {
	private static void rule(boolean on) {
		// The game rule lives on the world, so every test turns it back off afterwards.
		TestWorld.level().m_46469_().m_46170_(ElementallovesongModGameRules.MORE_DANGEROUS_MONSTERS).m_46246_(on, TestWorld.server());
	}

	private static boolean enhanced(Zombie z) {
		// At least 1.5 x 20 = 30 max health, and kept loaded.
		return z.m_21233_() >= 30.0F && z.m_21532_();
	}

	@BeforeEach
	void reset() throws InterruptedException {
		WorldTests.reset();
		// Sleeping past the 50 ms limit keeps a call from the previous test from swallowing this
		// one.
		Thread.sleep(60); // the handler works at most once every 50 ms
	}

	@AfterEach
	void restore() {
		rule(false);
	}

	@Test
	void withTheRuleOnMonstersAreArmedAndToughenedAsTheyAppear() {
		rule(true);
		Zombie z = Mobs.add(EntityType.f_20501_, 2, 64, 0);
		assertTrue(enhanced(z)); // health x1.5 to x2.5, and kept loaded
		assertFalse(z.m_21205_().m_41619_()); // a weapon
		// Health is raised with the maximum, so the mob starts full.
		assertEquals(z.m_21233_(), z.m_21223_());
	}

	@Test
	void monstersAlreadyThereAreToughenedWhenTheirChunkLoads() throws InterruptedException {
		// In chunks: 6000 plus a multiple of 8, then x16 for blocks; e.g. a remainder of 3 gives
		// (6000 + 24) x 16 = 96384. nanoTime moves each run to unvisited chunks.
		int x = (6_000 + (int) (System.nanoTime() % 10_000) * 8) * 16; // chunks no player has been near
		Zombie z = Mobs.add(EntityType.f_20501_, x + 8, 64, 8); // the rule is off: left as it is
		assertEquals(20.0F, z.m_21233_());
		rule(true);
		ServerPlayer p = TestWorld.player("explorer");
		// Two chunks east and two south of the zombie's chunk, at chunk centres.
		p.m_6034_(x + 2 * 16 + 8, 64, 2 * 16 + 8); // its chunk is the first of those around the player to load
		TestWorld.server().tick(); // the chunks around the player load; the first is handled now, the rest on later loads
		assertTrue(enhanced(z));
	}

	@Test
	void withTheRuleOffMonstersAreLeftAlone() {
		assertFalse(enhanced(Mobs.add(EntityType.f_20501_, 2, 64, 0)));
	}
}
