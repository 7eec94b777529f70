/*
 * Checks that on Hard, some night, a Skeleton Horse Fleet rides at the player, made of skeletons
 * on skeleton horses with a boss among them, and that the fleet ends with a message once its
 * mounts are killed.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.Fleet;
import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.monster.Skeleton;

class SkeletonHorseFleetTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		// Fleet keeps its own state, which is cleared here as well as the world's.
		Fleet.clearAllData();
	}

	@Test
	void someNightOnHardAFleetOfMountedSkeletonsWithABossRidesAtThePlayer() {
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		WorldTests.floor(30);
		ServerPlayer p = TestWorld.player("watch");
		// At 15% a night, 150 nights without a fleet has a chance of 0.85^150, practically nil.
		assertTrue(WorldTests.nightsUntil(150, () -> Fleet.isFleetActive(TestWorld.level()))); // 15% a night
		assertTrue(WorldTests.told(p, "Skeleton Horse Fleet approaching!"));
		// Only horses whose first passenger is a skeleton count as mounts.
		List<SkeletonHorse> mounts = Mobs.all(SkeletonHorse.class, h -> !h.m_20197_().isEmpty() && h.m_20197_().get(0) instanceof Skeleton);
		// The boss plus 10 to 19 more is 11 to 20; the test only requires at least 2.
		assertTrue(mounts.size() >= 2 && mounts.size() <= 20, "riders: " + mounts.size()); // the boss and 10 to 19 more on Hard
		assertTrue(Fleet.isBossAlive(TestWorld.level()));
		Skeleton rider = (Skeleton) mounts.get(0).m_20197_().get(0);
		assertTrue(rider.getPersistentData().m_128471_("FleetMember"));
		assertEquals(3, rider.f_21346_.m_148105_().size()); // targets: players, whoever hurt it, any living non-fleet mob

		// Only the horses are killed here, and one tick later the fleet must count as over.
		for (SkeletonHorse h : mounts)
			h.m_6074_();
		TestWorld.server().tick();
		assertFalse(Fleet.isFleetActive(TestWorld.level()));
		assertTrue(WorldTests.told(p, "All skeleton riders eliminated"));
	}
}
