/*
 * Defines a RARE weapon enchantment with a fixed m_6586_ of 3 and an enchanting-table test limited
 * to swords and axes. Durability and damage are not touched here.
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
 * Twilight: a sword or axe with 10 or less durability left hits much harder (TwilightgProcedure).
 */
public class TwilightEnchantment extends Enchantment {
	public TwilightEnchantment(EquipmentSlot... slots) {
		// The slots come from the caller unchanged; WEAPON is the category seen by inherited
		// checks.
		super(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		// Fixed 3 for every call.
		return 3;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Matches any stack in either tag, and only those, at the enchanting table.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes")))).test(itemstack);
	}
}
