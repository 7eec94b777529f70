/*
 * Defines a very rare crossbow-category enchantment that conflicts with TORCH_SHOT. It can be
 * applied at the table only to the one item named below.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Infinite Crossbow Bolts: each crossbow charge refunds its arrow (InfiniteCrossbowBoltsProcedure). Excludes
 * TORCH_SHOT.
 */
public class InfiniteCrossbowBoltsEnchantment extends Enchantment {
	public InfiniteCrossbowBoltsEnchantment(EquipmentSlot... slots) {
		// CROSSBOW is the category and VERY_RARE the rarity. The slots come straight from the
		// caller.
		super(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.CROSSBOW, slots);
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Returns false for itself and for TORCH_SHOT, and true otherwise. TORCH_SHOT is fetched
		// through its holder on every call, so that holder must be registered first.
		return this != ench && !List.of(ElementallovesongModEnchantments.TORCH_SHOT.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// A single-item ingredient, so only Items.f_42717_ passes.
		return Ingredient.m_43927_(new ItemStack(Items.f_42717_)).test(itemstack);
	}
}
