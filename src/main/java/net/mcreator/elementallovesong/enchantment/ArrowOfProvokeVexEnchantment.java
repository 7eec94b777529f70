package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Arrow of Provoke Vex: a hit from the held bow or crossbow gives the target Provoke Vex for 60 s
 * per level (read by ArrowOfProvokeVexProcedure, capped at 5).
 */
public class ArrowOfProvokeVexEnchantment extends Enchantment {
	public ArrowOfProvokeVexEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		// Returns 5, the same cap the class comment gives for ArrowOfProvokeVexProcedure; keep the
		// two in step.
		return 5;
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// At the table, only stacks of these two exact items pass, not the whole WEAPON category.
		return Ingredient.m_43927_(new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_)).test(itemstack);
	}
}
