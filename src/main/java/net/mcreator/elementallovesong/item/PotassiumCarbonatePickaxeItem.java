/*
 * Builds a pickaxe from an anonymous Tier of constants matching the other potassium carbonate
 * tools (508, 8f, 1f, 3, 23), with the potassium carbonate ingot as the ingredient. The Tier is
 * private to this class, and the tooltip override only calls the parent.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class PotassiumCarbonatePickaxeItem extends PickaxeItem {
	public PotassiumCarbonatePickaxeItem() {
		// The int 1 is the damage modifier and -3f the speed modifier passed to PickaxeItem.
		super(new Tier() {
			public int m_6609_() {
				return 508;
			}

			public float m_6624_() {
				return 8f;
			}

			public float m_6631_() {
				return 1f;
			}

			public int m_6604_() {
				return 3;
			}

			public int m_6601_() {
				return 23;
			}

			public Ingredient m_6282_() {
				// The ingot lookup happens at call time, not at construction.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_INGOT.get()));
			}
		}, 1, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		// Adds no lines of its own.
		super.m_7373_(itemstack, world, list, flag);
	}
}
