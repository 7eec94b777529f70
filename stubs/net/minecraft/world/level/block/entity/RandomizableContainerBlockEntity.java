// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container block entity whose slots are the list its subclass keeps (no loot table is rolled in the stand-in).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
	private ResourceLocation lootTable;
	private long lootTableSeed;

	protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** Reads the loot table the tag names, if any; true when the tag had one (its slots are then left to the loot). */
	protected boolean m_59631_(CompoundTag tag) { // tryLoadLootTable
		if (!tag.m_128425_("LootTable", 8))
			return false;
		lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
		lootTableSeed = tag.m_128454_("LootTableSeed");
		return true;
	}

	/** Writes the loot table not yet rolled, if any; true when it wrote one (the slots are then not saved). */
	protected boolean m_59634_(CompoundTag tag) { // trySaveLootTable
		if (lootTable == null)
			return false;
		tag.m_128359_("LootTable", lootTable.toString());
		if (lootTableSeed != 0L)
			tag.m_128356_("LootTableSeed", lootTableSeed);
		return true;
	}

	protected abstract NonNullList<ItemStack> m_7086_(); // getItems

	protected abstract void m_6520_(NonNullList<ItemStack> items); // setItems

	@Override
	public ItemStack m_8020_(int slot) { // getItem
		// No pending loot table is rolled here; Minecraft rolls it before any slot is read or
		// changed.
		return m_7086_().get(slot);
	}

	/** Takes up to count items out of the slot; an emptied slot holds the empty stack. */
	@Override
	public ItemStack m_7407_(int slot, int count) { // removeItem
		// A slot out of range throws here; Minecraft gives the empty stack.
		ItemStack stack = m_7086_().get(slot);
		if (stack.m_41619_() || count <= 0)
			return ItemStack.f_41583_;
		ItemStack taken = stack.m_41620_(count);
		if (stack.m_41619_())
			m_7086_().set(slot, ItemStack.f_41583_);
		m_6596_();
		return taken;
	}

	/** Puts the stack in the slot, cut down to the container's stack limit. */
	@Override
	public void m_6836_(int slot, ItemStack stack) { // setItem
		m_7086_().set(slot, stack);
		if (stack.m_41613_() > m_6893_())
			stack.m_41764_(m_6893_());
		m_6596_();
	}
}
