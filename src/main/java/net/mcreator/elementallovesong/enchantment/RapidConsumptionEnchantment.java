package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Rapid Consumption curse: every use wears the item 5 extra durability per level (RapidConsumptionProcedure,
 * capped at 5). Excludes Unbreaking.
 */
public class RapidConsumptionEnchantment extends Enchantment {
	public RapidConsumptionEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	/**
	 * Returns 5. At 5 extra durability per level, level V wears 5 × 5 = 25 extra per use.
	 */
	@Override
	public int m_6586_() {
		return 5;
	}

	/**
	 * False for itself and for Enchantments.f_44986_; true for any other.
	 */
	@Override
	protected boolean m_5975_(Enchantment ench) {
		return this != ench && !List.of(Enchantments.f_44986_).contains(ench);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
