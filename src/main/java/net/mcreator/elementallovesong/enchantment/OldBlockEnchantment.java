/*
 * Defines an uncommon weapon-category enchantment that is accepted at the table only for the
 * swords tag.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Old Block: blocking with the main-hand sword halves damage, as in old versions (PlayerHurtMixin).
 */
public class OldBlockEnchantment extends Enchantment {
	public OldBlockEnchantment(EquipmentSlot... slots) {
		// The category is WEAPON, which is wider than the table filter below. The slots come from
		// the caller.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Only the swords tag passes here, unlike the other weapon enchantments in this package
		// that also accept axes.
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))).test(itemstack);
	}
}
