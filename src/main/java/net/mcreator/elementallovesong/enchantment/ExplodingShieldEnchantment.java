/*
 * Rare enchantment with three levels that the table places only on the single listed item, despite
 * its broad breakable category.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Exploding Shield: blocking with the shield sets off a harmless-to-blocks blast, levels I to III
 * (ExplodinProcedure).
 */
public class ExplodingShieldEnchantment extends Enchantment {
	public ExplodingShieldEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// The category passed to the constructor is wider, but this test admits just the one
		// listed item.
		return Ingredient.m_43927_(new ItemStack(Items.f_42740_)).test(itemstack);
	}
}
