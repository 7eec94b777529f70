/*
 * Defines a RARE armour enchantment that only reports data. m_6586_ returns 5, and the
 * enchanting-table test accepts stacks in the helmet, chest, legging or boot tags. The healing
 * effect is not coded in this class.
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
 * Regeneration: armour heals its wearer every second (RegenerationProcedure, capped at 5).
 */
public class RegenerationEnchantment extends Enchantment {
	public RegenerationEnchantment(EquipmentSlot... slots) {
		// ARMOR is the category handed to the superclass, so inherited checks treat any armour
		// piece as eligible.
		super(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, slots);
	}

	@Override
	public int m_6586_() {
		// Constant 5, independent of stack or level.
		return 5;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Any one of the four tag ingredients matching is enough to accept the stack.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot")))).test(itemstack);
	}
}
