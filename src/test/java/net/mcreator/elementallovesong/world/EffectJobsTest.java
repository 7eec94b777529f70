/*
 * Drives the two damaging effects tick by tick from a reset world: each check is placed one tick
 * before and one tick on the hurting tick, so the interval is pinned down exactly.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Radioactive and Suffocation: the effects that hurt their holder on a timer. */
class EffectJobsTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	@Test
	void radioactiveHurtsEveryFortyTicksAndWeakensAttackUntilItEnds() {
		ServerPlayer p = TestWorld.player("glowing");
		// The base attack value is saved so the reduction and its removal can be compared against
		// it.
		double attack = p.m_21172_(Attributes.f_22281_);
		// Amplifier 2 is level 3.
		p.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.RADIOACTIVE.get(), 1000, 2)); // level 3
		TestWorld.server().tick(39);
		assertEquals(20.0F, p.m_21223_());
		// Three levels at 10% each: 1 − 0.3 = 0.7 times the base.
		assertEquals(attack * 0.7, p.m_21172_(Attributes.f_22281_), 1e-6); // 10% a level
		TestWorld.server().tick();
		// 1 + 0.5 × 2 = 2 damage on tick 40, leaving 18.
		assertEquals(18.0F, p.m_21223_()); // 1 + 0.5 per level above 1
		p.m_21195_(ElementallovesongModMobEffects.RADIOACTIVE.get());
		TestWorld.server().tick();
		// One tick after the effect is removed, the attack value is back to where it was.
		assertEquals(attack, p.m_21172_(Attributes.f_22281_), 1e-6);
	}

	@Test
	void suffocationHurtsEverySecondByLevel() {
		ServerPlayer p = TestWorld.player("choking");
		p.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.SUFFOCATION.get(), 1000, 2)); // level 3
		TestWorld.server().tick(19);
		assertEquals(20.0F, p.m_21223_());
		TestWorld.server().tick();
		assertEquals(18.0F, p.m_21223_()); // 1 + 0.5 per level above 1, through armour
		// Two more hits of 2 at ticks 40 and 60: 18 − 4 = 14.
		TestWorld.server().tick(40);
		assertEquals(14.0F, p.m_21223_());
		assertTrue(WorldTests.told(p, "You took damage from suffocation!")); // every third hit
	}
}
