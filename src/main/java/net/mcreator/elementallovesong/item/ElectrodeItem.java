/*
 * Declares a stackable common item that hands back a copy of itself when it is used in crafting.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ElectrodeItem extends Item {
	public ElectrodeItem() {
		super(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON));
	}

	@Override
	public boolean m_41470_() {
		return true;
	}

	// The item stays in the crafting grid after crafting
	@Override
	public ItemStack getCraftingRemainingItem(ItemStack itemstack) {
		// A new stack of one is built from this item on each call, so the count and any tag data
		// of the input stack are not carried over.
		return new ItemStack(this);
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		super.m_7373_(itemstack, world, list, flag);
	}
}
