// Stand-in for Minecraft's Slot: one slot of a container, shown in a menu at a position.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final int slot;
	public final Container f_40218_; // container
	public int f_40219_; // index
	public final int f_40220_; // x
	public final int f_40221_; // y

	public Slot(Container container, int slot, int x, int y) {
		this.f_40218_ = container;
		this.slot = slot;
		this.f_40220_ = x;
		this.f_40221_ = y;
	}

	public ItemStack m_7993_() { // getItem
		return f_40218_.m_8020_(slot);
	}

	public boolean m_6657_() { // hasItem
		return !m_7993_().m_41619_();
	}

	/** Puts the stack in the slot, whatever was there. */
	public void m_5852_(ItemStack stack) { // set
		f_40218_.m_6836_(slot, stack);
		m_6654_();
	}

	/** Takes up to count items out of the slot. */
	public ItemStack m_6201_(int count) { // remove
		return f_40218_.m_7407_(slot, count);
	}

	public void m_6654_() { // setChanged
		f_40218_.m_6596_();
	}

	/** Whether a player may put the stack here; the game asks before a click places it. */
	public boolean m_5857_(ItemStack stack) { // mayPlace
		return true;
	}
}
