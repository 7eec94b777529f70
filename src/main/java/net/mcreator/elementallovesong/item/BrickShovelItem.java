/*
 * A shovel item with the brick tier constants and vanilla Ingredient. It mirrors the brick pickaxe
 * except for the superclass it extends.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class BrickShovelItem extends ShovelItem {
	public BrickShovelItem() {
		// ShovelItem takes a float damage modifier, so the int 1 is widened to 1.0f. The -3f is
		// the attack speed modifier.
		super(new Tier() {
			public int m_6609_() {
				return 10;
			}

			public float m_6624_() {
				return 2f;
			}

			public float m_6631_() {
				return -2f;
			}

			public int m_6604_() {
				return 0;
			}

			public int m_6601_() {
				return 1;
			}

			public Ingredient m_6282_() {
				// Each call creates a new ItemStack of the vanilla item for the Ingredient.
				return Ingredient.m_43927_(new ItemStack(Items.f_42460_));
			}
		}, 1, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
