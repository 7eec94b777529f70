/*
 * Checks that the electrode and the iron ball each give back one copy of themselves as the
 * crafting remainder, while the aluminium ingot gives back nothing and so is used up.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

class ReusableCraftingToolsTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void electrodeAndIronballStayInTheGridWhileOtherIngredientsAreUsedUp() {
		// Both tools go through the same checks, so a new reusable tool only needs adding to this
		// array.
		for (Item tool : new Item[]{ElementallovesongModItems.ELECTRODE.get(), ElementallovesongModItems.IRONBALL.get()}) {
			ItemStack stack = new ItemStack(tool, 5);
			assertTrue(tool.hasCraftingRemainingItem(stack));
			ItemStack left = tool.getCraftingRemainingItem(stack);
			assertSame(tool, left.m_41720_());
			// A stack of 5 still gives back a remainder of exactly 1, so the remainder is a single
			// tool and not the input stack less one.
			assertEquals(1, left.m_41613_());
			assertEquals(64, tool.m_41459_());
		}
		Item ingot = ElementallovesongModItems.ALUMINUM_INGOT.get();
		// This is the control case: an ordinary ingredient reports no remainder and hands back an
		// empty stack.
		assertFalse(ingot.hasCraftingRemainingItem(new ItemStack(ingot)));
		assertTrue(ingot.getCraftingRemainingItem(new ItemStack(ingot)).m_41619_());
	}
}
