/*
 * A rare weapon-category enchantment with caller-supplied slots that overrides m_6586_ with 5 and
 * narrows enchanting-table use to two fixed item constants.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class WebMatrixEnchantment extends Enchantment {
	public WebMatrixEnchantment(EquipmentSlot... slots) {
		super(Rarity.RARE, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	/**
	 * A new ingredient is built on each call, and the stack passes when it matches either of the
	 * two listed items.
	 */
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		return Ingredient.m_43927_(
				new ItemStack[]{new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_)})
				.test(itemstack);
	}
}
