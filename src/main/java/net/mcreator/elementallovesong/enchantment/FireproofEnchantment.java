/*
 * Rare three-level armour enchantment that refuses two of the mod's own enchantments and is
 * allowed at the table on the four armour tags.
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
 * Fireproof: armour cuts fire damage and grants Fire Resistance; dropped stacks do not burn
 * (FireproofdProcedure). Excludes BLAZE_CONSUME and FLAMMABILITY.
 */
public class FireproofEnchantment extends Enchantment {
	public FireproofEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Both excluded entries are fetched from the mod's registry holders on every call, so this
		// check must only run once registration has finished. FLAMMABILITY lists this one back, so
		// that pair is refused from both sides.
		return this != ench && !List.of(ElementallovesongModEnchantments.BLAZE_CONSUME.get(), ElementallovesongModEnchantments.FLAMMABILITY.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Passes if the stack sits in any of the four tags.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot")))).test(itemstack);
	}
}
