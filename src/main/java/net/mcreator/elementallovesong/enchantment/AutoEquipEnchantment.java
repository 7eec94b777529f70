/*
 * Defines a COMMON armor enchantment that changes only the enchanting-table check. Compatibility
 * and level values come from the base Enchantment class, because nothing here overrides them.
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
 * 自动装备
 */
public class AutoEquipEnchantment extends Enchantment {
    public AutoEquipEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.ARMOR, slots);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // The four tag ingredients are merged into one, so a stack needs to belong to only one of
        // the tags. This override stands in for the default table test, which means the ARMOR
        // category given to the constructor does not decide eligibility here.
        return CompoundIngredient.of(
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))))
                .test(itemstack);
    }

}
