// Stand-in for Minecraft's BlockItem: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		block.setItem(this);
	}

	public Block m_40614_() { // getBlock
		return block;
	}

	/** Places the block against the clicked face, where there is room: Forge's EntityPlaceEvent follows, and a cancelled placement is undone. */
	@Override
	public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) { // useOn
		net.minecraft.world.level.Level level = context.m_43725_();
		net.minecraft.core.BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
		net.minecraft.world.level.block.state.BlockState old = level.m_8055_(pos);
		// Only empty space beside the clicked face is used here; Minecraft's also places into
		// replaceable blocks.
		if (!old.m_60795_())
			return net.minecraft.world.InteractionResult.FAIL;
		net.minecraft.world.level.block.state.BlockState placed = block.m_49966_();
		level.m_7731_(pos, placed, 11);
		net.minecraft.world.entity.player.Player player = context.m_43723_();
		if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.BlockEvent.EntityPlaceEvent(level, pos, placed, level.m_8055_(context.m_8083_()), player))) {
			level.m_7731_(pos, old, 11);
			return net.minecraft.world.InteractionResult.FAIL;
		}
		if (player == null || !player.m_7500_())
			context.m_43722_().m_41774_(1);
		return net.minecraft.world.InteractionResult.SUCCESS;
	}
}
