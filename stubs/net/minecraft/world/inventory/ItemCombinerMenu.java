// Stand-in for Minecraft's ItemCombinerMenu: a menu that combines the items of its input slots into a result (the anvil's parent); the input and result containers are declared here, as in the game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
	protected final Container f_39769_ = new SimpleContainer(2) { // inputSlots
		@Override
		public void m_6836_(int slot, net.minecraft.world.item.ItemStack stack) {
			super.m_6836_(slot, stack);
			m_6199_(this);
		}
	};
	protected final Container f_39768_ = new SimpleContainer(1); // resultSlots

	protected ItemCombinerMenu(int containerId) {
		super(containerId);
	}
}
