/*
 * Builds an axe from an anonymous Tier of constants and appends five fixed tooltip lines after the
 * parent's. The Tier is created inside the constructor, so it is a separate object from the other
 * ominous tools' Tiers even where the values match, and a change here does not carry over to them.
 */
package net.mcreator.elementallovesong.item;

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

public class OminousAxeItem extends AxeItem {
	public OminousAxeItem() {
		// After the tier, 1f and -3f go to AxeItem as its attack damage and attack speed
		// modifiers.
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
				// Resolves the ominous ingot from the registry on each call and wraps a fresh
				// stack.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.OMINOUS_INGOT.get()));
			}
		}, 1f, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		// The five lines match the armor and the other ominous tools and have to be edited
		// separately in each.
		super.m_7373_(itemstack, world, list, flag);
		list.add(Component.m_237113_("\u00A77Immune to attacks from illagers"));
		list.add(Component.m_237113_("\u00A74Attacking an illager cancels its damage immunity"));
		list.add(Component.m_237113_("\u00A77When attacking creatures, illagers will help you"));
		list.add(Component.m_237113_("\u00A74Iron golem's hostile targets"));
		list.add(Component.m_237113_("\u00A74Villagers refuse to trade"));
	}
}
