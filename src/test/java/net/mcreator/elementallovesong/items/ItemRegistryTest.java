/*
 * Checks that ElementallovesongModItems and the Forge item registry match each other. The first
 * test goes over the class's public fields by reflection and checks each RegistryObject against
 * its lower-case name. It then checks that the mod has exactly as many item keys as there are
 * fields. The second test checks that a few items are of the right class and behave as expected.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.item.OminousArmorItem;
import net.mcreator.elementallovesong.item.RevivingBrewItem;
import net.mcreator.elementallovesong.item.StoneUpgradeSmithingTemplateItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

class ItemRegistryTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void everyFieldIsRegisteredUnderItsLowerCaseName() throws IllegalAccessException {
		int fields = 0;
		for (Field f : ElementallovesongModItems.class.getFields()) {
			// Only fields typed RegistryObject are counted; public fields of any other type are
			// skipped.
			if (f.getType() != RegistryObject.class)
				continue;
			fields++;
			// f.get(null) reads the field without an instance, so every counted field must be
			// static.
			Item item = (Item) ((RegistryObject<?>) f.get(null)).get();
			assertSame(item, ForgeRegistries.ITEMS.getValue(new ResourceLocation("elementallovesong", f.getName().toLowerCase(Locale.ROOT))), f.getName());
		}
		assertTrue(fields >= 306, "fields " + fields); // every field the code reads, and the block items
		// Because the counts must be equal, the registry cannot hold a mod item that has no field.
		assertEquals(fields, ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals("elementallovesong")).count());
	}

	@Test
	void itemsAreOfTheirKind() {
		assertInstanceOf(RevivingBrewItem.class, ElementallovesongModItems.REVIVING_BREW.get());
		assertEquals(UseAnim.DRINK, ElementallovesongModItems.REVIVING_BREW.get().m_6164_(new ItemStack(ElementallovesongModItems.REVIVING_BREW.get())));
		assertInstanceOf(StoneUpgradeSmithingTemplateItem.class, ElementallovesongModItems.STONE_UPGRADE_SMITHING_TEMPLATE.get());
		assertInstanceOf(OminousArmorItem.Helmet.class, ElementallovesongModItems.OMINOUS_ARMOR_HELMET.get());
		// items with no class of their own are the plainest item of their kind
		ArmorItem boots = assertInstanceOf(ArmorItem.class, ElementallovesongModItems.STONES_ARMOR_BOOTS.get());
		assertEquals(ArmorItem.Type.BOOTS, boots.m_266204_());
		Item bucket = ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET.get();
		// The bucket's m_41459_ is 1.
		assertEquals(1, bucket.m_41459_());
		// Using the bucket in crafting leaves behind a stack of Items.f_42446_.
		assertSame(Items.f_42446_, bucket.getCraftingRemainingItem(new ItemStack(bucket)).m_41720_());
	}
}
