/*
 * Defines a common weapon-category enchantment with a level limit of 5 and one incompatibility.
 * Two methods, the general item check and the enchanting-table check, share the same two-item
 * test, and a flag always returns true.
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
 * Inaccurate curse: arrows from the held bow or crossbow veer off course (InaccuratecProcedure,
 * capped at 5). Excludes TRACING_ARROW.
 */
public class InaccurateEnchantment extends Enchantment {
	public InaccurateEnchantment(EquipmentSlot... slots) {
		// The slots are forwarded unchanged, with WEAPON as the category.
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Refuses itself and TRACING_ARROW and allows anything else. The holder's get() runs each
		// time, so registration must have finished before this is called.
		return this != ench && !List.of(ElementallovesongModEnchantments.TRACING_ARROW.get()).contains(ench);
	}

	@Override
	public boolean m_6081_(ItemStack itemstack) {
		// Matches only the two Items fields given, using the same test as the table method below.
		// If one of the two is edited without the other, the two checks will accept different
		// items.
		return Ingredient.m_43927_(new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_)).test(itemstack);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Uses the same two-item match as the method above.
		return Ingredient.m_43927_(new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_)).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
