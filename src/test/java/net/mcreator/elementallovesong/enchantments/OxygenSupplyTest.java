/*
 * Checks the OXYGEN_SUPPLY helmet in a column of water at (0, 60..70, 0), set up before each test.
 * Over 600 ticks underwater at level 3, the wearer's air stays above 300 with no harm taken and
 * two effects are given, one of which ends after leaving the water. At level 1, a jump underwater
 * fills air back to 300 and gives no grace effect.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class OxygenSupplyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		// The water from y 60 to 70 covers a player at y 64 in both tests; y 80, used later, is
		// outside it.
		for (int y = 60; y <= 70; y++)
			put(0, y, 0, Blocks.f_49990_);
	}

	@Test
	void helmetKeepsAirAboveTheNormalMostUnderwater() {
		ServerPlayer p = wearing("diver", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.OXYGEN_SUPPLY, 3));
		p.m_6034_(0.5, 64, 0.5);
		// 300 is the usual full air supply, so staying above it after 600 ticks underwater means
		// the helmet raises the cap.
		TestWorld.server().tick(600);
		assertTrue(p.m_20146_() > 300, "air " + p.m_20146_());
		assertEquals(20, p.m_21223_(), 1e-6);
		// Level 3 is expected to give this effect at value 1.
		assertEquals(1, p.m_21124_(MobEffects.f_19593_).m_19564_());
		assertTrue(p.m_21023_(MobEffects.f_19611_));
		// Moving to y 80 takes the player out of the water, and five ticks later the grace effect
		// must be gone.
		p.m_6034_(0.5, 80, 0.5);
		TestWorld.server().tick(5);
		assertFalse(p.m_21023_(MobEffects.f_19593_), "Dolphin's Grace ends on leaving the water");
	}

	@Test
	void jumpingUnderwaterRefillsAndLevelOneGivesNoGrace() {
		ServerPlayer p = wearing("swimmer", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.OXYGEN_SUPPLY, 1));
		p.m_6034_(0.5, 64, 0.5);
		// Air starts at 10 so that the refill to 300 by the jump stands out, and no tick runs
		// between the two.
		p.m_20301_(10);
		p.m_6135_();
		assertEquals(300, p.m_20146_());
		TestWorld.server().tick(20);
		assertFalse(p.m_21023_(MobEffects.f_19593_));
	}
}
