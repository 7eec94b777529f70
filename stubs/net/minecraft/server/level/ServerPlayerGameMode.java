// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking and right-clicking blocks on the server, with Forge's events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	/**
	 * The player breaks the block: BreakEvent is posted (a handler may cancel it or set its experience); then the block is
	 * removed and, out of creative, dropped as its item, the held tool wears, and the event's experience falls as orbs.
	 */
	public boolean m_9280_(BlockPos pos) { // destroyBlock
		Level level = player.m_9236_();
		BlockState state = level.m_8055_(pos);
		if (state.m_60795_() || player.m_5833_())
			return false;
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
		if (MinecraftForge.EVENT_BUS.post(event))
			return false;
		if (player.m_7500_())
			return level.m_7471_(pos, false);
		ItemStack tool = player.m_21205_();
		boolean removed = level.m_46961_(pos, true);
		if (removed && state.m_60800_(level, pos) != 0.0F) {
			if (tool.m_41720_() instanceof DiggerItem)
				tool.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
			else if (tool.m_41720_() instanceof SwordItem)
				tool.m_41622_(2, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
		}
		if (removed && event.getExpToDrop() > 0 && level instanceof ServerLevel serverLevel)
			ExperienceOrb.m_147082_(serverLevel, Vec3.m_82539_(pos), event.getExpToDrop());
		return removed;
	}

	/** The player right-clicks a block face with the item in that hand: RightClickBlock is posted; true when a handler took the click (cancelled it). */
	public boolean useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
		return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, face));
	}
}
