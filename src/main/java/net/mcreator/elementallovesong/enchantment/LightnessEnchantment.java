/*
 * Defines an uncommon armour-category enchantment with a level limit of 3. It conflicts with
 * HEAVINESS and is accepted at the table for stacks from four armour-piece tags.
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
import net.minecraftforge.common.crafting.CompoundIngredient;

/**
 * Lightness: armour adds speed, jump and slow falling (LightnesscProcedure, capped at 3). Excludes
 * HEAVINESS.
 */
public class LightnessEnchantment extends Enchantment {
	public LightnessEnchantment(EquipmentSlot... slots) {
		// The category is ARMOR with UNCOMMON rarity, and the slots come from the caller.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Returns false for itself and for HEAVINESS, and true otherwise. HeavinessEnchantment
		// excludes LIGHTNESS in the same way, so the two can never sit together whichever side is
		// checked. HEAVINESS is resolved through its holder on every call.
		return this != ench && !List.of(ElementallovesongModEnchantments.HEAVINESS.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// A stack passes if it belongs to any of the helmet, chest, legging or boot tags under
		// minecraft.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot")))).test(itemstack);
	}
}
