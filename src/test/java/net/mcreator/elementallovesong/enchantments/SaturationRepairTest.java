/*
 * Tests that Saturation Repair trades the wearer's saturation for durability every 40 ticks. At
 * level 2 it mends one point of a damaged sword for 2 saturation. A level 3 helmet with only 2.5
 * saturation stays as it is. Time is moved by ticking the server after a reset.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SaturationRepairTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void everyFortyTicksOnePointIsRepairedForLevelSaturation() {
		ItemStack sword = enchanted(Items.f_42388_, ElementallovesongModEnchantments.SATURATION_REPAIR, 2);
		// Damage 10 gives a measurable start, and one repair should bring it to 9.
		sword.m_41721_(10);
		ServerPlayer p = wearing("glutton", 0, EquipmentSlot.MAINHAND, sword);
		p.m_36324_().m_38717_(5.0F);
		TestWorld.server().tick(39);
		assertEquals(10, sword.m_41773_(), "not before 40 ticks");
		TestWorld.server().tick();
		assertEquals(9, sword.m_41773_());
		float saturation = p.m_36324_().m_38722_();
		// 5 minus the 2 paid leaves 3. The 2.0 case allows one more point lost to the game's own
		// hunger drain in the same ticks.
		assertTrue(saturation == 3.0F || saturation == 2.0F, "2 saturation, perhaps 1 more devoured: " + saturation);
	}

	@Test
	void tooLittleSaturationRepairsNothing() {
		ItemStack helmet = enchanted(Items.f_42468_, ElementallovesongModEnchantments.SATURATION_REPAIR, 3);
		helmet.m_41721_(10);
		ServerPlayer p = wearing("hungry", 0, EquipmentSlot.HEAD, helmet);
		p.m_36324_().m_38717_(2.5F); // level 3 costs 3
		// 120 ticks span three 40-tick beats, so any repair would have shown.
		TestWorld.server().tick(120);
		assertEquals(10, helmet.m_41773_());
		assertEquals(2.5F, p.m_36324_().m_38722_());
	}
}
