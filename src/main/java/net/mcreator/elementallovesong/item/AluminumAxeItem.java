/*
 * Defines an axe item built on a per-instance anonymous Tier of fixed numbers, whose m_6282_
 * yields an Ingredient of the aluminum ingot. The superclass does the axe behaviour. The m_6883_
 * override first lets the superclass run, then hands the entity to an aluminum-axe procedure.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.AluminumAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class AluminumAxeItem extends AxeItem {
	public AluminumAxeItem() {
		// The AxeItem constructor takes the tier, a float damage modifier (1f here), a float speed
		// modifier (-3f) and the properties, which are left at their defaults.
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
				// The ingot is looked up only when this method runs, not when the constructor
				// runs, so building the axe does not depend on the ingot already being available,
				// and a fresh Ingredient is made on every call.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.ALUMINUM_INGOT.get()));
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
		// Runs after the superclass call so the base handling happens first; only the entity is
		// forwarded, while the stack, world, slot and selected flag go no further.
		AluminumAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure.execute(entity);
	}
}
