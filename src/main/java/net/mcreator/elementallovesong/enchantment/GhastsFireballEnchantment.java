package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Ghast's Fireball: the O key fires one fireball per level from any equipped enchanted stack
 * (FillProcedure, capped at 5).
 */
public class GhastsFireballEnchantment extends Enchantment {
	public GhastsFireballEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
	}

	/**
	 * The 5 matches the fireball cap in the class comment, so raise both together.
	 */
	@Override
	public int m_6586_() {
		return 5;
	}
}
