package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Experience Saving Enchanting: anvil work on the item costs 1.2 fewer levels per level
 * (XbcProcedure, AnvilEventHandler).
 */
public class ExperienceSavingEnchantingEnchantment extends Enchantment {
	public ExperienceSavingEnchantingEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}
}
