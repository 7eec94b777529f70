/*
 * Uncommon three-level enchantment in the crossbow category, offered at the table for one listed
 * item only.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Fire Crossbow: arrow hits may set the target on fire (FireCrossbowProcedure, capped at 3).
 */
public class FireCrossbowEnchantment extends Enchantment {
	public FireCrossbowEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// A one-stack ingredient, so the test passes only for that item; the stack's count is not
		// compared.
		return Ingredient.m_43927_(new ItemStack(Items.f_42717_)).test(itemstack);
	}
}
