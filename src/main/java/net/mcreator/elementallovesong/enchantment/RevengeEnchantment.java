/*
 * Defines a RARE weapon enchantment that returns 5 from m_6586_ and restricts the enchanting table
 * to swords and axes tags. The class keeps no state and reads no level.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.crafting.CompoundIngredient;

/**
 * Revenge: +6 damage per level against the kind of mob that last killed you (RevengeProcedure, capped
 * at 5).
 */
public class RevengeEnchantment extends Enchantment {
	public RevengeEnchantment(EquipmentSlot... slots) {
		// Rarity and category go to Enchantment; the caller decides the slots.
		super(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// The stack passes if either tag ingredient matches; the ingredient is rebuilt on each
		// call, so later tag changes are seen.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes")))).test(itemstack);
	}
}
