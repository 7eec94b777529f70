/*
 * Defines a RARE armor enchantment that customises only the enchanting-table check. It overrides
 * neither compatibility nor a level value, so both keep the base Enchantment behaviour.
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
 * 反探知
 */
public class AntiTraceEnchantment extends Enchantment {
    public AntiTraceEnchantment(EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.ARMOR, slots);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // This override replaces the default table check, so eligibility rests only on membership
        // in one of the four armor tags. For example, a stack in minecraft:boot passes even though
        // it is in none of the other three.
        return CompoundIngredient.of(
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))))
                .test(itemstack);
    }

}
