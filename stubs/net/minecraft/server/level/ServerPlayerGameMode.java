// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking a block (posts Forge's BreakEvent) and using an item on a block (posts RightClickBlock, then, unless it was cancelled, the block is used; the item's use-on is not in the stand-in).
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
	private final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) { // useItemOn
		if (player.m_5833_())
			return InteractionResult.PASS;
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit)))
			return InteractionResult.PASS;
		return level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit); // the block's own use (the item's use-on is not in the stand-in)
	}

	/**
	 * The player breaks the block: BreakEvent is posted (a handler may cancel it or set its experience); then the block is
	 * removed and, out of creative, dropped as its item, the held tool wears, and the event's experience falls as orbs.
	 */
	public boolean m_9280_(net.minecraft.core.BlockPos pos) { // destroyBlock
		Level level = player.m_9236_();
		net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
		if (state.m_60795_() || player.m_5833_())
			return false;
		net.minecraftforge.event.level.BlockEvent.BreakEvent event = new net.minecraftforge.event.level.BlockEvent.BreakEvent(level, pos, state, player);
		if (MinecraftForge.EVENT_BUS.post(event))
			return false;
		if (player.m_7500_())
			return level.m_7471_(pos, false);
		ItemStack tool = player.m_21205_();
		boolean removed = level.m_46961_(pos, true);
		if (removed && state.m_60800_(level, pos) != 0.0F) {
			if (tool.m_41720_() instanceof net.minecraft.world.item.DiggerItem)
				tool.m_41622_(1, player, p -> p.m_21166_(net.minecraft.world.entity.EquipmentSlot.MAINHAND));
			else if (tool.m_41720_() instanceof net.minecraft.world.item.SwordItem)
				tool.m_41622_(2, player, p -> p.m_21166_(net.minecraft.world.entity.EquipmentSlot.MAINHAND));
		}
		if (removed && event.getExpToDrop() > 0 && level instanceof ServerLevel serverLevel)
			net.minecraft.world.entity.ExperienceOrb.m_147082_(serverLevel, net.minecraft.world.phys.Vec3.m_82539_(pos), event.getExpToDrop());
		return removed;
	}
}
