package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

/** Experience Saving Enchanting: taking an anvil's result (AnvilRepairEvent) clears its RepairCost and reports the saving. */
class ExperienceSavingEnchantingTest {
	/**
	 * Every test starts from a reset world, so players, chat and explosions left by an earlier
	 * test never count here.
	 */
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** The player puts the left item and a Sharpness III sword in an anvil and takes the result; returns it. */
	private static ItemStack takeResult(ServerPlayer player, ItemStack left) {
		// The right slot always holds an enchanted sword, so the anvil has something to merge and
		// gives a result.
		ItemStack right = new ItemStack(Items.f_42383_);
		right.m_41663_(Enchantments.f_44977_, 3);
		AnvilMenu anvil = new AnvilMenu(1, player.m_150109_());
		anvil.inputs().m_6836_(0, left);
		anvil.inputs().m_6836_(1, right);
		ItemStack result = anvil.result();
		// Without a result there is nothing to take, and the event under test would never fire.
		assertFalse(result.m_41619_());
		// Taking the result raises the event. The returned stack is the one whose tag the tests
		// read afterwards.
		anvil.m_142466_(player, result);
		return result;
	}

	private static List<String> chat(ServerPlayer p) {
		return p.messages().stream().map(Component::getString).toList();
	}

	@Test
	void takingTheResultReportsTheLevelsSavedAndClearsRepairCost() {
		ServerPlayer smith = TestWorld.player("smith");
		smith.m_6749_(50);
		ItemStack left = enchanted(Items.f_42383_, ElementallovesongModEnchantments.EXPERIENCE_SAVING_ENCHANTING, 5);
		left.m_41784_().m_128405_("RepairCost", 15);
		ItemStack result = takeResult(smith, left);
		assertEquals(0, result.m_41783_().m_128451_("RepairCost")); // no prior-work penalty left to make later work too expensive
		List<String> chat = chat(smith);
		assertTrue(chat.stream().anyMatch(s -> s.contains("31级")), chat.toString()); // the result's RepairCost, 15 x 2 + 1
		assertTrue(chat.stream().anyMatch(s -> s.contains("-6级")), chat.toString()); // level 5 saves 6
		// 31 on the result less the 6 saved leaves 25.
		assertTrue(chat.stream().anyMatch(s -> s.contains("25级")), chat.toString());
	}

	@Test
	void withoutTheEnchantmentOnTheLeftOnlyRepairCostIsRewritten() {
		ServerPlayer smith = TestWorld.player("smith");
		smith.m_6749_(50);
		ItemStack left = new ItemStack(Items.f_42383_);
		left.m_41784_().m_128405_("RepairCost", 15);
		ItemStack result = takeResult(smith, left);
		assertEquals(0, result.m_41783_().m_128451_("RepairCost")); // no prior-work penalty left to make later work too expensive
		// With nothing to save, nothing is reported. The RepairCost is still cleared, as asserted
		// above.
		assertTrue(smith.messages().isEmpty());
	}

	@Test
	void aHighEstimateStopsAt39() {
		ServerPlayer smith = TestWorld.player("smith");
		smith.m_6749_(100);
		ItemStack left = enchanted(Items.f_42383_, ElementallovesongModEnchantments.EXPERIENCE_SAVING_ENCHANTING, 1);
		left.m_41784_().m_128405_("RepairCost", 20); // 41 on the result; +10 for the second enchantment, less 1: 50
		takeResult(smith, left);
		List<String> chat = chat(smith);
		assertTrue(chat.stream().anyMatch(s -> s.contains("41级")), chat.toString());
		// The capped figure is 39, while the 41 of the result's RepairCost is still reported as it
		// is.
		assertTrue(chat.stream().anyMatch(s -> s.contains("最终估算消耗") && s.contains("39级")), chat.toString());
	}
}
