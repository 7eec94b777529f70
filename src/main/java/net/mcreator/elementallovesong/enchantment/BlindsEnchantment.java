/*
 * Defines an UNCOMMON weapon enchantment that the enchanting table offers for stacks in the swords
 * or axes tag.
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
 * 失明
 */
public class BlindsEnchantment extends Enchantment {
    public BlindsEnchantment(EquipmentSlot... slots) {
        super(Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
    }

    public int m_6586_() {
        return 5;
    }

    public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
        // The two tag ingredients are combined, so belonging to either tag is enough to pass. This
        // override decides table eligibility in place of the WEAPON category's default check.
        return CompoundIngredient.of(
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))),
                        Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes"))))
                .test(itemstack);
    }

}
