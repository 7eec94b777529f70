/*
 * A rare crossbow-category enchantment with caller-supplied slots that overrides m_6586_ with 5.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ZhugeLiangsCrossbowEnchantment extends Enchantment {
	public ZhugeLiangsCrossbowEnchantment(EquipmentSlot... slots) {
		super(Rarity.RARE, EnchantmentCategory.CROSSBOW, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	/**
	 * Enchanting-table use is limited to stacks matching the one listed item constant, and the
	 * ingredient is rebuilt on each call.
	 */
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		return Ingredient.m_43927_(new ItemStack[]{new ItemStack(Items.f_42717_)}).test(itemstack);
	}
}
