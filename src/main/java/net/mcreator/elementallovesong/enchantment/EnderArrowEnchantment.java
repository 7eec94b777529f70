/*
 * Rare single-level weapon enchantment whose table check accepts only the two listed items.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Ender Arrow: the shooter teleports onto the entity the arrow hits (EnderProcedure).
 */
public class EnderArrowEnchantment extends Enchantment {
	public EnderArrowEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Two single-item stacks form the ingredient; the tested stack matches when its item is
		// either one, whatever its count.
		return Ingredient.m_43927_(new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_)).test(itemstack);
	}
}
