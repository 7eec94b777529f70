/*
 * Defines an uncommon weapon enchantment whose m_6586_ returns 3. It will not combine with itself,
 * Enchantments.f_44952_ or INFINITE_CROSSBOW_BOLTS, and the table allows it on two items.
 */
package net.mcreator.elementallovesong.enchantment;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

public class TorchShotEnchantment extends Enchantment {
	public TorchShotEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, slots);
	}

	@Override
	public int m_6586_() {
		return 3;
	}

	@Override
	protected boolean m_5975_(Enchantment ench) {
		// Example: f_44952_ or INFINITE_CROSSBOW_BOLTS.get() gives false and any other enchantment
		// gives true. The registry entry is read on each call and must not be null, or List.of
		// throws.
		return this != ench && !List.of(Enchantments.f_44952_, ElementallovesongModEnchantments.INFINITE_CROSSBOW_BOLTS.get()).contains(ench);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Accepts stacks of f_42717_ or f_42411_ only.
		return Ingredient.m_43927_(new ItemStack(Items.f_42717_), new ItemStack(Items.f_42411_)).test(itemstack);
	}
}
