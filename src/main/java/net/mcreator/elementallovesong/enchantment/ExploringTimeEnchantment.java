package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Exploring Time: walking with the enchanted armour or held item grants XP; the interval bottoms
 * out at level 5 (ExploringTimeProcedure).
 */
public class ExploringTimeEnchantment extends Enchantment {
	/**
	 * BREAKABLE with no table filter, so any item in that category qualifies.
	 */
	public ExploringTimeEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		// Returns 5, the level at which the class comment says the interval bottoms out.
		return 5;
	}
}
