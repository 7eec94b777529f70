/*
 * Runs one electrolysis step per call on the player's open menu, where slot 0 holds a solution or
 * silica, slot 1 a sodium carbonate block item and slot 2 receives the product. execute first
 * stops if slot 2 is full, then checks four recipes in order. Each matching recipe takes one item
 * from slots 0 and 1 and adds one ingot or silicon to slot 2. Slots are reached through the menu's
 * Supplier giving a map from index to Slot, and every change is broadcast. There is no timer or
 * busy state, so the work happens at once.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.function.Supplier;

import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Holds no state; each call reads and writes the open menu directly.
 */
public class ElectrolyzerrGaiGUIDaKaiShiMeiKeFaShengProcedure {
	/**
	 * A non-player entity reads as empty stacks in every check below, so nothing happens.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Slot 2 is read once, before any recipe. An empty slot passes, while 64 of an item whose
		// max is 64 stops the call.
		ItemStack _output = entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _splrOut
				&& _splrOut.get() instanceof Map _sltOut ? ((Slot) _sltOut.get((int) (2))).m_7993_() : ItemStack.f_41583_;
		// Nothing is made while slot 2 holds a full stack, so no inputs are used up for nothing.
		if (!_output.m_41619_() && _output.m_41613_() >= _output.m_41741_())
			return;
		// Slot 1 is compared with the sodium carbonate block's item form, since slots hold items.
		// This first recipe also needs a potassium chloride solution in slot 0.
		if ((entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr
				&& _splr.get() instanceof Map _slt ? ((Slot) _slt.get((int) (0))).m_7993_() : ItemStack.f_41583_)
						.m_41720_() == ElementallovesongModItems.POTASSIUM_CHLORIDESOLUTIONS.get()
						&& (entity instanceof Player _plrSlotItem1 && _plrSlotItem1.f_36096_ instanceof Supplier _splr1
								&& _splr1.get() instanceof Map _slt1 ? ((Slot) _slt1.get((int) (1))).m_7993_()
										: ItemStack.f_41583_)
												.m_41720_() == ElementallovesongModBlocks.SODIUM_CARBONATE_BLOCK.get()
														.m_5456_()) {
			// One item is taken from each input and one ingot is added to the output.
			if (entity instanceof Player _player && _player.f_36096_ instanceof Supplier _current
					&& _current.get() instanceof Map _slots) {
				((Slot) _slots.get((int) 0)).m_6201_(1);
				// Each slot change is broadcast so the client sees the new contents.
				_player.f_36096_.m_38946_();
			}
			// Slot 1 loses one right after slot 0, both having matched above, so each recipe
			// spends exactly one of each input.
			if (entity instanceof Player _player1 && _player1.f_36096_ instanceof Supplier _current1
					&& _current1.get() instanceof Map _slots1) {
				((Slot) _slots1.get((int) 1)).m_6201_(1);
				_player1.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player2 && _player2.f_36096_ instanceof Supplier _current2
					&& _current2.get() instanceof Map _slots2) {
				// This adds one item to a stack of the same ingot in slot 2, or replaces anything
				// else there with a single ingot.
				ItemStack _setstack = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_INGOT.get());
				// Because the early return left slot 2 under its max, adding one to a stack of the
				// same ingot stays within a full stack; for example, 63 becomes 64.
				_setstack.m_41764_((int) (((Slot) _slots2.get((int) 2)).m_7993_().m_41720_() == _setstack.m_41720_() ? ((Slot) _slots2.get((int) 2)).m_7993_().m_41613_() + 1 : 1));
				((Slot) _slots2.get((int) 2)).m_5852_(_setstack);
				_player2.f_36096_.m_38946_();
			}
		}
		// Each recipe needs a different item in slot 0, so a single call fires at most
		// one recipe.
		if ((entity instanceof Player _plrSlotItem2 && _plrSlotItem2.f_36096_ instanceof Supplier _splr2
				&& _splr2.get() instanceof Map _slt2 ? ((Slot) _slt2.get((int) (0))).m_7993_() : ItemStack.f_41583_)
						.m_41720_() == ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS.get()
						&& (entity instanceof Player _plrSlotItem3 && _plrSlotItem3.f_36096_ instanceof Supplier _splr3
								&& _splr3.get() instanceof Map _slt3 ? ((Slot) _slt3.get((int) (1))).m_7993_()
										: ItemStack.f_41583_)
												.m_41720_() == ElementallovesongModBlocks.SODIUM_CARBONATE_BLOCK.get()
														.m_5456_()) {
			// The aluminum chloride solution recipe repeats the same three steps and yields an
			// aluminum ingot.
			if (entity instanceof Player _player3 && _player3.f_36096_ instanceof Supplier _current3
					&& _current3.get() instanceof Map _slots3) {
				((Slot) _slots3.get((int) 0)).m_6201_(1);
				_player3.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player4 && _player4.f_36096_ instanceof Supplier _current4
					&& _current4.get() instanceof Map _slots4) {
				((Slot) _slots4.get((int) 1)).m_6201_(1);
				_player4.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player5 && _player5.f_36096_ instanceof Supplier _current5
					&& _current5.get() instanceof Map _slots5) {
				// Only the product and the slot 0 item differ from the first recipe; the count
				// rule for slot 2 is the same.
				ItemStack _setstack1 = new ItemStack(ElementallovesongModItems.ALUMINUM_INGOT.get());
				_setstack1.m_41764_((int) (((Slot) _slots5.get((int) 2)).m_7993_().m_41720_() == _setstack1.m_41720_() ? ((Slot) _slots5.get((int) 2)).m_7993_().m_41613_() + 1 : 1));
				((Slot) _slots5.get((int) 2)).m_5852_(_setstack1);
				_player5.f_36096_.m_38946_();
			}
		}
		if ((entity instanceof Player _plrSlotItem4 && _plrSlotItem4.f_36096_ instanceof Supplier _splr4
				&& _splr4.get() instanceof Map _slt4 ? ((Slot) _slt4.get((int) (0))).m_7993_() : ItemStack.f_41583_)
						.m_41720_() == ElementallovesongModItems.MAGNESIUM_CHLORIDE_SOLUTIONS.get()
						&& (entity instanceof Player _plrSlotItem5 && _plrSlotItem5.f_36096_ instanceof Supplier _splr5
								&& _splr5.get() instanceof Map _slt5 ? ((Slot) _slt5.get((int) (1))).m_7993_()
										: ItemStack.f_41583_)
												.m_41720_() == ElementallovesongModBlocks.SODIUM_CARBONATE_BLOCK.get()
														.m_5456_()) {
			// Magnesium chloride solution gives a magnesium ingot, again taking one item from each
			// input slot.
			if (entity instanceof Player _player6 && _player6.f_36096_ instanceof Supplier _current6
					&& _current6.get() instanceof Map _slots6) {
				((Slot) _slots6.get((int) 0)).m_6201_(1);
				_player6.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player7 && _player7.f_36096_ instanceof Supplier _current7
					&& _current7.get() instanceof Map _slots7) {
				((Slot) _slots7.get((int) 1)).m_6201_(1);
				_player7.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player8 && _player8.f_36096_ instanceof Supplier _current8
					&& _current8.get() instanceof Map _slots8) {
				ItemStack _setstack2 = new ItemStack(ElementallovesongModItems.MAGNESIUM_INGOT.get());
				_setstack2.m_41764_((int) (((Slot) _slots8.get((int) 2)).m_7993_().m_41720_() == _setstack2.m_41720_() ? ((Slot) _slots8.get((int) 2)).m_7993_().m_41613_() + 1 : 1));
				((Slot) _slots8.get((int) 2)).m_5852_(_setstack2);
				_player8.f_36096_.m_38946_();
			}
		}
		if ((entity instanceof Player _plrSlotItem6 && _plrSlotItem6.f_36096_ instanceof Supplier _splr6
				&& _splr6.get() instanceof Map _slt6 ? ((Slot) _slt6.get((int) (0))).m_7993_() : ItemStack.f_41583_)
						.m_41720_() == ElementallovesongModItems.AMORPHOUS_SILICA.get()
						&& (entity instanceof Player _plrSlotItem7 && _plrSlotItem7.f_36096_ instanceof Supplier _splr7
								&& _splr7.get() instanceof Map _slt7 ? ((Slot) _slt7.get((int) (1))).m_7993_()
										: ItemStack.f_41583_)
												.m_41720_() == ElementallovesongModBlocks.SODIUM_CARBONATE_BLOCK.get()
														.m_5456_()) {
			// Amorphous silica with the same block gives high purity silicon, the last of the four
			// recipes.
			if (entity instanceof Player _player9 && _player9.f_36096_ instanceof Supplier _current9
					&& _current9.get() instanceof Map _slots9) {
				((Slot) _slots9.get((int) 0)).m_6201_(1);
				_player9.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player10 && _player10.f_36096_ instanceof Supplier _current10
					&& _current10.get() instanceof Map _slots10) {
				((Slot) _slots10.get((int) 1)).m_6201_(1);
				_player10.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player11 && _player11.f_36096_ instanceof Supplier _current11
					&& _current11.get() instanceof Map _slots11) {
				ItemStack _setstack3 = new ItemStack(ElementallovesongModItems.HIGH_PURITY_SILICON.get());
				_setstack3.m_41764_((int) (((Slot) _slots11.get((int) 2)).m_7993_().m_41720_() == _setstack3.m_41720_() ? ((Slot) _slots11.get((int) 2)).m_7993_().m_41613_() + 1 : 1));
				((Slot) _slots11.get((int) 2)).m_5852_(_setstack3);
				_player11.f_36096_.m_38946_();
			}
		}
	}
}
