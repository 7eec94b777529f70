package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Drop Things Easily curse: the enchanted stack may slip out of the hand (DropThingsEasilyProcedure).
 */
public class DropThingsEasilyEnchantment extends Enchantment {
	/**
	 * BREAKABLE with no table filter, so any item in that category can carry it.
	 */
	public DropThingsEasilyEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public boolean m_6589_() {
		// Returns true, as the other curse classes here do.
		return true;
	}
}
