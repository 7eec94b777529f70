/*
 * Declares an axe with a constant anonymous Tier tied to the illusion ingot. It appends two fixed
 * tooltip lines, and whenever m_6883_ is called with the selected flag set, it passes the holding
 * entity to IllusionArmorTouKuiShiJianMeiYouXiKeProcedure.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.IllusionArmorTouKuiShiJianMeiYouXiKeProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class IllusionAxeItem extends AxeItem {
	public IllusionAxeItem() {
		super(new Tier() {
			public int m_6609_() {
				return 1927;
			}

			public float m_6624_() {
				return 14f;
			}

			// 37f is above the 7f of the illusion hoe, pickaxe and shovel and the 24f of the
			// illusion sword.
			public float m_6631_() {
				return 37f;
			}

			public int m_6604_() {
				return 9;
			}

			public int m_6601_() {
				return 60;
			}

			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.ILLUSION_INGOT.get()));
			}
		}, 1f, -3f, new Item.Properties());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
		list.add(Component.m_237113_("\u00A79Immune to the Blindness buff"));
		list.add(Component.m_237113_("\u00A79Break the illusioner's illusions"));
	}

	@Override
	public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		// super runs first. The stack, world and slot are not used, and only the entity reaches
		// the procedure.
		super.m_6883_(itemstack, world, entity, slot, selected);
		// Runs the illusion armor procedure only while this item is the selected one
		if (selected) {
			IllusionArmorTouKuiShiJianMeiYouXiKeProcedure.execute(entity);
		}
	}
}
