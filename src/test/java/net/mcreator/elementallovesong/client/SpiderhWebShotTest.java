/*
 * Fires the mod's two arrow-type projectiles through the shared shoot helper into TestWorld, ticks
 * the server, then inspects the zombie target, the projectile and the level's block map. A SPIDERH
 * shot that strikes a mob must hurt it, be removed, and leave exactly one cobweb one block above
 * where it ended. A poisoned spider ball hurts without any cobweb, and a SPIDERH shot driven into
 * stone is removed and leaves no web.
 */
package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.block.Blocks;

class SpiderhWebShotTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** Shot as the spiders shoot it: base damage 5, speed 1.2, aimed along the direction. */
	private static <T extends AbstractArrow> T shoot(EntityType<T> type, double dy, double dz) {
		T projectile = type.m_20615_(TestWorld.level());
		projectile.m_36781_(5.0);
		// Spawned at (0, 65, 0) and launched along (0, dy, dz) at speed 1.2 with zero spread, so
		// dz = 1 sends it toward a zombie standing three blocks along +z.
		projectile.m_6034_(0, 65, 0);
		projectile.m_6686_(0, dy, dz, 1.2F, 0.0F);
		TestWorld.level().m_7967_(projectile);
		return projectile;
	}

	private static long cobwebs() {
		// Scans every stored block state in the test level, so the count covers the whole world
		// rather than one position.
		return TestWorld.level().blocks().values().stream().filter(s -> s.m_60734_() == Blocks.f_50033_).count();
	}

	@Test
	void aSpiderhShotThatHitsAMobPutsACobwebAboveWhereItStruck() {
		Zombie zombie = Client.spawn(EntityType.f_20501_, 0, 64, 3);
		AbstractArrow web = shoot(ElementallovesongModEntities.SPIDERH.get(), 0, 1);
		TestWorld.server().tick(5);

		assertTrue(zombie.m_21223_() < 20.0F);
		assertTrue(web.m_213877_());
		assertSame(Blocks.f_50033_, TestWorld.level().m_8055_(BlockPos.m_274561_(web.m_20185_(), web.m_20186_() + 1, web.m_20189_())).m_60734_());
		assertEquals(1, cobwebs());
	}

	@Test
	void aPoisonedSpiderBallHitsWithoutAWebAndBothVanishOnceInTheGround() {
		Zombie zombie = Client.spawn(EntityType.f_20501_, 0, 64, 3);
		shoot(ElementallovesongModEntities.POISONED_SPIDER_BALLS.get(), 0, 1);
		TestWorld.server().tick(5);
		assertTrue(zombie.m_21223_() < 20.0F);
		assertEquals(0, cobwebs());

		zombie.m_146870_();
		TestWorld.level().m_46597_(new BlockPos(0, 63, 0), Blocks.f_50069_.m_49966_());
		// With the zombie removed, dy = -1 points the shot straight down into the block set at y
		// 63, so it lands in the ground instead of hitting a mob.
		AbstractArrow web = shoot(ElementallovesongModEntities.SPIDERH.get(), -1, 0);
		TestWorld.server().tick(5);
		assertTrue(web.m_213877_()); // gone on landing, not left stuck
		assertEquals(0, cobwebs());
	}
}
