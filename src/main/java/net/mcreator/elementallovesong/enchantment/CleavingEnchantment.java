/*
 * Defines an UNCOMMON weapon enchantment that the enchanting table offers only for the axes tag,
 * and that excludes three vanilla enchantments.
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
 * 劈裂
 */
public class CleavingEnchantment extends Enchantment {
    public CleavingEnchantment(EquipmentSlot... slots) {
        super(Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
    }

    public int m_6586_() {
        return 3;
    }

    protected boolean m_5975_(Enchantment ench) {
        // For example, passing Enchantments.f_44979_ gives false because the list holds it, and
        // passing this same instance also gives false. Any enchantment outside those four gives
        // true.
        return this != ench && !List.of(Enchantments.f_44977_,Enchantments.f_44979_,Enchantments.f_44978_).contains(ench);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // Only the axes tag is tested, so a sword does not qualify at the table despite the WEAPON
        // category.
        return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes"))).test(itemstack);
    }

}
