package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Hunger Value Repair curse: equipped stacks repair themselves by eating the holder's food
 * (HungerValueRepairProcedure, capped at 5).
 */
public class HungerValueRepairEnchantment extends Enchantment {
	public HungerValueRepairEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	/**
	 * The 5 is the cap named in the class comment.
	 */
	@Override
	public int m_6586_() {
		return 5;
	}

	/**
	 * True, like the other curses here.
	 */
	@Override
	public boolean m_6589_() {
		return true;
	}
}
