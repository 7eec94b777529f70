/*
 * Checks which mod items three creative tabs show, and in what order, by comparing item lists with
 * List.equals; both the order and the number of entries must match exactly.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistry;

class CreativeTabEntriesTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	/**
	 * Looks up the tab by id in the creative tab registry and maps its display stacks to their
	 * items, so the lists can be compared item by item.
	 */
	private static List<Item> tab(String id) {
		CreativeModeTab tab = ForgeRegistry.of(Registries.f_279569_).getValue(new ResourceLocation(id));
		return tab.displayItems().stream().map(ItemStack::m_41720_).toList();
	}

	@Test
	void stoneItemsGoToIngredientsAndTheBrewToFoodAndDrinks() {
		assertEquals(List.of(ElementallovesongModItems.STONE_NUGGET.get(), ElementallovesongModItems.STONE_SHARD.get(), ElementallovesongModItems.GRINDSTONE.get(), ElementallovesongModItems.STONE_UPGRADE_SMITHING_TEMPLATE.get(), ElementallovesongModItems.ASH.get()), tab("ingredients"));
		assertEquals(List.of(ElementallovesongModItems.REVIVING_BREW.get()), tab("food_and_drinks"));
		// An empty list asserts that the combat tab shows no entries at all.
		assertEquals(List.of(), tab("combat"));
	}
}
