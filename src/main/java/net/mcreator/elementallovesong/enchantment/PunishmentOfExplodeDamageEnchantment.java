/*
 * Defines a COMMON armour enchantment whose methods each return fixed data: 4 from m_6586_, a
 * refusal of Enchantments.f_44968_, acceptance at the table for four armour tags, and true from
 * m_6589_. Nothing here reads the enchantment level, so the effect must be applied by code that
 * looks this enchantment up.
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
 * Punishment of Explode Damage curse: explosions deal 2 extra damage per level, summed over armour
 * and capped at 6 (PunishmentOfExplodeDamageProcedure). Excludes Blast Protection.
 */
public class PunishmentOfExplodeDamageEnchantment extends Enchantment {
	public PunishmentOfExplodeDamageEnchantment(EquipmentSlot... slots) {
		// COMMON rarity and the ARMOR category go to the superclass; the slots come from the
		// caller.
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, slots);
	}

	@Override
	public int m_6586_() {
		return 4;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Compatible with anything except itself and f_44968_. Returning false for this keeps the
		// same enchantment from counting as a partner of itself.
		return this != ench && !List.of(Enchantments.f_44968_).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Accepts a stack in any one of the helmet, chest, legging or boot tags; a stack in none
		// of them is refused at the table.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:helmet"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:chest"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:legging"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot")))).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		// Always true; no level or stack affects it.
		return true;
	}
}
