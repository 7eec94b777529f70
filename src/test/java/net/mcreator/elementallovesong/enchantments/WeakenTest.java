/*
 * Tests Weaken, a weapon enchantment that adds a quarter of a hit's damage for each level,
 * counting three levels at most, and puts effects on the target. One of those effects appears only
 * from level 3. The damage is read from the target's health after one hit by a player standing at
 * x = 1.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class WeakenTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHitDealsAQuarterMoreALevelAndWeakensTheTarget() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = wearing("hexer", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.WEAKEN, 2));
		hit(p, target);
		// The hit deals 6 × 1.5 = 9, so 20 - 9 = 11 health is left.
		assertEquals(11.0F, target.m_21223_(), 1e-5); // 6 + 50%
		MobEffectInstance weakness = target.m_21124_(MobEffects.f_19613_);
		// At level 2 the first effect has amplifier 1 and lasts 1200 ticks, which is 60 s.
		assertEquals(1, weakness.m_19564_());
		assertEquals(1200, weakness.m_19557_());
		assertEquals(1, target.m_21124_(MobEffects.f_19597_).m_19564_());
		// The second effect lasts half as long, 600 ticks, at the same amplifier.
		assertEquals(600, target.m_21124_(MobEffects.f_19597_).m_19557_());
		assertEquals(1, target.m_21124_(MobEffects.f_19599_).m_19564_());
		assertFalse(target.m_21023_(MobEffects.f_19612_), "hunger only from level 3");
	}

	@Test
	void levelsAboveThreeCountAsThree() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = wearing("hexer", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.WEAKEN, 7));
		hit(p, target);
		// Level 7 acts as level 3: 6 × 1.75 = 10.5 damage leaves 9.5, and the effect that needs
		// level 3 is now present.
		assertEquals(9.5F, target.m_21223_(), 1e-5); // 6 + 75%
		assertTrue(target.m_21023_(MobEffects.f_19612_));
	}
}
