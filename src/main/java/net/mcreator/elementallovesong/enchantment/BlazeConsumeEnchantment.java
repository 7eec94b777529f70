/*
 * Defines a COMMON armor enchantment that the enchanting table offers for stacks in any of four
 * armor tags, and that will not combine with the mod's FIREPROOF enchantment. Every override is
 * stateless and is evaluated each time the game asks.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.crafting.CompoundIngredient;

/**
 * 业火焚身<br/>
 * 不兼容防燃
 */
public class BlazeConsumeEnchantment extends Enchantment {
    public BlazeConsumeEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.ARMOR, slots);
    }

    public int m_6586_() {
        return 6;
    }

    protected boolean m_5975_(Enchantment ench) {
        // For example, m_5975_(this) is false because the two references are equal. Passing
        // FIREPROOF.get() is false because the one-element list contains it. Any other enchantment
        // returns true. The registry value is read at call time.
        return this != ench && !List.of(ElementallovesongModEnchantments.FIREPROOF.get()).contains(ench);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // Matching any single tag is enough. The ingredient is rebuilt on every call.
        return CompoundIngredient.of(
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))))
                .test(itemstack);
    }

    public boolean m_6589_() {
        // Returns true for every call.
        return true;
    }
}
