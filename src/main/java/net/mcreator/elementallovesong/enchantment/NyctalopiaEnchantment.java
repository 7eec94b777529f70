/*
 * Defines a common enchantment in the head-armour category that conflicts with NIGHT_VISION. It is
 * accepted at the table only for the helmet tag and has a flag that always returns true.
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
 * Nyctalopia curse: the helmet blinds its wearer at night (NyctalopiahProcedure). Excludes
 * NIGHT_VISION.
 */
public class NyctalopiaEnchantment extends Enchantment {
	public NyctalopiaEnchantment(EquipmentSlot... slots) {
		// ARMOR_HEAD is the category, and the slots are forwarded from the caller.
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR_HEAD, slots);
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Refuses itself and NIGHT_VISION and allows everything else. This mirrors the exclusion
		// in NightVisionEnchantment, so the two cannot be combined. NIGHT_VISION is fetched
		// through its holder on every call.
		return this != ench && !List.of(ElementallovesongModEnchantments.NIGHT_VISION.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Only stacks in the minecraft helmet tag pass.
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
