/*
 * Defines a COMMON head-armor enchantment that the enchanting table offers for stacks in the
 * minecraft:helmet tag.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * 引雷诅咒
 */
public class CurseOfChannelingEnchantment extends Enchantment {
    public CurseOfChannelingEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.ARMOR_HEAD, slots);
    }

    public int m_6586_() {
        return 3;
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // The test checks membership in one tag. A stack outside that tag fails even if it fits
        // the ARMOR_HEAD category.
        return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))).test(itemstack);
    }

    public boolean m_6589_() {
        // Returns true with no condition.
        return true;
    }
}
