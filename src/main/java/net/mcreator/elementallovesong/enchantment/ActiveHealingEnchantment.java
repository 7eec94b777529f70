/*
 * Defines a RARE armor enchantment that the enchanting table offers for stacks in any of four
 * armor tags, and that will not combine with the mod's LIFE_REPAIR enchantment. The game calls
 * these overrides, and the class keeps no state of its own.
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
 * 主动治疗附魔<br/>
 * 不兼容生命修复
 */
public class ActiveHealingEnchantment extends Enchantment {
    /**
     * The caller supplies the slots and they pass through unchanged. Rarity and category are fixed
     * here.
     */
    public ActiveHealingEnchantment(EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.ARMOR, slots);
    }

    public int m_6586_() {
        return 4;
    }

    protected boolean m_5975_(Enchantment ench) {
        // Gives false for this same instance and for whatever LIFE_REPAIR.get() returns, and true
        // for anything else. The lookup runs on every call, not at construction, so it reads the
        // registry as it stands at that moment.
        return this != ench && !List.of(ElementallovesongModEnchantments.LIFE_REPAIR.get()).contains(ench);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // A stack qualifies if it matches any one of the four tag ingredients. The tag keys and
        // the compound ingredient are rebuilt on each call.
        return CompoundIngredient.of(
                Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
                Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
                Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
                Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))))
                .test(itemstack);
    }

}
