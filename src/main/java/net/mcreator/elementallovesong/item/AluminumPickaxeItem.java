/*
 * Defines a pickaxe item sharing the aluminum Tier numbers and ingot Ingredient with the other
 * aluminum tools. It differs from them only in its superclass and its int damage modifier. The
 * m_6883_ override runs the superclass logic and then passes the entity to a pickaxe-specific
 * procedure. Each construction creates its own Tier object, so two pickaxe instances do not share
 * one.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.AluminumPickaxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class AluminumPickaxeItem extends PickaxeItem {
	public AluminumPickaxeItem() {
		// PickaxeItem's constructor takes an int damage modifier, here 1, then the -3f speed
		// modifier and default properties.
		super(new Tier() {
			public int m_6609_() {
				return 623;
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
				return 27;
			}

			public Ingredient m_6282_() {
				// Resolving ALUMINUM_INGOT inside the method defers the lookup until the
				// Ingredient is first asked for, and repeats it on every call.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.ALUMINUM_INGOT.get()));
			}
		}, 1, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}

	@Override
	public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.m_6883_(itemstack, world, entity, slot, selected);
		// The superclass is called first, then the procedure receives just the entity; world,
		// stack, slot and selected are dropped.
		AluminumPickaxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure.execute(entity);
	}
}
