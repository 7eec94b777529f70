package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.config.DimensionIntegrationConfig;
import net.mcreator.elementallovesong.integration.DimensionIntegrationManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class DimensionalInvasionTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
	}

	@AfterEach
	void restore() {
		// Puts the chance back to 0.3 for other tests.
		DimensionIntegrationConfig.MOB_REPLACEMENT_CHANCE.set(0.3);
		// Dawn of the next day ends any invasion still running.
		TestWorld.level().m_6106_().dayTime = 24000 + 1000; // dawn ends an invasion
		TestWorld.server().tick(2);
	}

	/** Nights pass, each checked once (on a game tick that is a multiple of 20), until an invasion has built its portals (4 in 5 do). */
	private static boolean invaded(ServerPlayer p, int maxNights) {
		for (int i = 0; i < maxNights; i++) {
			// Each round starts from morning so that a new night begins.
			TestWorld.level().m_6106_().dayTime = 24000 + 1000;
			// 20 ticks always include one that is a multiple of 20, so each phase is checked once.
			TestWorld.server().tick(20);
			WorldTests.night();
			TestWorld.server().tick(20);
			// Both the message and a standing portal block are needed, since 1 in 5 invasions
			// build no portals.
			if (WorldTests.told(p, "Nether Invasion!") && standing(Blocks.f_50142_))
				return true;
		}
		return false;
	}

	private static boolean standing(Block block) {
		return TestWorld.level().blocks().values().stream().anyMatch(s -> s.m_60713_(block));
	}

	@Test
	void someNightTheNetherInvadesAndMonstersSpawningThenComeFromIt() {
		assertFalse(DimensionIntegrationConfig.isTwilightEnabled()); // no other dimension mod is present: only the Nether
		ServerPlayer p = TestWorld.player("sentry");
		WorldTests.floor(40); // ground for the portals, 15 to 35 blocks out
		// About 6% a night with portals (7.5% x 4/5); 400 misses in a row is near 2 in 10^11.
		assertTrue(invaded(p, 400)); // 5% a night, x1.5 on Hard

		DimensionIntegrationConfig.MOB_REPLACEMENT_CHANCE.set(1.0);
		// A NATURAL spawn is what gets replaced; chance 1.0 makes it certain.
		Zombie spawned = EntityType.f_20501_.m_262496_(TestWorld.level(), new BlockPos(6, 64, 0), MobSpawnType.NATURAL);
		assertNull(spawned); // its spawn was cancelled
		assertTrue(TestWorld.level().entities().stream().noneMatch(e -> e.m_6095_() == EntityType.f_20501_)); // (a zombified piglin may come instead)
		// a Nether mob stands where the zombie would have (other night jobs may have put mobs elsewhere)
		Entity invader = TestWorld.level().entities().stream().filter(e -> e.m_20275_(6.5, 64, 0.5) < 1 && DimensionIntegrationManager.isInvasionMob(e, DimensionIntegrationManager.DimensionType.NETHER)).findFirst().orElseThrow();

		// Dawn of the second day.
		TestWorld.level().m_6106_().dayTime = 2 * 24000 + 1000;
		TestWorld.server().tick();
		assertTrue(WorldTests.told(p, "Dawn has arrived!"));
		assertFalse(invader.m_6084_());
		// the portals are taken down to their tops: frame, portal and the torch above (up to 7 over the base)
		assertFalse(standing(Blocks.f_50080_) || standing(Blocks.f_50142_) || standing(Blocks.f_50081_));
	}

	@Test
	void noInvasionReplacesSpawnsByDay() {
		DimensionIntegrationConfig.MOB_REPLACEMENT_CHANCE.set(1.0);
		// By day the same spawn goes through, even at chance 1.0.
		assertNotNull(EntityType.f_20501_.m_262496_(TestWorld.level(), new BlockPos(6, 64, 0), MobSpawnType.NATURAL));
	}
}
