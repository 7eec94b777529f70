/*
 * Defines a common enchantment in the breakable category with a level limit of 5. It conflicts
 * with ACTIVE_HEALING and has a flag that always returns true.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Life Repair curse: equipped stacks repair themselves from the holder's health (LifeRepairProcedure,
 * capped at 5). Excludes ACTIVE_HEALING.
 */
public class LifeRepairEnchantment extends Enchantment {
	public LifeRepairEnchantment(EquipmentSlot... slots) {
		// BREAKABLE is passed as the category, and the slots come from the caller.
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Refuses itself and ACTIVE_HEALING and allows everything else. ACTIVE_HEALING is resolved
		// through its holder on each call.
		return this != ench && !List.of(ElementallovesongModEnchantments.ACTIVE_HEALING.get()).contains(ench);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
