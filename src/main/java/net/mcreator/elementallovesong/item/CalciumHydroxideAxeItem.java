/*
 * An axe item whose anonymous Tier returns fixed constants, with the calcium hydroxide ingot as
 * its Ingredient. Apart from m_6609_ being 655 rather than 660, its constants match the boron
 * trioxide shovel's tier.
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

public class CalciumHydroxideAxeItem extends AxeItem {
	public CalciumHydroxideAxeItem() {
		// AxeItem receives float damage 1 and attack speed -3f, the same modifiers as every other
		// axe here.
		super(new Tier() {
			public int m_6609_() {
				return 655;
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
				return 28;
			}

			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.CALCIUM_HYDROXIDE_INGOT.get()));
			}
		}, 1, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
