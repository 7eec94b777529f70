/*
 * Defines an uncommon weapon-category enchantment with a level limit of 5. It conflicts with three
 * fields from the Enchantments class and is limited at the table to the swords and axes tags.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.crafting.CompoundIngredient;

/**
 * Illager Slayer: +2 damage per level against illagers (SlayerProcedure, capped at 5). Excludes the
 * vanilla damage enchantments.
 */
public class IllagerSlayerEnchantment extends Enchantment {
	public IllagerSlayerEnchantment(EquipmentSlot... slots) {
		// WEAPON is the category passed to the parent, and the slots come from the caller.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Returns false for itself and for the three listed Enchantments fields, and true for
		// anything else. The list is rebuilt on every call, so adding another exclusion means
		// adding it to this List.of.
		return this != ench && !List.of(Enchantments.f_44977_, Enchantments.f_44978_, Enchantments.f_44979_).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// A two-tag union: a stack in either the swords tag or the axes tag passes.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes")))).test(itemstack);
	}
}
