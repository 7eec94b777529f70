/*
 * Builds an axe from an anonymous Tier whose constants are all lower than the ominous tools' (655,
 * 9f, 2f, 4, 28 against 1274, 12f, 4f, 6, 45) and whose ingredient is the potassium ingot. The
 * tooltip override only calls the parent, so it adds no lines.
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

public class PotassiumAxeItem extends AxeItem {
	public PotassiumAxeItem() {
		// The 1f and -3f after the tier are AxeItem's damage and speed modifiers.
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
				// Resolves the potassium ingot at call time and wraps a fresh stack.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.POTASSIUM_INGOT.get()));
			}
		}, 1f, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		// Only the parent's lines are produced.
		super.m_7373_(itemstack, world, list, flag);
	}
}
