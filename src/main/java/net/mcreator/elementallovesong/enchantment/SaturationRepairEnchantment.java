package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Saturation Repair curse: equipped stacks repair themselves from the holder's saturation
 * (SaturationRepairoProcedure, capped at 5).
 */
public class SaturationRepairEnchantment extends Enchantment {
	public SaturationRepairEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	/**
	 * Returns 5, matching the cap of 5 in the class comment.
	 */
	@Override
	public int m_6586_() {
		return 5;
	}

	/**
	 * Returns true unconditionally. This class has no table override, so the superclass decides
	 * eligibility.
	 */
	@Override
	public boolean m_6589_() {
		return true;
	}
}
