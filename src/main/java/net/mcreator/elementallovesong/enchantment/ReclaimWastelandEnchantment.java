/*
 * Defines an UNCOMMON digger-category enchantment whose m_6586_ is 5 and whose table test accepts
 * only hoes.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Reclaim Wasteland: the hoe tills dirt in a disc of radius level squared (ReclaimWasteland, capped at 5).
 */
public class ReclaimWastelandEnchantment extends Enchantment {
	public ReclaimWastelandEnchantment(EquipmentSlot... slots) {
		// DIGGER is the category seen by inherited checks; the override below narrows only the
		// enchanting-table path.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.DIGGER, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Only items in the minecraft:hoes tag pass, so digging tools outside that tag cannot get
		// it at the table.
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:hoes"))).test(itemstack);
	}
}
