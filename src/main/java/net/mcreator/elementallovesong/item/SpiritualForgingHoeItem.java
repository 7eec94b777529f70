/*
 * Defines a hoe on the Spiritual Forging Tier numbers (2380, 16f, 8f, 10, 70) and passes 0 and -3f
 * to HoeItem, the lowest first value among these tools.
 */
package net.mcreator.elementallovesong.item;

import javax.annotation.Nullable;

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

public class SpiritualForgingHoeItem extends HoeItem {
	public SpiritualForgingHoeItem() {
		super(new Tier() {
			public int m_6609_() {
				return 2380;
			}

			public float m_6624_() {
				return 16f;
			}

			public float m_6631_() {
				return 8f;
			}

			public int m_6604_() {
				return 10;
			}

			public int m_6601_() {
				return 70;
			}

			// SPIRITUAL_FORGING_INGOT is resolved through get() only when this method is called,
			// so the constructor does not depend on it.
			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.SPIRITUAL_FORGING_INGOT.get()));
			}
		}, 0, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, @Nullable Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
		// The two lines are appended after HoeItem's entries, in this order, each starting with
		// the same § formatting code.
		list.add(Component.m_237113_("§3Attack to restore durability"));
		list.add(Component.m_237113_("§3Consume durability to restore health"));
	}
}
