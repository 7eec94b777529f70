/*
 * A common armor-category enchantment whose equipment slots come from the caller. It overrides
 * m_6586_ with 3 and m_6589_ with true. It limits enchanting-table use to items in four
 * minecraft-namespace item tags.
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

public class WeaknessEnchantment extends Enchantment {
	public WeaknessEnchantment(EquipmentSlot... slots) {
		super(Rarity.COMMON, EnchantmentCategory.ARMOR, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	/**
	 * Rebuilds the compound ingredient on every call. A stack passes if any one of the four tag
	 * ingredients matches it, so an item in none of the tags is refused.
	 */
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		return CompoundIngredient.of(
				new Ingredient[]{Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
						Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
						Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
						Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot")))}).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
