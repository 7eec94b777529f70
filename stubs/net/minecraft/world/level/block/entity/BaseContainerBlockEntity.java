// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity that is a container and opens a menu under its name.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
	protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	protected abstract Component m_6820_(); // getDefaultName

	protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory); // createMenu

	@Override
	public Component m_5446_() { // getDisplayName
		// Always gives the default name, even when Minecraft would give a custom name that has
		// been set.
		return m_6820_();
	}

	@Override
	public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { // createMenu
		// The player is ignored here; Minecraft first checks the lock and spectator mode and gives
		// null when either fails.
		return m_6555_(id, inventory);
	}
}
