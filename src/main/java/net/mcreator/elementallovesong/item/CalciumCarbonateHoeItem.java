/*
 * A hoe item that uses the same calcium carbonate tier constants and ingot Ingredient as the other
 * calcium carbonate tools.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class CalciumCarbonateHoeItem extends HoeItem {
	public CalciumCarbonateHoeItem() {
		// HoeItem's int damage modifier is 0 here, against 1 for the axe, pickaxe and shovel and 3
		// for the sword. All of them pass -3f attack speed.
		super(new Tier() {
			public int m_6609_() {
				return 706;
			}

			public float m_6624_() {
				return 9f;
			}

			public float m_6631_() {
				return 2f;
			}

			public int m_6604_() {
				return 4;
			}

			public int m_6601_() {
				return 29;
			}

			public Ingredient m_6282_() {
				// The ingot registry entry is read inside the method, so it is looked up on each
				// call rather than when the constructor runs.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.CALCIUM_CARBONATE_INGOT.get()));
			}
		}, 0, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
