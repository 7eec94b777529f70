/*
 * Checks the mod's enchantments through the Forge enchantment registry. It covers how many are
 * registered under the mod's namespace, whether the RegistryObject fields and the registry entries
 * agree, which pairs refuse to combine, and which items accept an enchantment, both by general
 * category and at the enchanting table. ench looks each enchantment up by name and stops the test
 * at once if it is missing.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;

class EnchantmentRegistryTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	private static Enchantment ench(String name) {
		Enchantment e = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("elementallovesong", name));
		// The name is the failure message, so a missing registration points straight at the id
		// rather than showing up later as a NullPointerException.
		assertNotNull(e, name);
		return e;
	}

	@Test
	void allEnchantmentsAreRegisteredUnderTheirNames() {
		// Only keys whose m_135827_ equals the mod id are counted, so vanilla enchantments do not
		// change the total of 114.
		assertEquals(114, ForgeRegistries.ENCHANTMENTS.getKeys().stream().filter(k -> k.m_135827_().equals("elementallovesong")).count());
		// assertSame checks identity: the field and the registry must hand back the same instance.
		assertSame(ElementallovesongModEnchantments.ANTIOXIDANT.get(), ench("antioxidant"));
		assertSame(ElementallovesongModEnchantments.WATERPROOF.get(), ench("waterproof"));
		assertSame(ElementallovesongModEnchantments.RAINOF_ARROWS.get(), ench("rainof_arrows"));
		assertSame(ElementallovesongModEnchantments.EXPERIENCE_SAVING_ENCHANTING.get(), ench("experience_saving_enchanting"));
	}

	@Test
	void incompatiblePairsRefuseEachOtherBothWays() {
		// Each pair is asked in both directions, because m_44695_ is called on one enchantment
		// with the other as its argument, and either side could allow the pair.
		assertFalse(ench("active_healing").m_44695_(ench("life_repair")));
		assertFalse(ench("life_repair").m_44695_(ench("active_healing")));
		assertFalse(ench("swiftness").m_44695_(ench("slowness")));
		assertFalse(ench("slowness").m_44695_(ench("swiftness")));
		assertFalse(ench("slowness").m_44695_(Enchantments.f_44976_)); // soul speed
		// An enchantment also refuses itself; the two true cases that follow show the refusals are
		// kept to particular pairs and are not a blanket no.
		assertFalse(ench("swiftness").m_44695_(ench("swiftness")));
		assertTrue(ench("swiftness").m_44695_(Enchantments.f_44976_));
		assertTrue(ench("active_healing").m_44695_(ench("swiftness")));
	}

	@Test
	void categoryDecidesWhichItemsTakeTheEnchantment() {
		ItemStack boots = new ItemStack(Items.f_42471_), helmet = new ItemStack(Items.f_42468_), sword = new ItemStack(Items.f_42383_);
		// m_6081_ judges the item by the enchantment's category: boots take swiftness but a helmet
		// does not, while a helmet takes active healing and a sword does not.
		assertTrue(ench("swiftness").m_6081_(boots));
		assertFalse(ench("swiftness").m_6081_(helmet));
		assertTrue(ench("active_healing").m_6081_(helmet));
		assertFalse(ench("active_healing").m_6081_(sword));
		// breakable: anything with durability, the mod's own tools and armour too
		assertTrue(ench("antioxidant").m_6081_(new ItemStack(ElementallovesongModItems.ALUMINUM_AXE.get())));
		assertFalse(ench("antioxidant").m_6081_(new ItemStack(ElementallovesongModItems.ALUMINUM_INGOT.get())));
	}

	@Test
	void enchantingTableFollowsTheArmourTags() {
		ItemStack ironBoots = new ItemStack(Items.f_42471_), modBoots = new ItemStack(ElementallovesongModItems.OMINOUS_ARMOR_BOOTS.get());
		ItemStack modHelmet = new ItemStack(ElementallovesongModItems.STONES_ARMOR_HELMET.get());
		// Table placement goes through canApplyAtEnchantingTable, which is checked separately from
		// m_6081_; the mod's own boots must pass just as the iron boots do.
		assertTrue(ench("swiftness").canApplyAtEnchantingTable(ironBoots));
		assertTrue(ench("swiftness").canApplyAtEnchantingTable(modBoots));
		// A helmet from the mod is refused swiftness at the table.
		assertFalse(ench("swiftness").canApplyAtEnchantingTable(modHelmet));
		// any armour piece of the four tags takes Active Healing at the table; a sword does not
		assertTrue(ench("active_healing").canApplyAtEnchantingTable(modHelmet));
		assertTrue(ench("active_healing").canApplyAtEnchantingTable(new ItemStack(ElementallovesongModItems.RUSTED_IRON_ARMOR_LEGGINGS.get())));
		assertTrue(ench("active_healing").canApplyAtEnchantingTable(new ItemStack(Items.f_42469_)));
		assertFalse(ench("active_healing").canApplyAtEnchantingTable(new ItemStack(Items.f_42383_)));
	}
}
