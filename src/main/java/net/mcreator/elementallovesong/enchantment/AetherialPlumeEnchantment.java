/*
 * Defines a VERY_RARE feet-armor enchantment that the enchanting table offers only for stacks in
 * the minecraft:boot tag, and that refuses to combine with one vanilla enchantment.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * 以太羽毛
 */
public class AetherialPlumeEnchantment extends Enchantment {
    public AetherialPlumeEnchantment(EquipmentSlot... slots) {
        super(Rarity.VERY_RARE, EnchantmentCategory.ARMOR_FEET, slots);
    }

    protected boolean m_5975_(Enchantment ench) {
        // For example, passing this instance or Enchantments.f_44967_ yields false, and any other
        // enchantment yields true.
        return this != ench && !List.of(Enchantments.f_44967_).contains(ench);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))).test(itemstack);
    }

    public boolean m_6591_() {
        // Returns true with no condition and takes no input.
        return true;
    }
}
