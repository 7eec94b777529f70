/*
 * Checks the burn times that ForgeHooks.getBurnTime reports for several items and one block, and
 * that the last item gives 0, so it does not burn at all.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeHooks;

class FurnaceFuelsTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void diamondsAndDiamondGearBurnForTheirTimes() {
		// The stack holds 3 items, yet the expected time is still 1600, so the time is given per
		// item and does not grow with the stack.
		assertEquals(1600, ForgeHooks.getBurnTime(new ItemStack(Items.f_42415_, 3)));
		assertEquals(16000, ForgeHooks.getBurnTime(new ItemStack(Blocks.f_50090_)));
		assertEquals(3300, ForgeHooks.getBurnTime(new ItemStack(Items.f_42388_)));
		assertEquals(5000, ForgeHooks.getBurnTime(new ItemStack(Items.f_42391_)));
		assertEquals(12800, ForgeHooks.getBurnTime(new ItemStack(Items.f_42473_)));
		assertEquals(8600, ForgeHooks.getBurnTime(new ItemStack(Items.f_42653_)));
		// A result of 0 means the furnace does not accept this item as fuel.
		assertEquals(0, ForgeHooks.getBurnTime(new ItemStack(Items.f_42416_)));
	}
}
