/*
 * A shovel item whose tier constants and ingot Ingredient match the calcium carbonate pickaxe. It
 * differs only in the superclass it extends.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class CalciumCarbonateShovelItem extends ShovelItem {
	public CalciumCarbonateShovelItem() {
		// ShovelItem's damage modifier is a float, so the int 1 widens to 1.0f. The -3f is the
		// attack speed modifier.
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
		// All four arguments pass through unchanged, and this override adds nothing to list
		// itself.
		super.m_7373_(itemstack, world, list, flag);
	}
}
