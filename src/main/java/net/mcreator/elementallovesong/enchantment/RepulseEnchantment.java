/*
 * Defines an UNCOMMON enchantment with a BREAKABLE category, an m_6586_ of 3, and a table test
 * that accepts a single item.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Repulse: blocking with the shield throws the attacker back (Repulses, capped at 3).
 */
public class RepulseEnchantment extends Enchantment {
	public RepulseEnchantment(EquipmentSlot... slots) {
		// BREAKABLE is wide, but the override below limits the table to one item.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// The single-stack ingredient accepts only stacks of Items.f_42740_, and refuses every
		// other breakable item at the table.
		return Ingredient.m_43927_(new ItemStack(Items.f_42740_)).test(itemstack);
	}
}
