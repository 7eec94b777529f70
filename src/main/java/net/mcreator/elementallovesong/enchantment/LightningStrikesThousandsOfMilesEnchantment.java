/*
 * Defines a very rare weapon-category enchantment that is limited at the table to the swords and
 * axes tags and has a flag that always returns true. It keeps the parent's level limit.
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
 * Lightning Strikes Thousands of Miles: lightning rains round whoever holds it in the main hand
 * (LightningStrikesThousandsOfMilesProcedure).
 */
public class LightningStrikesThousandsOfMilesEnchantment extends Enchantment {
	public LightningStrikesThousandsOfMilesEnchantment(EquipmentSlot... slots) {
		// WEAPON is the category and VERY_RARE the rarity. The slots come straight from the
		// caller.
		super(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// A two-tag union: a stack in either the swords tag or the axes tag is accepted.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes")))).test(itemstack);
	}

	@Override
	public boolean m_6591_() {
		return true;
	}
}
