/*
 * Defines a sword on a blaze-gem Tier whose m_6631_ returns 10f, between the 2f of the hoe,
 * pickaxe and shovel and the 16f of the axe. It passes an int damage modifier of 3 and -3f to
 * SwordItem. Its properties have m_41486_ applied, and it calls no procedure.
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

public class BlazeGemSwordItem extends SwordItem {
	public BlazeGemSwordItem() {
		// Receives damage modifier 3 and speed modifier -3f, the same pair the aluminum sword
		// uses, with m_41486_ applied to the properties.
		super(new Tier() {
			public int m_6609_() {
				return 660;
			}

			public float m_6624_() {
				return 9f;
			}

			public float m_6631_() {
				// Returns 10f; the other blaze gem tools return 2f, except the axe, which returns
				// 16f.
				return 10f;
			}

			public int m_6604_() {
				return 4;
			}

			public int m_6601_() {
				return 28;
			}

			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.BLAZE_GEM.get()));
			}
		}, 3, -3f, new Item.Properties().m_41486_());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		// Passes straight through to the superclass, adding nothing to the list.
		super.m_7373_(itemstack, world, list, flag);
	}
}
