package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Keep Your Survived: a blow at 1 HP or less is cancelled and buffs are given (KeepYourSurvivedProcedure, levels
 * I to III).
 */
public class KeepYourSurvivedEnchantment extends Enchantment {
	public KeepYourSurvivedEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}
}
