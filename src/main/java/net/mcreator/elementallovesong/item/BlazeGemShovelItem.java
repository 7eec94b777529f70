/*
 * Defines a shovel that shares its Tier numbers and blaze-gem Ingredient with the blaze gem
 * pickaxe and hoe. It passes float modifiers 1f and -3f to ShovelItem and applies m_41486_ to its
 * properties. It adds no per-call procedure.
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

public class BlazeGemShovelItem extends ShovelItem {
	public BlazeGemShovelItem() {
		// Uses float modifiers because ShovelItem takes them; the properties carry the m_41486_
		// call shared by every blaze gem tool here.
		super(new Tier() {
			public int m_6609_() {
				return 660;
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
				// The blaze gem item is fetched on each call, so construction does not depend on
				// it.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.BLAZE_GEM.get()));
			}
		}, 1f, -3f, new Item.Properties().m_41486_());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		// Only forwards to the superclass; the list gets no extra entries here.
		super.m_7373_(itemstack, world, list, flag);
	}
}
