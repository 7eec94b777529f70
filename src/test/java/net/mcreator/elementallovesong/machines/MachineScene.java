/*
 * Places a machine block and has a named test player right-click its top face through the
 * game-mode handler, keeping the menu that opens. Tests then read and set the machine's slots
 * through that menu by the menu's own slot numbering. Ticking advances the one shared test server,
 * so every scene in the world moves together.
 */
package net.mcreator.elementallovesong.machines;

import java.util.Map;
import java.util.function.Supplier;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

/** A machine placed next to a player who right-clicks it, and the slots of the menu that opens. */
final class MachineScene {
	/**
	 * Position used by the one-argument constructor; tests also look the block entity up here.
	 */
	static final BlockPos POS = new BlockPos(1, 64, 0);
	final ServerPlayer player;
	final AbstractContainerMenu menu;

	MachineScene(RegistryObject<Block> machine) {
		this(machine, "Miner", POS);
	}

	MachineScene(RegistryObject<Block> machine, String name, BlockPos pos) {
		player = TestWorld.player(name);
		TestWorld.level().m_46597_(pos, machine.get().m_49966_());
		// A right-click with the main-hand item at the block's centre, on its top face; the menu
		// it opens is kept next.
		player.f_8941_.m_7179_(player, TestWorld.level(), player.m_21205_(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
		menu = player.f_36096_;
	}

	@SuppressWarnings("unchecked")
	Slot slot(int i) {
		// The menu is cast to a supplier of an index-to-slot map, so this works only for menus
		// that provide one.
		return ((Supplier<Map<Integer, Slot>>) menu).get().get(i);
	}

	MachineScene put(int i, RegistryObject<Item> item, int count) {
		return put(i, item.get(), count);
	}

	MachineScene put(int i, Item item, int count) {
		slot(i).m_5852_(new ItemStack(item, count));
		return this;
	}

	Item item(int i) {
		return slot(i).m_7993_().m_41720_();
	}

	int count(int i) {
		return slot(i).m_7993_().m_41613_();
	}

	void tick(int ticks) {
		TestWorld.server().tick(ticks);
	}
}
