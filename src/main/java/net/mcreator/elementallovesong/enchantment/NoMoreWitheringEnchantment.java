/*
 * Defines a rare armour-category enchantment whose only custom rule is a table filter built from
 * four armour-piece tags. It keeps the parent's level limit and flags.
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
 * No More Withering: armour removes and blocks Wither (No).
 */
public class NoMoreWitheringEnchantment extends Enchantment {
	public NoMoreWitheringEnchantment(EquipmentSlot... slots) {
		// ARMOR is the category with RARE rarity, and the slots come straight from the caller.
		super(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, slots);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// A stack passes if it is in any of the four minecraft tags named here. Because membership
		// is data-driven, the accepted items depend on the loaded tag contents.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot")))).test(itemstack);
	}
}
