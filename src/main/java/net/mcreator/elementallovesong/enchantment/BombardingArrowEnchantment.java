/*
 * Defines a RARE weapon enchantment whose table eligibility matches two specific items rather than
 * a tag.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * 箭雨
 */
public class BombardingArrowEnchantment extends Enchantment {
    public BombardingArrowEnchantment(EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.WEAPON, slots);
    }

    public int m_6586_() {
        return 5;
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // The test passes when the stack is either item, and the order of the two stacks does not
        // matter.
        return Ingredient.m_43927_(new ItemStack(Items.f_42411_),new ItemStack(Items.f_42717_)).test(itemstack);
    }

}
