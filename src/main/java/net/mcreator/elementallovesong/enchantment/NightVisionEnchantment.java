/*
 * Defines an uncommon enchantment in the head-armour category with a level limit of 3. It
 * conflicts with NYCTALOPIA and is accepted at the table only for the helmet tag.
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
 * Night Vision: the helmet keeps Night Vision on (NightVisionProcedure, capped at 3). Excludes NYCTALOPIA.
 */
public class NightVisionEnchantment extends Enchantment {
	public NightVisionEnchantment(EquipmentSlot... slots) {
		// ARMOR_HEAD is the category, and the slots are forwarded unchanged.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_HEAD, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Returns false for itself and for NYCTALOPIA, and true otherwise. NyctalopiaEnchantment
		// names NIGHT_VISION in the same way, so the conflict holds in both directions. The holder
		// is read on each call.
		return this != ench && !List.of(ElementallovesongModEnchantments.NYCTALOPIA.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// This is a single-tag check, so only the minecraft helmet tag is accepted.
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))).test(itemstack);
	}
}
