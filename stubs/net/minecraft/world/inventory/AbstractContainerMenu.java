// Stand-in for Minecraft's AbstractContainerMenu: a menu open on a player's screen.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
	private final MenuType<?> menuType;
	public final int f_38840_; // containerId

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.f_38840_ = containerId;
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
