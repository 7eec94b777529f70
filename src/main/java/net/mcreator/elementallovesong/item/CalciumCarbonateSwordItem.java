/*
 * A sword item with the calcium carbonate tier constants and ingot Ingredient. It is the only
 * calcium carbonate tool given a damage modifier of 3.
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

public class CalciumCarbonateSwordItem extends SwordItem {
	public CalciumCarbonateSwordItem() {
		// m_6609_ is 706 here, the highest of the tiers in these files. Boron trioxide has 660,
		// calcium hydroxide 655 and brick 10.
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
		}, 3, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
