/*
 * When slot 0 of the player's open menu holds the potassium sulfate solution with calcium sulfate
 * precipitates, calls m_6201_(1) on slot 0. It then sets slot 1 to one calcium sulfate solution
 * and slot 2 to one potassium sulfate solution, calling m_38946_ after each step.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.function.Supplier;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SettlerfGaiGUIDaKaiShiMeiKeFaShengProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// A non-player, or a menu that is not a Supplier of a Map, yields an empty stack here, so
		// nothing happens.
		if (((entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt
				? ((Slot) _slt.get(0)).m_7993_()
				: ItemStack.f_41583_).m_41720_() == ElementallovesongModItems.POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATES.get())) {
			// Each step repeats the same player and menu type check before casting the map values
			// to Slot.
			if (entity instanceof Player _player && _player.f_36096_ instanceof Supplier _current && _current.get() instanceof Map _slots) {
				((Slot) _slots.get(0)).m_6201_(1);
				_player.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player && _player.f_36096_ instanceof Supplier _current && _current.get() instanceof Map _slots) {
				ItemStack _setstack = new ItemStack(ElementallovesongModItems.CALCIUM_SULFATE_SOLUTIONS.get());
				_setstack.m_41764_(1);
				((Slot) _slots.get(1)).m_5852_(_setstack);
				_player.f_36096_.m_38946_();
			}
			if (entity instanceof Player _player && _player.f_36096_ instanceof Supplier _current && _current.get() instanceof Map _slots) {
				ItemStack _setstack = new ItemStack(ElementallovesongModItems.POTASSIUM_SULFATE_SOLUTIONS.get());
				_setstack.m_41764_(1);
				((Slot) _slots.get(2)).m_5852_(_setstack);
				_player.f_36096_.m_38946_();
			}
		}
	}
}
