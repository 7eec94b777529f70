/*
 * Block entity with four item stacks that it moves to and from a CompoundTag through
 * ContainerHelper, and that builds a FlotationTankfMenu around its f_58858_. Indices 0 and 1 pass
 * m_7013_ while 2 and 3 fail it; m_7155_ repeats that for any direction and m_7157_ accepts all
 * four.
 */
package net.mcreator.elementallovesong.block.entity;

import io.netty.buffer.Unpooled;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModBlockEntities;
import net.mcreator.elementallovesong.world.inventory.FlotationTankfMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FlotationtankBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {
	/**
	 * Four ItemStack.f_41583_ entries, indices 0 to 3.
	 */
	private NonNullList<ItemStack> stacks = NonNullList.<ItemStack>m_122780_(4, ItemStack.f_41583_);

	public FlotationtankBlockEntity(BlockPos position, BlockState state) {
		super(ElementallovesongModBlockEntities.FLOTATIONTANK.get(), position, state);
	}

	@Override
	public void m_142466_(CompoundTag compound) {
		super.m_142466_(compound);
		// When m_59631_ is false the list is rebuilt from m_6643_(), so it keeps its current four
		// entries ahead of ContainerHelper.m_18980_.
		if (!this.m_59631_(compound))
			this.stacks = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
		ContainerHelper.m_18980_(compound, this.stacks);
	}

	@Override
	public void m_183515_(CompoundTag compound) {
		super.m_183515_(compound);
		// No stacks reach the tag when m_59634_ returns true.
		if (!this.m_59634_(compound)) {
			ContainerHelper.m_18973_(compound, this.stacks);
		}
	}

	@Override
	public int m_6643_() {
		return stacks.size();
	}

	@Override
	public boolean m_7983_() {
		for (ItemStack itemstack : this.stacks)
			if (!itemstack.m_41619_())
				return false;
		return true;
	}

	@Override
	public Component m_6820_() {
		return Component.m_237113_("flotationtank");
	}

	@Override
	public int m_6893_() {
		return 64;
	}

	@Override
	public AbstractContainerMenu m_6555_(int id, Inventory inventory) {
		// f_58858_ is the only value written into the new Unpooled buffer handed to
		// FlotationTankfMenu.
		return new FlotationTankfMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).m_130064_(this.f_58858_));
	}

	@Override
	protected NonNullList<ItemStack> m_7086_() {
		return this.stacks;
	}

	@Override
	protected void m_6520_(NonNullList<ItemStack> stacks) {
		this.stacks = stacks;
	}

	@Override
	public boolean m_7013_(int index, ItemStack stack) {
		// Two refused indices, 2 and 3; any other value, including ones past the list, returns
		// true.
		if (index == 2 || index == 3)
			return false;
		return true;
	}

	@Override
	public int[] m_7071_(Direction side) {
		// Yields {0, 1, 2, 3} for each side.
		return IntStream.range(0, this.m_6643_()).toArray();
	}

	@Override
	public boolean m_7155_(int index, ItemStack stack, @Nullable Direction direction) {
		// direction is not consulted.
		return this.m_7013_(index, stack);
	}

	@Override
	public boolean m_7157_(int index, ItemStack stack, Direction direction) {
		// Answers true for all four indices and any direction.
		return true;
	}
}
