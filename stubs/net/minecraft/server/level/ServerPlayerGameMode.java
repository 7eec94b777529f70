// Stand-in for Minecraft's ServerPlayerGameMode: a player using an item on a block (Forge's RightClickBlock, then the block's use, then the item's use on it) or using an item.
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
		InteractionResult used = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit); // the block's own use
		if (used != InteractionResult.PASS || stack.m_41619_())
			return used;
		return stack.m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(player, hand, hit)); // else the item's use on the block
	}

	/** The player right-clicks with the stack in the hand: Forge's RightClickItem first; then an item with a use time (food, drink, bow, shield) starts being used. */
	public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) { // useItem
		if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_()))
			return InteractionResult.PASS;
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)))
			return InteractionResult.PASS;
		if (stack.m_41720_().m_8105_(stack) > 0) {
			player.m_6672_(hand);
			return player.m_6117_() ? InteractionResult.CONSUME : InteractionResult.PASS;
		}
		return InteractionResult.PASS;
	}
}
