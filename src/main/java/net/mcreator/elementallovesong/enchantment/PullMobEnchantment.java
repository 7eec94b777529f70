/*
 * Holds the data for an UNCOMMON weapon enchantment: m_6586_ gives 3, m_5975_ shuts out
 * Enchantments.f_44980_, and table enchanting is limited to the swords and axes tags. No gameplay
 * effect is coded in the class itself.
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
 * Pull Mob: main-hand hits pull the target towards the attacker (PullmobsProcedure, capped at 3).
 * Excludes Knockback.
 */
public class PullMobEnchantment extends Enchantment {
	public PullMobEnchantment(EquipmentSlot... slots) {
		// The WEAPON category still governs inherited checks; only the table test below is
		// replaced.
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// An enchantment is refused only when it is this one or f_44980_; every other enchantment
		// gets true.
		return this != ench && !List.of(Enchantments.f_44980_).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Tag lookups happen on each call because the ingredient is built inside the method; any
		// item in either tag passes.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:swords"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes")))).test(itemstack);
	}
}
