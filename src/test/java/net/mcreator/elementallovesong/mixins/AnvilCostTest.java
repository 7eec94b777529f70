package net.mcreator.elementallovesong.mixins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.config.AnvilCustomXpConfig;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

/** Custom anvil cost and Cheap Enchantments: AnvilMenuMixin rewrites the cost AnvilMenu.createResult works out. */
class AnvilCostTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** Puts a sword that has been worked (RepairCost) on the left and a Sharpness III sword on the right: the game's cost is 3 + RepairCost. */
	private static AnvilMenu anvil(ServerPlayer player, int repairCost, int cheapLevel) {
		ItemStack left = new ItemStack(Items.f_42383_);
		// RepairCost on the left sword raises the game's cost to 3 + RepairCost before the mixin
		// scales it.
		left.m_41784_().m_128405_("RepairCost", repairCost);
		if (cheapLevel > 0)
			left.m_41663_(ElementallovesongModEnchantments.CHEAP_ENCHANTMENTS.get(), cheapLevel);
		ItemStack right = new ItemStack(Items.f_42383_);
		right.m_41663_(Enchantments.f_44977_, 3);
		AnvilMenu menu = new AnvilMenu(1, player.m_150109_());
		menu.inputs().m_6836_(0, left);
		menu.inputs().m_6836_(1, right);
		return menu;
	}

	@Test
	void repairCostRaisesAndCheapEnchantmentsLowersTheCost() {
		ServerPlayer player = TestWorld.player("Smith");
		AnvilMenu menu = anvil(player, 10, 3);
		// 13 levels x (1 + 0.12 x 10) = 28.6 -> 29, then 30% off for Cheap Enchantments III -> 20
		assertEquals(20, menu.m_39028_());
		assertEquals(3, EnchantmentHelper.m_44843_(Enchantments.f_44977_, menu.result()));
		// Without Cheap Enchantments, the scaled cost stays at 29.
		assertEquals(29, anvil(player, 10, 0).m_39028_());
	}

	@Test
	void costStopsAt100() {
		ServerPlayer player = TestWorld.player("Smith");
		player.m_150110_().f_35937_ = true; // creative: the game would not hold the cost at 39
		// 33 levels x 4.6 = 152, far over 100
		assertEquals(100, anvil(player, 30, 0).m_39028_());
	}

	@Test
	void switchedOffTheGameCostStays() {
		ServerPlayer player = TestWorld.player("Smith");
		// This config value is shared by all tests, so the finally block turns it back on even if
		// the assert fails.
		AnvilCustomXpConfig.ENABLE_REMOVE_TOO_EXPENSIVE.set(false);
		try {
			// With the value off, the game's own cost of 3 + 10 = 13 stands, with no scaling and
			// no Cheap Enchantments cut.
			assertEquals(13, anvil(player, 10, 3).m_39028_());
		} finally {
			AnvilCustomXpConfig.ENABLE_REMOVE_TOO_EXPENSIVE.set(true);
		}
	}
}
