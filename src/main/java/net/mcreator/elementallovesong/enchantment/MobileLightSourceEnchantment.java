package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Mobile Light Source: a light follows whoever carries the enchanted stack (LightProcedure).
 */
public class MobileLightSourceEnchantment extends Enchantment {
	/**
	 * This class has no overrides, so only UNCOMMON and BREAKABLE shape it.
	 */
	public MobileLightSourceEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, slots);
	}
}
