/*
 * Defines an UNCOMMON weapon enchantment that the enchanting table offers only for two specific
 * items.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * 扼制
 */
public class ChokeholdEnchantment extends Enchantment {
    public ChokeholdEnchantment(EquipmentSlot... slots) {
        super(Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
    }

    public int m_6586_() {
        return 5;
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // Either of the two item stacks satisfies the ingredient.
        return Ingredient.m_43927_(new ItemStack(Items.f_42411_),new ItemStack(Items.f_42717_)).test(itemstack);
    }

}
