/*
 * Defines a common weapon enchantment whose m_6586_ returns 4 and which the table allows on items
 * tagged as axes or swords.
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

public class SwingAndMissEnchantment extends Enchantment {
	public SwingAndMissEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 4;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Either tag is enough. A WEAPON-category item that is in neither tag is refused, because
		// this override replaces the inherited category-based check.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords")))).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
