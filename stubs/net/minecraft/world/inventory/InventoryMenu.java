// Stand-in for Minecraft's InventoryMenu: a player's own inventory screen, with its 2x2 crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;

public class InventoryMenu extends AbstractContainerMenu {
	private final Container craftSlots = new SimpleContainer(4);

	public InventoryMenu() {
		super(0);
	}

	public Container m_39730_() { // getCraftSlots
		return craftSlots;
	}

	/** This stand-in of the player's inventory screen shows no slots, so a shift-click moves nothing. */
	@Override
	public net.minecraft.world.item.ItemStack m_7648_(net.minecraft.world.entity.player.Player player, int index) { // quickMoveStack
		// Minecraft's moves the stack between inventory sections.
		return net.minecraft.world.item.ItemStack.f_41583_;
	}
}
