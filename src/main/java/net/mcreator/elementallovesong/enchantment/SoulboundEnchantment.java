/*
 * Defines a BREAKABLE-category enchantment whose only override is the exclusion check, which
 * rejects itself and Enchantments.f_44963_. The table test and all other behaviour are inherited
 * unchanged from Enchantment.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

public class SoulboundEnchantment extends Enchantment {
	public SoulboundEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		return this != ench && !List.of(Enchantments.f_44963_).contains(ench);
	}
}
