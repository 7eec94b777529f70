/*
 * Common enchantment for digging tools with five levels: it refuses to sit with one vanilla
 * enchantment and lets the table place it only on axes, shovels, pickaxes and hoes.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.crafting.CompoundIngredient;

/**
 * Digging Fatigue curse: the main-hand tool mines far slower (DiggingFatigueProcedure, capped at 5). Excludes
 * Efficiency.
 */
public class DiggingFatigueEnchantment extends Enchantment {
	public DiggingFatigueEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// False for this same enchantment or the listed one; since compatibility is checked from
		// both sides, the pair stays blocked even if the other enchantment does not name this one.
		// E.g., a different unlisted enchantment gives true && true, so true.
		return this != ench && !List.of(Enchantments.f_44984_).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:shovels"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:pickaxes"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:hoes")))).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
