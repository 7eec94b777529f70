/*
 * A rare enchantment in the BREAKABLE category with caller-supplied slots that overrides m_6586_
 * with 6 and narrows which enchantments it may combine with.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

public class XPTreatmentEnchantment extends Enchantment {
	public XPTreatmentEnchantment(EquipmentSlot... slots) {
		super(Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		return 6;
	}

	/**
	 * Returns false for itself and for the single listed Enchantments constant, and true for any
	 * other.
	 */
	protected boolean m_5975_(Enchantment ench) {
		return (this != ench && !List.of(Enchantments.f_44962_).contains(ench));
	}
}
