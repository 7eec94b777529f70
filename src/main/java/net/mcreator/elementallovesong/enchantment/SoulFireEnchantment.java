package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Soul Fire: right-clicking a block with the enchanted item lights soul fire (SoulFireProcedure).
 */
public class SoulFireEnchantment extends Enchantment {
	/**
	 * Only the constructor is declared: rarity and category are all this class sets, and the
	 * superclass decides the rest.
	 */
	public SoulFireEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, slots);
	}
}
