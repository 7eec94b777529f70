/*
 * Defines a RARE enchantment in the ARMOR_CHEST category that the enchanting table offers only for
 * one specific item.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * 持续飞行
 */
public class ContinuousFlightEnchantment extends Enchantment {
    public ContinuousFlightEnchantment(EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.ARMOR_CHEST, slots);
    }


    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // Only stacks of that single item pass. Other chest armor is not offered here.
        return Ingredient.m_43927_(new ItemStack(Items.f_42741_)).test(itemstack);
    }
}
