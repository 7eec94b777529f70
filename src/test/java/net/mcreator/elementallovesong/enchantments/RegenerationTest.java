/*
 * Tests armour that heals its wearer once every 20 ticks by an amount set by level: 1.5 at level 3
 * and 3 at level 5. When several pieces carry the enchantment, only the highest level counts.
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

class RegenerationTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void armourHealsByLevelEverySecond() {
		ServerPlayer p = wearing("healer", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.REGENERATION, 3));
		p.m_21153_(10.0F);
		// No heal comes in the first 19 ticks; the 20th brings 1.5, and 20 more bring another 1.5.
		TestWorld.server().tick(19);
		assertEquals(10.0F, p.m_21223_());
		TestWorld.server().tick();
		assertEquals(11.5F, p.m_21223_());
		TestWorld.server().tick(20);
		assertEquals(13.0F, p.m_21223_());
	}

	@Test
	void theStrongestPieceCountsAndLevelFiveHealsThree() {
		ServerPlayer p = wearing("healer", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.REGENERATION, 1));
		p.m_8061_(EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.REGENERATION, 5));
		p.m_21153_(10.0F);
		TestWorld.server().tick(20);
		// Chest at level 1 and boots at level 5 heal 3, the level-5 amount, not a sum over the
		// pieces.
		assertEquals(13.0F, p.m_21223_());
	}
}
