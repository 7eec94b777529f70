/*
 * Defines a sword that passes 3 and -3f to SwordItem with the Spiritual Forging Tier, the highest
 * first value among these tools, and adds two text lines in m_7373_.
 */
package net.mcreator.elementallovesong.item;

import javax.annotation.Nullable;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class SpiritualForgingSwordItem extends SwordItem {
	public SpiritualForgingSwordItem() {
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

			// The ingot is looked up per call, so the order between setting up the ingot and
			// constructing the sword does not affect this line.
			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.SPIRITUAL_FORGING_INGOT.get()));
			}
		}, 3, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, @Nullable Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
		// Both lines follow SwordItem's entries because they are added after the super call.
		list.add(Component.m_237113_("§3Attack to restore durability"));
		list.add(Component.m_237113_(" §3Consume durability to restore health"));
	}
}
