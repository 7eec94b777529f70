/*
 * Checks the mod's tool items against expected tier numbers. One test hits a player with the blaze
 * gem sword and compares the target's health, and it compares a per-item flag with the aluminium
 * sword. The other walks a table of one tool per material. It reads durability, speed, level and
 * enchantability, and checks that the listed repair item repairs the tool while one vanilla item
 * does not.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;

class ToolSetsTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void blazeGemSwordHitsForItsTierDamage() {
		ServerPlayer attacker = TestWorld.player("attacker"), target = TestWorld.player("target");
		attacker.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ElementallovesongModItems.BLAZE_GEM_SWORD.get()));
		// The target starts at 20 health, so the 14 damage in the breakdown below leaves 6,
		// compared within 1e-4.
		attacker.m_5706_(target);
		// 1 (hand) + 3 (sword) + 10 (tier bonus)
		assertEquals(20 - 14, target.m_21223_(), 1e-4);
		// This flag is true for the blaze gem sword and false for the aluminium one.
		assertTrue(ElementallovesongModItems.BLAZE_GEM_SWORD.get().m_41475_());
		assertFalse(ElementallovesongModItems.ALUMINUM_SWORD.get().m_41475_());
	}

	/**
	 * One row of expected values. Tool and repair item are Suppliers, so their get is only called
	 * inside the loop after the reset, and a vanilla repair item is wrapped in a lambda.
	 */
	record Set(Supplier<Item> tool, int uses, float speed, int level, int enchantability, Supplier<Item> ingot) {
	}

	@Test
	void eachSetCarriesItsTierAndIsRepairedByItsOwnIngot() {
		// Materials can share numbers: endest and livingstonite both have 1741 uses, speed 14,
		// level 8 and enchantability 56. The brick shovel is the lowest row, with 10 uses.
		List<Set> sets = List.of(new Set(ElementallovesongModItems.ALUMINUM_PICKAXE, 623, 9, 4, 27, ElementallovesongModItems.ALUMINUM_INGOT),
				new Set(ElementallovesongModItems.BLAZE_GEM_AXE, 660, 9, 4, 28, ElementallovesongModItems.BLAZE_GEM),
				new Set(ElementallovesongModItems.BORON_TRIOXIDE_HOE, 660, 9, 4, 28, ElementallovesongModItems.BORON_TRIOXIDE_INGOT),
				new Set(ElementallovesongModItems.BRICK_SHOVEL, 10, 2, 0, 1, () -> Items.f_42460_),
				new Set(ElementallovesongModItems.CALCIUM_CARBONATE_SWORD, 706, 9, 4, 29, ElementallovesongModItems.CALCIUM_CARBONATE_INGOT),
				new Set(ElementallovesongModItems.CALCIUM_HYDROXIDE_AXE, 655, 9, 4, 28, ElementallovesongModItems.CALCIUM_HYDROXIDE_INGOT),
				new Set(ElementallovesongModItems.ENDEST_PICKAXE, 1741, 14, 8, 56, ElementallovesongModItems.ENDEST_INGOT),
				new Set(ElementallovesongModItems.LIVINGSTONITE_HOE, 1741, 14, 8, 56, ElementallovesongModItems.LIVINGSTONITE_INGOT),
				new Set(ElementallovesongModItems.ILLUSION_SHOVEL, 1927, 14, 9, 60, ElementallovesongModItems.ILLUSION_INGOT),
				new Set(ElementallovesongModItems.OMINOUS_SWORD, 1274, 12, 6, 45, ElementallovesongModItems.OMINOUS_INGOT),
				new Set(ElementallovesongModItems.POTASSIUM_AXE, 655, 9, 4, 28, ElementallovesongModItems.POTASSIUM_INGOT),
				new Set(ElementallovesongModItems.POTASSIUM_CARBONATE_PICKAXE, 508, 8, 3, 23, ElementallovesongModItems.POTASSIUM_CARBONATE_INGOT),
				new Set(ElementallovesongModItems.SOLIDIFY_ASH_SWORD, 660, 9, 4, 28, ElementallovesongModItems.SOLIDIFY_ASH_INGOT),
				new Set(ElementallovesongModItems.SPIRITUAL_FORGING_AXE, 2380, 16, 10, 70, ElementallovesongModItems.SPIRITUAL_FORGING_INGOT),
				new Set(ElementallovesongModItems.SULFUR_HOE, 605, 9, 4, 26, ElementallovesongModItems.SULFUR_INGOT));
		for (Set s : sets) {
			// assertInstanceOf both checks and casts, so a tool that is not tiered fails here with
			// a clear message.
			TieredItem tool = assertInstanceOf(TieredItem.class, s.tool().get());
			Tier tier = tool.m_43314_();
			// The tool's name is the failure message on every assertion, so a bad row can be told
			// apart.
			String name = tool.toString();
			assertEquals(s.uses(), new ItemStack(tool).m_41776_(), name);
			assertEquals(s.speed(), tier.m_6624_(), name);
			assertEquals(s.level(), tier.m_6604_(), name);
			assertEquals(s.enchantability(), tool.m_6473_(), name);
			assertTrue(tool.m_6832_(new ItemStack(tool), new ItemStack(s.ingot().get())), name);
			// Every tool must refuse the same vanilla item, so the repair check cannot pass by
			// accepting anything.
			assertFalse(tool.m_6832_(new ItemStack(tool), new ItemStack(Items.f_42416_)), name);
		}
	}
}
