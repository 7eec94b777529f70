/*
 * Checks that an arrow hit whose arrow sits at the target's eye height blinds the target and adds
 * damage that grows as the archer gets closer, while a hit at the feet adds nothing. The shoot
 * helper places an owned arrow at the chosen point and then applies the hit directly, so where the
 * arrow sits is the only thing that differs between cases.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.Vec3;

class ArrowHeadshotTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	/**
	 * Each skeleton stands on the x axis at y 64, so its distance from the archer depends only on
	 * x.
	 */
	private static Skeleton target(double x) {
		Skeleton s = EntityType.f_20524_.m_20615_(TestWorld.level());
		s.m_6034_(x, 64, 0);
		TestWorld.level().m_7967_(s);
		return s;
	}

	private static void shoot(ServerPlayer archer, Skeleton target, Vec3 at) {
		Arrow arrow = EntityType.f_20548_.m_20615_(TestWorld.level());
		arrow.m_5602_(archer);
		arrow.m_146884_(at);
		TestWorld.level().m_7967_(arrow);
		// The hit is applied directly with an arrow damage source instead of letting the arrow
		// fly, so the test does not depend on the flight path.
		target.m_6469_(TestWorld.level().m_269111_().m_269418_(arrow, archer), 4.0F); // the arrow's hit
	}

	@Test
	void anArrowAtTheEyesBlindsAndAddsDamageByDistance() {
		ServerPlayer archer = TestWorld.player("archer");
		Skeleton far = target(10);
		// The eye position of a target 10 blocks away counts as a shot from afar.
		shoot(archer, far, far.m_146892_());
		assertEquals(20.0F - 4.0F - 3.0F, far.m_21223_()); // level 1 from afar: +3
		assertTrue(far.m_21023_(MobEffects.f_19610_));
		assertTrue(WorldTests.told(archer, "Headshot!"));

		Skeleton near = target(2.5);
		shoot(archer, near, near.m_146892_());
		// At 2.5 blocks away the higher level applies.
		assertEquals(20.0F - 4.0F - 6.0F, near.m_21223_()); // within 3 blocks: level 3, +3 +1.5 +1.5
		assertTrue(near.m_21023_(MobEffects.f_19604_)); // level 2 and up: Nausea
	}

	@Test
	void anArrowAtTheFeetIsNoHeadshot() {
		ServerPlayer archer = TestWorld.player("archer");
		Skeleton s = target(10);
		shoot(archer, s, s.m_20182_());
		// 20 − 4 = 16: only the arrow's own damage landed.
		assertEquals(16.0F, s.m_21223_());
		assertFalse(s.m_21023_(MobEffects.f_19610_));
	}
}
