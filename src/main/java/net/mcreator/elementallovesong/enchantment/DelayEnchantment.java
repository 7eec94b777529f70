/*
 * Defines an UNCOMMON weapon enchantment that the enchanting table offers for stacks in the axes
 * or swords tag.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.crafting.CompoundIngredient;

/**
 * 延迟
 */
public class DelayEnchantment extends Enchantment {
    public DelayEnchantment(EquipmentSlot... slots) {
        super(Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
    }

    public int m_6586_() {
        return 3;
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // The stack passes if it is in at least one of the two tags. The ingredient is rebuilt on
        // each call, and the tag check takes the place of the category default.
        return CompoundIngredient.of(
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))))
                .test(itemstack);
    }

}
