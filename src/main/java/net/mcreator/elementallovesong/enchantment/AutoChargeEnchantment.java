/*
 * Defines a RARE enchantment in the CROSSBOW category. The table offers it for one specific item
 * only, and it is kept apart from one vanilla enchantment.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

public class AutoChargeEnchantment extends Enchantment {
    public AutoChargeEnchantment(EquipmentSlot... slots) {
        super(Rarity.RARE, EnchantmentCategory.CROSSBOW, slots);
    }

    protected boolean m_5975_(Enchantment ench) {
        // Gives false for this instance and for Enchantments.f_44960_, and true otherwise.
        return this != ench && !List.of(Enchantments.f_44960_).contains(ench);
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // This is a single-stack ingredient, so only that one item passes.
        return Ingredient.m_43927_(new ItemStack(Items.f_42717_)).test(itemstack);
    }

}
