/*
 * Defines a common enchantment in the head-armour category that is accepted at the table only for
 * the helmet tag and has a flag that always returns true.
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
 * Photophobia curse. Registered only; no handler reads it yet.
 */
public class PhotophobiaEnchantment extends Enchantment {
	public PhotophobiaEnchantment(EquipmentSlot... slots) {
		// ARMOR_HEAD is the category, and the slots come from the caller.
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR_HEAD, slots);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Only stacks in the minecraft helmet tag pass.
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
