package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

public class PrismarinePickaxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	public static void execute(ItemStack itemstack) {
		// Adds a level 1 enchantment on every call, without checking whether the item already has
		// it.
		itemstack.m_41663_(Enchantments.f_44971_, 1);
	}
}
