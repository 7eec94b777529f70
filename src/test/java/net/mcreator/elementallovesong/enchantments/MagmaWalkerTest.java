/*
 * Checks MAGMA_WALKER boots over a 7×7 lava pool at y 63. On a server tick, the lava under the
 * wearer within a level-dependent range becomes magma, and it turns back after a timer even once
 * the boots are off. The first test sets peaceful difficulty to get its timer, and the difficulty
 * goes back to normal after every test.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Each test walks its own lava pool: the handler remembers the magma it made until the magma turns back. */
class MagmaWalkerTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@AfterEach
	void normal() {
		// Put back after every test so that a later test does not start under the peaceful setting
		// an earlier one chose.
		TestWorld.level().m_6106_().difficulty = Difficulty.NORMAL;
	}

	/**
	 * Fills x0−3..x0+3 by z −3..3 at y 63 with lava, then stands the wearer over the centre at (x0
	 * + 0.5, 64, 0.5). The second test uses x0 = 100 to keep clear of the first pool.
	 */
	private static ServerPlayer walkerOverLava(String name, int level, int x0) {
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				put(x0 + x, 63, z, Blocks.f_49991_);
		ServerPlayer p = wearing(name, EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.MAGMA_WALKER, level));
		p.m_6034_(x0 + 0.5, 64, 0.5);
		return p;
	}

	@Test
	void lavaUnderfootTurnsToMagmaAndBackAfterItsTime() {
		TestWorld.level().m_6106_().difficulty = Difficulty.PEACEFUL; // 1200 ticks
		ServerPlayer p = walkerOverLava("walker", 1, 0);
		TestWorld.server().tick();
		// Only the inner 3×3 is asserted. With range 2 at level 1, the block at x = 3 must still
		// be lava.
		for (int x = -1; x <= 1; x++)
			for (int z = -1; z <= 1; z++)
				assertSame(Blocks.f_50450_, at(x, 63, z));
		assertSame(Blocks.f_49991_, at(3, 63, 0), "range 2 at level 1");
		// The boots come off before the timer runs out, so turning back does not depend on anyone
		// wearing them.
		p.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
		// After 1 + 1190 = 1191 ticks the centre is still magma, and at 1201 it is lava again,
		// which fits the 1200-tick peaceful timer.
		TestWorld.server().tick(1190);
		assertSame(Blocks.f_50450_, at(0, 63, 0));
		TestWorld.server().tick(10);
		assertSame(Blocks.f_49991_, at(0, 63, 0));
	}

	@Test
	void higherLevelsReachFurtherAndCoveredLavaStays() {
		// Stone sits on top of the edge block (97,63,0), at x0 − 3. That covered lava must stay,
		// while (103,63,0), at x0 + 3, turns at level 3.
		put(97, 64, 0, Blocks.f_50069_);
		walkerOverLava("strider", 3, 100);
		TestWorld.server().tick();
		assertSame(Blocks.f_50450_, at(103, 63, 0), "range 3 at level 3");
		assertSame(Blocks.f_49991_, at(97, 63, 0), "stone above");
	}
}
