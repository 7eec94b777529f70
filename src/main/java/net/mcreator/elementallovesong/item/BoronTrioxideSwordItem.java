/*
 * A sword item built like the boron trioxide shovel, with the same procedure call on each m_6883_.
 * Its tier constants are the same except that m_6631_ returns 10f instead of 2f.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class BoronTrioxideSwordItem extends SwordItem {
	public BoronTrioxideSwordItem() {
		// SwordItem takes an int damage modifier, here 3 against the shovel's 1, plus -3f attack
		// speed. The anonymous Tier is created again on each constructor call.
		super(new Tier() {
			public int m_6609_() {
				return 660;
			}

			public float m_6624_() {
				return 9f;
			}

			public float m_6631_() {
				return 10f;
			}

			public int m_6604_() {
				return 4;
			}

			public int m_6601_() {
				return 28;
			}

			public Ingredient m_6282_() {
				// The ingot is fetched inside the method body, so the registry entry is read only
				// when m_6282_ is called, not while the item is constructed.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_INGOT.get()));
			}
		}, 3, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}

	@Override
	public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.m_6883_(itemstack, world, entity, slot, selected);
		BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure.execute(world, entity);
	}
}
