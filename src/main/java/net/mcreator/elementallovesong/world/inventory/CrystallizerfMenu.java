/*
 * Builds the screen menu for a three-slot machine: input slot 0 takes items, and output slots 1
 * and 2 refuse any stack offered for placement. The player's 27 main-inventory slots and 9 hotbar
 * slots come after them. The constructor reads the block position from the opening buffer. If the
 * block entity there is a container, the slots bind to it; otherwise they use a private three-slot
 * container. Shift-clicks move stacks between machine slots 0 to 2 and player slots 3 to 38. A
 * static tick listener runs the procedure while this menu is open.
 */
package net.mcreator.elementallovesong.world.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.mcreator.elementallovesong.init.ElementallovesongModMenus;
import net.mcreator.elementallovesong.procedures.CrystallizerfGaiGUIDaKaiShiMeiKeFaShengProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CrystallizerfMenu extends AbstractContainerMenu implements Supplier<Map<Integer, Slot>> {
	public final Level world;
	public final Player entity;
	public int x, y, z;
	/**
	 * Starts with no position and is replaced only when the buffer supplies one, so the reach
	 * check later tests the real block.
	 */
	private ContainerLevelAccess access = ContainerLevelAccess.f_39287_;
	private Container internal;
	private final Map<Integer, Slot> customSlots = new HashMap<>();
	/**
	 * Set only when the block entity at the position is a container; the validity check relies on
	 * it.
	 */
	private boolean bound = false;
	private BlockEntity boundBlockEntity = null;

	public CrystallizerfMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(ElementallovesongModMenus.CRYSTALLIZERF.get(), id);
		this.entity = inv.f_35978_;
		this.world = inv.f_35978_.m_9236_();
		this.internal = new SimpleContainer(3);
		BlockPos pos = null;
		// With no buffer, x, y and z stay 0 and the menu keeps its unbound container.
		if (extraData != null) {
			pos = extraData.m_130135_();
			this.x = pos.m_123341_();
			this.y = pos.m_123342_();
			this.z = pos.m_123343_();
			access = ContainerLevelAccess.m_39289_(world, pos);
		}
		if (pos != null) {
			boundBlockEntity = this.world.m_7702_(pos);
			if (boundBlockEntity instanceof Container container) {
				this.internal = container;
				this.bound = true;
			}
		}
		// Keys match the container indices, so get() lets other code reach machine slot 0, 1 or 2
		// directly.
		this.customSlots.put(0, this.m_38897_(new Slot(internal, 0, 25, 35)));
		// Refusing every offered stack keeps the player from putting items in, while taking them
		// out still works.
		this.customSlots.put(1, this.m_38897_(new Slot(internal, 1, 115, 35) {
			@Override
			public boolean m_5857_(ItemStack stack) {
				return false;
			}
		}));
		this.customSlots.put(2, this.m_38897_(new Slot(internal, 2, 137, 35) {
			@Override
			public boolean m_5857_(ItemStack stack) {
				return false;
			}
		}));
		// Main inventory uses player indices 9 to 35 in rows of nine, 18 pixels apart; for example
		// si 2 and sj 8 give index 35 at (152, 120).
		for (int si = 0; si < 3; ++si)
			for (int sj = 0; sj < 9; ++sj)
				this.m_38897_(new Slot(inv, sj + (si + 1) * 9, 0 + 8 + sj * 18, 0 + 84 + si * 18));
		for (int si = 0; si < 9; ++si)
			this.m_38897_(new Slot(inv, si, 0 + 8 + si * 18, 0 + 142));
	}

	@Override
	public boolean m_6875_(Player player) {
		// A bound menu closes once the block at the position changes or the player leaves range;
		// an unbound one always stays open.
		if (this.bound && this.boundBlockEntity != null)
			return AbstractContainerMenu.m_38889_(this.access, player, this.boundBlockEntity.m_58900_().m_60734_());
		return true;
	}

	@Override
	public ItemStack m_7648_(Player playerIn, int index) {
		ItemStack itemstack = ItemStack.f_41583_;
		Slot slot = (Slot) this.f_38839_.get(index);
		if (slot != null && slot.m_6657_()) {
			ItemStack itemstack1 = slot.m_7993_();
			itemstack = itemstack1.m_41777_();
			// Slot order is 0 to 2 machine, 3 to 29 main inventory and 30 to 38 hotbar; a machine
			// stack fills the player slots from the end, so clicking index 1 tries 38 down to 3.
			if (index < 3) {
				if (!this.m_38903_(itemstack1, 3, this.f_38839_.size(), true))
					return ItemStack.f_41583_;
			} else if (!this.m_38903_(itemstack1, 0, 3, false)) {
				if (index < 3 + 27) {
					if (!this.m_38903_(itemstack1, 3 + 27, this.f_38839_.size(), true))
						return ItemStack.f_41583_;
				} else {
					if (!this.m_38903_(itemstack1, 3, 3 + 27, false))
						return ItemStack.f_41583_;
				}
				return ItemStack.f_41583_;
			}
			// The merge shrank the slot's stack in place, so an emptied slot is cleared and
			// otherwise marked changed.
			if (itemstack1.m_41613_() == 0)
				slot.m_5852_(ItemStack.f_41583_);
			else
				slot.m_6654_();
			// An unchanged count means nothing moved, and the empty result tells the caller no
			// further move is possible.
			if (itemstack1.m_41613_() == itemstack.m_41613_())
				return ItemStack.f_41583_;
		}
		return itemstack;
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public Map<Integer, Slot> get() {
		return customSlots;
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		Player entity = event.player;
		if (event.phase == TickEvent.Phase.END && entity.f_36096_ instanceof CrystallizerfMenu) {
			Level world = entity.m_9236_();
			double x = entity.m_20185_();
			double y = entity.m_20186_();
			double z = entity.m_20189_();
			CrystallizerfGaiGUIDaKaiShiMeiKeFaShengProcedure.execute(world, x, y, z, entity);
		}
	}
}
