/*
 * Defines an uncommon foot-armor enchantment whose m_6586_ returns 5. It excludes the SLOWNESS
 * entry and is allowed at the table only on items in the "minecraft:boot" tag.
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

public class SwiftnessEnchantment extends Enchantment {
	public SwiftnessEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, slots);
	}

	@Override
	public int m_6586_() {
		return 5;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Only SLOWNESS.get() and this instance return false. SlownessEnchantment lists SWIFTNESS
		// in its own check, so keep both lists in step if the pair should stay mutually exclusive
		// from either side.
		return this != ench && !List.of(ElementallovesongModEnchantments.SLOWNESS.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))).test(itemstack);
	}
}
