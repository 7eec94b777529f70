/*
 * Declares a sword with a constant anonymous Tier tied to the endest ingot, and leaves its tooltip
 * to SwordItem.
 */
package net.mcreator.elementallovesong.item;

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

public class EndestSwordItem extends SwordItem {
	public EndestSwordItem() {
		// SwordItem receives the int 3 and -3f after the tier.
		super(new Tier() {
			public int m_6609_() {
				return 1741;
			}

			public float m_6624_() {
				return 14f;
			}

			// 26f is the one Tier value that differs from the Endest axe, hoe, pickaxe and shovel,
			// which return 6f.
			public float m_6631_() {
				return 26f;
			}

			public int m_6604_() {
				return 8;
			}

			public int m_6601_() {
				return 56;
			}

			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.ENDEST_INGOT.get()));
			}
		}, 3, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
