/*
 * Defines a hoe with the boron trioxide Tier numbers (660, 9f, 2f, 4, 28) and a boron trioxide
 * ingot Ingredient, built through HoeItem with default properties. Its m_6883_ override runs the
 * superclass handling and then the same world-and-entity procedure the boron trioxide axe and
 * pickaxe use. Behaviour that procedure adds is therefore shared by all three tools.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class BoronTrioxideHoeItem extends HoeItem {
	public BoronTrioxideHoeItem() {
		// HoeItem takes the int damage modifier 0, then -3f for speed and default properties.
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
				// The ingot lookup is deferred to call time, so building the hoe does not touch it
				// and each call yields a new Ingredient.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_INGOT.get()));
			}
		}, 0, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}

	@Override
	public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.m_6883_(itemstack, world, entity, slot, selected);
		// Called after super, so base handling comes first; the world and entity go to the same
		// procedure the boron trioxide axe and pickaxe call.
		BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure.execute(world, entity);
	}
}
