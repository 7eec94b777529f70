/*
 * Defines a foot-armor enchantment that the table allows only on items in the "minecraft:boot"
 * tag. It will not combine with itself, the SWIFTNESS entry or two vanilla enchantments. Nothing
 * is stored: each method computes its answer from constants or from a lookup made on each call.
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
import net.minecraft.world.item.enchantment.Enchantments;

public class SlownessEnchantment extends Enchantment {
	public SlownessEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR_FEET, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Example: passing SWIFTNESS.get(), Enchantments.f_220304_ or f_44976_ gives false, as
		// does passing this instance. Any other enchantment gives true.
		return this != ench && !List.of(ElementallovesongModEnchantments.SWIFTNESS.get(), Enchantments.f_220304_, Enchantments.f_44976_).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:boot"))).test(itemstack);
	}

	@Override
	public boolean m_6589_() {
		return true;
	}
}
