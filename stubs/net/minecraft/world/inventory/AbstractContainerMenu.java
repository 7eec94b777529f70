// Stand-in for Minecraft's AbstractContainerMenu: the server side of an open container screen, told when its containers change.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public abstract class AbstractContainerMenu {
	public final int f_38840_; // containerId

	protected AbstractContainerMenu(int containerId) {
		this.f_38840_ = containerId;
	}

	public void m_6199_(Container container) { // slotsChanged
	}

	private MenuType<?> menuType;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this(containerId);
		this.menuType = menuType;
	}

	public MenuType<?> m_6772_() { // getType
		if (menuType == null)
			throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	/** Sends changed slots to the player's screen; in the stand-in both halves share the menu, so there is nothing to send. */
	public void m_38946_() { // broadcastChanges
	}
}
