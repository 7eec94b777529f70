/*
 * Defines a rare weapon-category enchantment with a level limit of 5, accepted at the table only
 * for two specific items.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Lightning Arrow (id lighting_arrow): arrow hits call down lightning that may chain (LightingArrowProcedure).
 */
public class LightingArrowEnchantment extends Enchantment {
	public LightingArrowEnchantment(EquipmentSlot... slots) {
		// The category is WEAPON with RARE rarity, and the slots are forwarded.
		super(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Matches only Items.f_42411_ or Items.f_42717_. Stacks in the swords or axes tags are not
		// accepted at the table.
		return Ingredient.m_43927_(new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_)).test(itemstack);
	}
}
