package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public class PrismarinePickaxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	public static void execute(ItemStack itemstack) {
		// Adds a level 1 enchantment only when the item does not already have it.
		if (EnchantmentHelper.m_44843_(Enchantments.f_44971_, itemstack) == 0)
			itemstack.m_41663_(Enchantments.f_44971_, 1);
	}
}
