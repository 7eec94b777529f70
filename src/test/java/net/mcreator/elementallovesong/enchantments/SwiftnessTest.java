/*
 * Checks that Swiftness on worn boots raises the wearer's speed value by an amount tied to its
 * level, keeps that value steady over many ticks, drops it when the boots come off, and caps the
 * bonus at level five. Each test resets the shared TestWorld, equips players through Scene.wearing
 * with the second argument as their x position, then ticks the server so the enchantment can act
 * before the value is read.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SwiftnessTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void bootsAddSpeedByLevelAndTakingThemOffRemovesIt() {
		ServerPlayer p = wearing("runner", 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SWIFTNESS, 3));
		TestWorld.server().tick();
		// From the base of 0.1, level 3 gives 0.145, so the bonus at that level is 0.045.
		assertEquals(0.145, p.m_21133_(Attributes.f_22279_), 1e-9);
		TestWorld.server().tick(5);
		// Five more ticks leave the same 0.145; if each tick added its own bonus, the value would
		// grow.
		assertEquals(0.145, p.m_21133_(Attributes.f_22279_), 1e-9, "the modifier is replaced, not stacked");
		p.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
		TestWorld.server().tick();
		// Once the slot holds the empty stack, one tick is enough to bring the value back to the
		// base 0.1.
		assertEquals(0.1, p.m_21133_(Attributes.f_22279_), 1e-9);
	}

	@Test
	void levelFiveAddsEightHundredthsAndHigherLevelsCountAsFive() {
		ServerPlayer five = wearing("five", 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SWIFTNESS, 5));
		// This player stands at x = 5 so the two wearers are apart.
		ServerPlayer nine = wearing("nine", 5, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SWIFTNESS, 9));
		TestWorld.server().tick();
		assertEquals(0.18, five.m_21133_(Attributes.f_22279_), 1e-9);
		// Level 9 gives the same 0.18 as level 5, a bonus of 0.08, so any level above five is
		// treated as five.
		assertEquals(0.18, nine.m_21133_(Attributes.f_22279_), 1e-9);
	}
}
