/*
 * Common five-level enchantment for any breakable item that refuses FIREPROOF and has no table
 * item check of its own.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Flammability curse: any equipped enchanted stack may set its wearer on fire
 * (FlammabilitycProcedure). Excludes FIREPROOF.
 */
public class FlammabilityEnchantment extends Enchantment {
	public FlammabilityEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Looks up FIREPROOF from the registry each time; false for itself or FIREPROOF, true for
		// everything else.
		return this != ench && !List.of(ElementallovesongModEnchantments.FIREPROOF.get()).contains(ench);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
