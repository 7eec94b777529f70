// Stand-in for Minecraft's AbstractContainerMenu: the menu a player has open (their own inventory when none other is).
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
	public void m_38946_() { // broadcastChanges
	}
}
