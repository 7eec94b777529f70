/*
 * Builds a sword from an anonymous Tier of constants matching the other ominous tools, and appends
 * the same five tooltip lines after the parent's. Its int damage modifier of 3 is the highest
 * among the ominous tools shown, where the others use 0 or 1, and its speed modifier is -3f like
 * theirs.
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

public class OminousSwordItem extends SwordItem {
	public OminousSwordItem() {
		// The Tier is a new anonymous instance owned only by this sword.
		super(new Tier() {
			public int m_6609_() {
				return 1274;
			}

			public float m_6624_() {
				return 12f;
			}

			public float m_6631_() {
				return 4f;
			}

			public int m_6604_() {
				return 6;
			}

			public int m_6601_() {
				return 45;
			}

			public Ingredient m_6282_() {
				// Wraps a fresh stack of the ominous ingot, looked up from the registry each call.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.OMINOUS_INGOT.get()));
			}
		}, 3, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		// Parent lines come first, then the five fixed lines shared with the other ominous items.
		super.m_7373_(itemstack, world, list, flag);
		list.add(Component.m_237113_("\u00A77Immune to attacks from illagers"));
		list.add(Component.m_237113_("\u00A74Attacking an illager cancels its damage immunity"));
		list.add(Component.m_237113_("\u00A77When attacking creatures, illagers will help you"));
		list.add(Component.m_237113_("\u00A74Iron golem's hostile targets"));
		list.add(Component.m_237113_("\u00A74Villagers refuse to trade"));
	}
}
