/*
 * Defines a COMMON enchantment in the BREAKABLE category. It does not override the table check, so
 * table eligibility follows the base class default.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class BadLuckEnchantment extends Enchantment {
    public BadLuckEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    public int m_6586_() {
        return 5;
    }


    public boolean m_6589_() {
        // Returns a constant true.
        return true;
    }
}
