/*
 * Defines a RARE enchantment in the BREAKABLE category that the enchanting table offers only for
 * stacks in the axes, shovels, pickaxes or hoes tags.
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
 * 连锁采矿
 */
public class ChainMiningEnchantment extends Enchantment {
    public ChainMiningEnchantment( EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
    }

    public int m_6586_() {
        return 3;
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // The four tool tags form one compound ingredient, and membership in any one of them
        // passes. Because this replaces the default table check, a breakable item outside those
        // tags is not offered.
        return CompoundIngredient.of(
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:shovels"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:pickaxes"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:hoes"))))
                .test(itemstack);
    }
}
