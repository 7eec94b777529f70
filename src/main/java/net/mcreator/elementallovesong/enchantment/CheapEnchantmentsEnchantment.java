/*
 * Defines a RARE enchantment in the BREAKABLE category that overrides only m_6586_. Everything
 * else comes from the base class.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * 低价附魔
 */
public class CheapEnchantmentsEnchantment extends Enchantment {
    public CheapEnchantmentsEnchantment( EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
    }

    public int m_6586_() {
        return 6;
    }

}
