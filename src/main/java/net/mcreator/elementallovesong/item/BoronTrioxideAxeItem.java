/*
 * Defines an axe whose anonymous Tier returns the same numbers as the blaze gem axe, including 16f
 * from m_6631_, but uses the boron trioxide ingot as its Ingredient and plain properties. After
 * the superclass handling, m_6883_ calls a procedure with both the world and the entity. The boron
 * trioxide hoe and pickaxe call that same procedure.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class BoronTrioxideAxeItem extends AxeItem {
	public BoronTrioxideAxeItem() {
		// Gets the 1f and -3f modifiers; unlike the blaze gem axe, the properties are left at
		// their defaults with no m_41486_ call.
		super(new Tier() {
			public int m_6609_() {
				return 660;
			}

			public float m_6624_() {
				return 9f;
			}

			public float m_6631_() {
				// Returns 16f like the blaze gem axe; the boron trioxide hoe and pickaxe return
				// 2f.
				return 16f;
			}

			public int m_6604_() {
				return 4;
			}

			public int m_6601_() {
				return 28;
			}

			public Ingredient m_6282_() {
				// BORON_TRIOXIDE_INGOT is resolved only when this method runs, so each call
				// creates a new single-item Ingredient.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_INGOT.get()));
			}
		}, 1f, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}

	@Override
	public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.m_6883_(itemstack, world, entity, slot, selected);
		// Runs after super and, unlike the aluminum tools, also passes the world; the stack, slot
		// and selected flag are not forwarded.
		BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure.execute(world, entity);
	}
}
