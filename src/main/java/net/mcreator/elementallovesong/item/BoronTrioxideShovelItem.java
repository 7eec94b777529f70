/*
 * A shovel item whose tier is an anonymous Tier returning fixed constants, with the mod's boron
 * trioxide ingot as its Ingredient. It also hands the world and entity to a mod procedure whenever
 * m_6883_ runs for the stack.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class BoronTrioxideShovelItem extends ShovelItem {
	public BoronTrioxideShovelItem() {
		// The 1 and -3f after the Tier are ShovelItem's float attack damage and attack speed
		// modifiers. The int 1 widens to 1.0f.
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
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_INGOT.get()));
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
		// This runs after the superclass call and receives only world and entity, so the procedure
		// cannot tell which stack, slot or selection state triggered it.
		BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure.execute(world, entity);
	}
}
