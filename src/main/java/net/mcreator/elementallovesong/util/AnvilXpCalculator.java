/*
 * Computes an anvil experience cost: the base cost grows 12% per repair-count step, then climbs
 * steeply above 100, then drops with the level of a discount enchantment on the left item.
 */
package net.mcreator.elementallovesong.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class AnvilXpCalculator {
    public static int calculateFinalCost(int baseCost, int repairCostNbt, ItemStack leftItem) {
        if (baseCost <= 0) return 0;

        // 步骤1：基础惩罚（软封顶）
        double penalty = 1.0 + (repairCostNbt * 0.12);
        int saturated = (int)Math.round(baseCost * penalty);
        // Example: 110 gives an excess of 10, so the cost becomes 100 + 10 × 1.08^10 ≈ 121.
        if (saturated > 100) {
            double over = saturated - 100;
            // 限制在 int 范围内，避免溢出变为负数
            saturated = (int)Math.min(Integer.MAX_VALUE, 100 + over * Math.pow(1.08, over));
        }

        // 步骤2：廉价附魔折扣
        Enchantment cheapEnchant = ForgeRegistries.ENCHANTMENTS.getValue(
                new ResourceLocation("elementallovesong", "cheap_enchantments")
        );
        if (cheapEnchant != null) {
            int enchantLv = EnchantmentHelper.m_44843_(cheapEnchant, leftItem);
            enchantLv = Math.min(enchantLv, 6);
            // Each level takes 10% off, so level 3 pays 70% and level 6 pays 40%.
            double discountRate = Math.max(0.2, 1.0 - (enchantLv * 0.1));
            saturated = (int)Math.round(saturated * discountRate);
        }

        // Keeps any positive base cost from rounding down to a free repair.
        return Math.max(1, saturated);
    }
}
