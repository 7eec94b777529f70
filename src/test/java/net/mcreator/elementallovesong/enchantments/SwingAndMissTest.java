/*
 * Tests Swing and Miss, a weapon enchantment that makes some of its holder's hits deal no damage.
 * At level 4 every hit misses, and at level 1 about a quarter do. A miss is detected by the
 * target's health staying at the full 20.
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

class SwingAndMissTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void atLevelFourEverySwingMisses() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = wearing("clumsy", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.SWING_AND_MISS, 4));
		// Twenty hits in a row with no damage at all show that level 4 leaves nothing to chance.
		for (int i = 0; i < 20; i++)
			hit(p, target);
		assertEquals(20.0F, target.m_21223_());
	}

	@Test
	void atLevelOneAboutAQuarterOfSwingsMiss() {
		int misses = 0;
		// Each trial gets a fresh world and a single hit, so damage from an earlier trial can't
		// hide a miss in a later one.
		for (int i = 0; i < 400; i++) {
			ServerPlayer target = TestWorld.player("target");
			ServerPlayer p = wearing("clumsy", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.SWING_AND_MISS, 1));
			hit(p, target);
			if (target.m_21223_() == 20.0F)
				misses++;
			TestWorld.reset();
		}
		// A quarter of 400 is 100; the window from 50 to 150 leaves room for chance but still
		// fails if misses never happen or always happen.
		assertTrue(misses > 50 && misses < 150, misses + " of 400");
	}
}
