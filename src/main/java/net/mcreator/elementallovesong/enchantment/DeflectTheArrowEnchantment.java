/*
 * Defines a RARE enchantment with the WEAPON category whose enchanting-table check tests four
 * armor tags instead. Compatibility and level values come from the base class.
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
 * 偏移击打
 */
public class DeflectTheArrowEnchantment extends Enchantment {
    public DeflectTheArrowEnchantment(EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.WEAPON, slots);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // Eligibility here rests only on the helmet, chest, legging and boot tags, not on the
        // WEAPON category passed to the constructor. A stack in any one tag passes, so a helmet
        // qualifies while a sword that is in none of the four does not.
        return CompoundIngredient.of(
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))))
                .test(itemstack);
    }

}
