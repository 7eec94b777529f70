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

	public final net.minecraft.core.NonNullList<Slot> f_38839_ = net.minecraft.core.NonNullList.m_122779_(); // slots

	protected Slot m_38897_(Slot slot) { // addSlot
		slot.f_40219_ = f_38839_.size();
		f_38839_.add(slot);
		return slot;
	}

	/** A shift-click on the slot at index: the menu moves its stack to where it belongs and returns what it moved, or the empty stack. */
	public abstract net.minecraft.world.item.ItemStack m_7648_(net.minecraft.world.entity.player.Player player, int index); // quickMoveStack

	/**
	 * Moves what it can of the stack into the slots from start (inclusive) to end (exclusive), backwards when reverse: first onto
	 * the same items already there, then into empty slots; a slot takes only what it may hold (mayPlace) up to the stack's and its
	 * container's maximum. True when anything moved.
	 */
	protected boolean m_38903_(net.minecraft.world.item.ItemStack stack, int start, int end, boolean reverse) { // moveItemStackTo
		boolean moved = false;
		for (boolean intoEmpty : new boolean[] {false, true})
			for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
				Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
				net.minecraft.world.item.ItemStack there = slot.m_7993_();
				if (there.m_41619_() != intoEmpty || !slot.m_5857_(stack) || !intoEmpty && !net.minecraft.world.item.ItemStack.m_150942_(there, stack))
					continue;
				int room = Math.min(slot.f_40218_.m_6893_(), stack.m_41741_()) - there.m_41613_();
				if (room <= 0)
					continue;
				if (intoEmpty) {
					// This stub goes on filling further empty slots, unlike Minecraft, which stops
					// after the first empty slot it fills.
					slot.m_5852_(stack.m_41620_(room));
				} else {
					int take = Math.min(room, stack.m_41613_());
					there.m_41769_(take);
					stack.m_41774_(take);
					slot.m_6654_();
				}
				moved = true;
			}
		return moved;
	}

	/** Whether the player may keep this menu open; checked by the server player every tick. */
	public boolean m_6875_(net.minecraft.world.entity.player.Player player) { // stillValid
		// This stub always gives true, unlike Minecraft, where the method is abstract and each
		// menu decides.
		return true;
	}

	/** The menu is closed. */
	public void m_6877_(net.minecraft.world.entity.player.Player player) { // removed
	}

	/** The block is still there and the player within 8 blocks of its centre. */
	protected static boolean m_38889_(ContainerLevelAccess access, net.minecraft.world.entity.player.Player player, net.minecraft.world.level.block.Block block) { // stillValid
		return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block) && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
	}
}
