/*
 * Defines a COMMON weapon enchantment whose enchanting-table eligibility is a match against two
 * specific items, not against tags.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * 不幸箭
 */
public class ArrowOfBadOmenEnchantment extends Enchantment {
    public ArrowOfBadOmenEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.WEAPON, slots);
    }

    public int m_6586_() {
        return 5;
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // Ingredient.m_43927_ builds one ingredient from both stacks, so the test passes when the
        // stack is either of the two items.
        return Ingredient.m_43927_(new ItemStack(Items.f_42717_),new ItemStack(Items.f_42411_)).test(itemstack);
    }

    public boolean m_6589_() {
        // Returns true with no condition.
        return true;
    }
}
