/*
 * Defines a COMMON head-armor enchantment that the enchanting table offers only for stacks in the
 * minecraft:helmet tag, and that cannot sit on an item with the mod's OXYGEN_SUPPLY enchantment.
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

/**
 * 厌氧<br/>
 * 不兼容含氧供给
 */
public class AnaerobicEnchantment extends Enchantment {
    public AnaerobicEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.ARMOR_HEAD, slots);
    }

    public int m_6586_() {
        return 3;
    }

    protected boolean m_5975_(Enchantment ench) {
        // Rejects this instance and OXYGEN_SUPPLY's value, which is fetched anew on every call,
        // and accepts any other enchantment.
        return this != ench && !List.of(ElementallovesongModEnchantments.OXYGEN_SUPPLY.get()).contains(ench);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))).test(itemstack);
    }

    public boolean m_6589_() {
        // Returns true in every case.
        return true;
    }
}
