/*
 * Tests Water Avoiding Charm, which turns water near its wearer into air within a range set by its
 * level: one block per level, up to three. Each test floods a line or a slab along x at z = 0,
 * equips a player at x = 0, ticks six times, and then checks which blocks are still water.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class WaterAvoidingCharmTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Returns true when the block at the given position is water.
	 */
	private static boolean water(int x, int y, int z) {
		return TestWorld.level().m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_49990_);
	}

	@Test
	void waterWithinTheLevelsRangeTurnsToAir() {
		for (int x = -4; x <= 4; x++)
			for (int y = 62; y <= 66; y++)
				put(new BlockPos(x, y, 0), Blocks.f_49990_);
		wearing("dry", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.WATER_AVOIDING_CHARM, 2));
		// Six ticks give the enchantment time to act before anything is checked.
		TestWorld.server().tick(6);
		for (int x = -2; x <= 2; x++)
			for (int y = 62; y <= 66; y++)
				assertFalse(water(x, y, 0), x + "," + y);
		// Water one block past the range, on both sides, is left in place.
		assertTrue(water(3, 64, 0));
		assertTrue(water(-3, 64, 0));
	}

	@Test
	void rangeGrowsOnePerLevelUpToThree() {
		for (int x = 0; x <= 5; x++)
			put(new BlockPos(x, 64, 0), Blocks.f_49990_);
		wearing("one", 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.WATER_AVOIDING_CHARM, 1));
		TestWorld.server().tick(6);
		// At level 1 the water at x = 1 is cleared and the water at x = 2 stays.
		assertFalse(water(1, 64, 0));
		assertTrue(water(2, 64, 0));
		TestWorld.reset();
		for (int x = 0; x <= 5; x++)
			put(new BlockPos(x, 64, 0), Blocks.f_49990_);
		wearing("five", 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.WATER_AVOIDING_CHARM, 5));
		TestWorld.server().tick(6);
		// Level 5 counts as 3, so the water at x = 3 is cleared and the water at x = 4 stays.
		assertFalse(water(3, 64, 0));
		assertTrue(water(4, 64, 0));
	}
}
