// Stand-in for Minecraft's ServerPlayerGameMode: a player using an item on a block; posts Forge's RightClickBlock, then, unless it was cancelled, the block is used (the item's use-on is not in the stand-in).
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
	public ServerPlayerGameMode(ServerPlayer player) {
	}

	public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) { // useItemOn
		if (player.m_5833_())
			return InteractionResult.PASS;
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit)))
			return InteractionResult.PASS;
		return level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit); // the block's own use (the item's use-on is not in the stand-in)
	}
}
