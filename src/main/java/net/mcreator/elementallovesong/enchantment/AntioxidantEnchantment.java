package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Antioxidant: stops an aluminium, iron or other oxidising tool or armour piece from corroding
 * (Aluminum*GongJuChuXianZai* procedures, IronLeggingsRustProcedure).
 */
public class AntioxidantEnchantment extends Enchantment {
	/**
	 * No table filter is overridden, so the inherited BREAKABLE check decides which items it goes
	 * on.
	 */
	public AntioxidantEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, slots);
	}
}
