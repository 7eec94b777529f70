// Stand-in for Minecraft's Inventory: a player's 36 main slots, 4 armour slots and offhand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
	public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_); // armor
	public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_); // offhand
	public int f_35977_; // selected
	public final Player f_35978_; // player
	private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

	public Inventory(Player player) {
		this.f_35978_ = player;
	}

	public ItemStack m_36056_() { // getSelected
		// selected is not checked here; the game gives an empty stack outside the nine hotbar
		// slots.
		return f_35974_.get(f_35977_);
	}

	@Override
	public int m_6643_() {
		return f_35974_.size() + f_35975_.size() + f_35976_.size();
	}

	private NonNullList<ItemStack> listOf(int[] slot) {
		for (NonNullList<ItemStack> l : compartments) {
			if (slot[0] < l.size())
				return l;
			slot[0] -= l.size();
		}
		return null;
	}

	@Override
	public ItemStack m_8020_(int slot) {
		int[] i = {slot};
		NonNullList<ItemStack> l = listOf(i);
		return l == null ? ItemStack.f_41583_ : l.get(i[0]);
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		int[] i = {slot};
		NonNullList<ItemStack> l = listOf(i);
		if (l != null)
			l.set(i[0], stack);
	}

	public ItemStack m_36052_(int slot) { // getArmor
		return f_35975_.get(slot);
	}

	public int m_36062_() { // getFreeSlot
		for (int i = 0; i < f_35974_.size(); i++)
			if (f_35974_.get(i).m_41619_())
				return i;
		return -1;
	}

	/** Puts the stack in: first onto matching stacks, then into free main slots; what is left stays in the stack. */
	public boolean m_36054_(ItemStack stack) { // add
		if (stack.m_41619_())
			return false;
		for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
			ItemStack s = f_35974_.get(i);
			if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) {
				int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
				if (move > 0) {
					s.m_41769_(move);
					stack.m_41774_(move);
				}
			}
		}
		while (!stack.m_41619_()) {
			int free = m_36062_();
			if (free < 0)
				return false;
			int move = Math.min(stack.m_41613_(), stack.m_41741_());
			ItemStack put = stack.m_41777_();
			put.m_41764_(move);
			f_35974_.set(free, put);
			stack.m_41774_(move);
		}
		return true;
	}

	public boolean m_36063_(ItemStack stack) { // contains
		// Only the item is compared here; the game's check also requires equal tags.
		for (NonNullList<ItemStack> l : compartments)
			for (ItemStack s : l)
				if (!s.m_41619_() && s.m_41720_() == stack.m_41720_())
					return true;
		return false;
	}

	public int m_18947_(net.minecraft.world.item.Item item) { // countItem
		int n = 0;
		for (int i = 0; i < m_6643_(); i++)
			if (m_8020_(i).m_41720_() == item)
				n += m_8020_(i).m_41613_();
		return n;
	}

	public void m_6211_() { // clearContent
		for (NonNullList<ItemStack> l : compartments)
			l.clear();
	}

	/** Each stack in every compartment is told it sits in the inventory, as the game's player tick does; selected is the hotbar slot in hand. */
	public void tick() {
		for (NonNullList<ItemStack> l : compartments)
			for (int i = 0; i < l.size(); i++)
				if (!l.get(i).m_41619_())
					l.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
	}

	/** With max 0 counts the matching items; otherwise removes up to max of them (all when max is negative) from the inventory and the other container, and returns how many it removed. */
	public int m_36022_(java.util.function.Predicate<ItemStack> match, int max, Container other) { // clearOrCountMatchingItems
		// Unlike the game, the stack held on the cursor is left out.
		List<ItemStack> stacks = new java.util.ArrayList<>();
		for (int i = 0; i < m_6643_(); i++)
			stacks.add(m_8020_(i));
		for (int i = 0; i < other.m_6643_(); i++)
			stacks.add(other.m_8020_(i));
		int found = 0;
		for (ItemStack s : stacks) {
			if (s.m_41619_() || !match.test(s))
				continue;
			if (max == 0) {
				found += s.m_41613_();
				continue;
			}
			int take = max < 0 ? s.m_41613_() : Math.min(max - found, s.m_41613_());
			s.m_41774_(take);
			found += take;
			if (max > 0 && found >= max)
				break;
		}
		return found;
	}
}
