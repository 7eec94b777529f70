/*
 * Defines an uncommon enchantment in the feet-armour category with a level limit of 5, accepted at
 * the table only for the boot tag.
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
 * Jump Boost: boots give Jump Boost and cut fall damage (JumpBoostProcedure, capped at 5).
 */
public class JumpBoostEnchantment extends Enchantment {
	public JumpBoostEnchantment(EquipmentSlot... slots) {
		// ARMOR_FEET is the category, and the slots come from the caller.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// This is a single-tag check, so only members of the minecraft boot tag pass.
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))).test(itemstack);
	}
}
