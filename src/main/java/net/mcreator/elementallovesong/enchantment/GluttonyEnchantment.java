/*
 * Defines a common armour-category enchantment that holds no state and only answers the game's
 * queries: a level limit of 4, a table filter built from four item tags, and a flag that is always
 * true.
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
 * Gluttony curse: armour makes the wearer hungrier and food less filling (GluttonyProcedure, capped at
 * 4).
 */
public class GluttonyEnchantment extends Enchantment {
	/**
	 * The slots come straight from the caller and are passed on unchanged, so the registering code
	 * decides which equipment slots count.
	 */
	public GluttonyEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, slots);
	}

	@Override
	public int m_6586_() {
		return 4;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// A stack passes if it belongs to any one of the helmet, chest, legging or boot tags in
		// the minecraft namespace. Tag contents come from loaded data, so the set of accepted
		// items can change without touching this code.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot")))).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
