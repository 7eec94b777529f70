package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Waterproof: stops water and rain reacting with alkali-metal armour and tools (Sodium, Lithium and
 * Potassium procedures).
 */
public class WaterproofEnchantment extends Enchantment {
	/**
	 * Only the constructor is declared, so table eligibility and exclusions come from the
	 * superclass and BREAKABLE.
	 */
	public WaterproofEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, slots);
	}
}
