/*
 * Checks that at night on Hard some spawned skeletons, spiders and zombies get an Ender tag in
 * their persistent data, and that by day none do. It then checks the two behaviours: a tagged mob
 * next to its target teleports away, and a shooter that is hurt jumps elsewhere and lands on the
 * floor.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

class EnderMobsTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	/**
	 * A mob counts as Ender if it has either tag.
	 */
	private static boolean ender(Mob m) {
		return m.getPersistentData().m_128471_("EnderShooter") || m.getPersistentData().m_128471_("EnderTeleport");
	}

	@Test
	void atNightOnHardSomeSkeletonsSpidersAndZombiesBecomeEnderAndTeleportWhenHurt() {
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		WorldTests.night();
		WorldTests.floor(40);
		List<Mob> mobs = new java.util.ArrayList<>();
		// The numbers of mobs are chosen so that each kind is almost sure to have at least one
		// converted mob, and at least one mob stays plain.
		mobs.addAll(Mobs.addMany(EntityType.f_20524_, 30, 64)); // skeletons: Ender Shooters, 50%
		mobs.addAll(Mobs.addMany(EntityType.f_20479_, 60, 64)); // spiders: 25%
		mobs.addAll(Mobs.addMany(EntityType.f_20501_, 60, 64)); // zombies: 25%
		// orElseThrow fails the test if no skeleton became a shooter.
		Mob shooter = mobs.stream().filter(m -> m.getPersistentData().m_128471_("EnderShooter")).findFirst().orElseThrow();
		assertTrue(mobs.stream().anyMatch(m -> m.m_6095_() == EntityType.f_20479_ && ender(m)));
		assertTrue(mobs.stream().anyMatch(m -> m.m_6095_() == EntityType.f_20501_ && ender(m)));
		assertTrue(mobs.stream().anyMatch(m -> !ender(m)));
		// Any Ender mob other than the shooter will do, whatever its kind.
		Mob blinker = mobs.stream().filter(m -> m != shooter && ender(m)).findFirst().orElseThrow();
		Vec3 start = blinker.m_20182_();
		ServerPlayer p = TestWorld.player("prey");
		// One block away along x puts the player well inside the six-block range.
		p.m_6034_(start.f_82479_ + 1, 64, start.f_82481_);
		blinker.m_6710_(p);
		TestWorld.server().tick(2); // its goal: within six blocks of its target it blinks away
		// A move of at least 4 blocks counts as a teleport rather than ordinary walking.
		assertTrue(blinker.m_20182_().m_82554_(start) >= 4.0);

		Vec3 before = shooter.m_20182_();
		shooter.m_6469_(TestWorld.level().m_269111_().m_269425_(), 1.0F);
		assertTrue(shooter.m_20182_().m_82554_(before) >= 4.0); // hurt: a jump of 6 to 20 blocks onto solid ground
		// The landing height equals the top of the floor.
		assertEquals(64.0, shooter.m_20186_());
	}

	@Test
	void byDayNoMobBecomesEnder() {
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		// The same 30 skeletons by day: none get either tag.
		assertTrue(Mobs.addMany(EntityType.f_20524_, 30, 64).stream().noneMatch(EnderMobsTest::ender));
	}
}
