/*
 * An axe item whose anonymous Tier returns fixed constants and takes its Ingredient from the mod's
 * calcium carbonate ingot. Unlike the boron trioxide tools, it adds no procedure call.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class CalciumCarbonateAxeItem extends AxeItem {
	public CalciumCarbonateAxeItem() {
		// Compared with the boron trioxide shovel's tier, m_6609_ is 706 instead of 660 and
		// m_6601_ is 29 instead of 28. The 1 and -3f are AxeItem's float damage and speed
		// modifiers.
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
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.CALCIUM_CARBONATE_INGOT.get()));
			}
		}, 1, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
