/*
 * Defines an uncommon enchantment in the head-armour category with a level limit of 4. It
 * conflicts with two other registered enchantments and is accepted at the table only for the
 * helmet tag.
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
 * Oxygen Supply: the helmet raises air underwater and gives Dolphin's Grace from level 2
 * (OxygenSupplyProcedure). Excludes ANAEROBIC and UNDERWATER_SUFFOCATION.
 */
public class OxygenSupplyEnchantment extends Enchantment {
	public OxygenSupplyEnchantment(EquipmentSlot... slots) {
		// ARMOR_HEAD is the category, and the slots are forwarded unchanged.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_HEAD, slots);
	}

	@Override
	public int m_6586_() {
		return 4;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Returns false for itself, ANAEROBIC and UNDERWATER_SUFFOCATION, and true for anything
		// else. Both holders are resolved on every call, so both must be registered before this
		// runs.
		return this != ench && !List.of(ElementallovesongModEnchantments.ANAEROBIC.get(), ElementallovesongModEnchantments.UNDERWATER_SUFFOCATION.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// This is a single-tag check against the minecraft helmet tag.
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))).test(itemstack);
	}
}
