/*
 * Tests a weapon curse that replaces a hit's damage with a random value. At level 1, each of 30
 * hits must deal between 1 and 10. At least one hit must deal 5 or less, which the sword's own 7
 * never could. At level 6, the hit keeps its normal 7.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class RandomDamageTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void levelOneHitsAreRerolledBetweenOneAndFiveOrTenOnACrit() {
		ServerPlayer attacker = wearing("gambler", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.RAMDOM_DAMAGE, 1));
		boolean plain = false;
		for (int i = 0; i < 30; i++) {
			ServerPlayer t = TestWorld.player("target" + i);
			attacker.m_5706_(t);
			// Each target starts at 20, so the health it lost equals the damage dealt.
			float dealt = 20 - t.m_21223_();
			assertTrue(dealt >= 1 && dealt <= 10, "dealt " + dealt);
			plain |= dealt <= 5;
		}
		assertTrue(plain, "the diamond sword's own 7 is replaced");
	}

	@Test
	void levelsBeyondFiveLeaveTheHitAlone() {
		ServerPlayer attacker = wearing("cheat", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.RAMDOM_DAMAGE, 6));
		ServerPlayer t = TestWorld.player("target");
		attacker.m_5706_(t);
		assertEquals(20 - 7, t.m_21223_(), 1e-6);
	}
}
