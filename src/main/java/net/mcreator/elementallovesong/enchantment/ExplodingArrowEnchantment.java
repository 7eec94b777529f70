/*
 * Rare single-level enchantment in the bow category whose table check admits exactly one listed
 * item.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Explosive Arrow (id explosive_arrow). Registered only; no handler reads it yet.
 */
public class ExplodingArrowEnchantment extends Enchantment {
	public ExplodingArrowEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, slots);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Unlike the sibling arrow enchantments, the ingredient holds one item, so the second item
		// they accept fails here.
		return Ingredient.m_43927_(new ItemStack(Items.f_42411_)).test(itemstack);
	}
}
