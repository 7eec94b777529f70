package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Rain of Arrows: an arrow hit rains 10 arrows per level, at most 50, on the target (RainofArrowsProcedure,
 * levels above 5 do nothing).
 */
public class RainofArrowsEnchantment extends Enchantment {
	public RainofArrowsEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, slots);
	}

	/**
	 * Returns 5. At 10 arrows per level, level V gives the class comment's maximum of 5 × 10 = 50.
	 */
	@Override
	public int m_6586_() {
		return 5;
	}

	/**
	 * Eligibility rests on the single item Items.f_42411_, not on the BOW category.
	 */
	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		return Ingredient.m_43927_(new ItemStack(Items.f_42411_)).test(itemstack);
	}
}
