/*
 * Defines an axe on a Tier whose m_6282_ yields SPIRITUAL_FORGING_INGOT, and extends m_7373_ so
 * that list receives two extra text lines after whatever AxeItem puts there.
 */
package net.mcreator.elementallovesong.item;

import javax.annotation.Nullable;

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

public class SpiritualForgingAxeItem extends AxeItem {
	public SpiritualForgingAxeItem() {
		// The five Spiritual Forging tools share these numbers; they differ only in superclass and
		// in the first number after the tier: 1f for axe and shovel, 1 for pickaxe, 0 for hoe, 3
		// for sword.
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

			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.SPIRITUAL_FORGING_INGOT.get()));
			}
		}, 1f, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, @Nullable Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
		// Calling super first keeps the inherited entries in list ahead of these two lines.
		list.add(Component.m_237113_("§3Attack to restore durability"));
		list.add(Component.m_237113_("§3Consume durability to restore health"));
	}
}
