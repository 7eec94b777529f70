/*
 * Defines a sword item with the shared aluminum Tier numbers and ingot Ingredient, built through
 * SwordItem. The m_6883_ override keeps the superclass handling and then runs a sword-specific
 * procedure on the entity. Its int damage modifier of 3 is the highest passed among the aluminum
 * tools here, whose other modifiers are 0, 1 or 1f.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.AluminumSwordGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class AluminumSwordItem extends SwordItem {
	public AluminumSwordItem() {
		// SwordItem takes an int damage modifier (3) and a float speed modifier (-3f); the
		// properties are left at their defaults.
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
				// Looks the ingot up at call time, so construction does not touch it and each call
				// yields a new Ingredient.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.ALUMINUM_INGOT.get()));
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
		// The procedure is called after super and gets only the entity, the same shape of call the
		// other aluminum tools make.
		AluminumSwordGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure.execute(entity);
	}
}
