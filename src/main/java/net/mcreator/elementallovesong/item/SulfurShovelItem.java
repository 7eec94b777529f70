/*
 * Defines a shovel on the Sulfur Tier numbers, passing 1f and -3f to ShovelItem; only the Tier
 * values and ingot separate it from SolidifyAshShovelItem.
 */
package net.mcreator.elementallovesong.item;

import javax.annotation.Nullable;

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

public class SulfurShovelItem extends ShovelItem {
	public SulfurShovelItem() {
		super(new Tier() {
			public int m_6609_() {
				return 605;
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
				return 26;
			}

			// Fresh stack and Ingredient on every call; SULFUR_INGOT is read at call time, not at
			// construction.
			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.SULFUR_INGOT.get()));
			}
		}, 1f, -3f, new Item.Properties());
	}

	/**
	 * Kept as plain delegation; new lines for list belong after the super call.
	 */
	@Override
	public void m_7373_(ItemStack itemstack, @Nullable Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
