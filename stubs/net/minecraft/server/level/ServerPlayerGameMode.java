// Stand-in for Minecraft's ServerPlayerGameMode: a player's hands on the server: using an item on a block (Forge's RightClickBlock, then, unless it was cancelled, the block's use, then the item's use on it), mining a block until it breaks (BreakSpeed, HarvestCheck, BreakEvent), and using the held item (m_6261_ posts Forge's RightClickItem first).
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
		// The block is used even when the player sneaks holding an item, which Minecraft skips.
		InteractionResult used = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit); // the block's own use
		if (used != InteractionResult.PASS || stack.m_41619_())
			return used;
		return stack.m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(player, hand, hit)); // else the item's use on the block
	}

	/** The player right-clicks with the stack in the hand: Forge's RightClickItem first; then a charged crossbow shoots, and an item with a use time (food, drink, bow, crossbow, shield) starts being used. */
	public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) { // useItem
		if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_()))
			return InteractionResult.PASS;
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)))
			return InteractionResult.PASS;
		// Minecraft calls the item's own use here; this stub only fires a charged crossbow or
		// starts items with a use time.
		if (stack.m_41720_() instanceof net.minecraft.world.item.CrossbowItem && net.minecraft.world.item.CrossbowItem.m_40932_(stack)) {
			net.minecraft.world.item.CrossbowItem.m_40887_(level, player, hand, stack, 3.15F, 1.0F);
			return InteractionResult.CONSUME;
		}
		if (stack.m_41720_().m_8105_(stack) > 0) {
			player.m_6672_(hand);
			return player.m_6117_() ? InteractionResult.CONSUME : InteractionResult.PASS;
		}
		return InteractionResult.PASS;
	}

	/** How much of the block one tick of mining takes off: the player's dig speed over the block's hardness, over 30 with the right tool for drops and 100 without. */
	public float destroyProgress(net.minecraft.core.BlockPos pos) {
		net.minecraft.world.level.block.state.BlockState state = player.m_9236_().m_8055_(pos);
		float hardness = state.m_60800_(player.m_9236_(), pos);
		if (hardness < 0.0F)
			return 0.0F;
		float speed = player.getDigSpeed(state, pos);
		if (hardness == 0.0F)
			return 1.0F;
		return speed / hardness / (player.m_36298_(state) ? 30.0F : 100.0F);
	}

	/** Mines the block as a held-down attack key does: progress is added each tick (the server ticks on) until it reaches 1, then the block is broken. Returns the ticks it took, or -1 when it cannot be mined within the limit. */
	public int mine(net.minecraft.core.BlockPos pos, int maxTicks) {
		if (player.m_150110_().f_35937_) {
			m_9280_(pos);
			return 0;
		}
		float progress = 0.0F;
		for (int ticks = 1; ticks <= maxTicks; ticks++) {
			progress += destroyProgress(pos);
			if (progress >= 1.0F) {
				m_9280_(pos);
				return ticks;
			}
			player.f_8924_.tick();
		}
		return -1;
	}

	/** Breaks the block for the player: BreakEvent (cancelling keeps the block), the block goes, the tool wears, drops fall when the player can harvest it, and the event's experience is dropped. */
	public boolean m_9280_(net.minecraft.core.BlockPos pos) { // destroyBlock
		ServerLevel level = (ServerLevel) player.m_9236_();
		net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
		if (state.m_60795_() || player.m_5833_())
			return false;
		net.minecraftforge.event.level.BlockEvent.BreakEvent event = new net.minecraftforge.event.level.BlockEvent.BreakEvent(level, pos, state, player);
		if (MinecraftForge.EVENT_BUS.post(event))
			return false;
		level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
		if (player.m_7500_())
			return true;
		ItemStack tool = player.m_21205_();
		boolean canHarvest = player.m_36298_(state);
		tool.m_41720_().m_6813_(tool, level, state, pos, player);
		if (canHarvest)
			net.minecraft.world.level.block.Block.m_49881_(state, level, pos, level.m_7702_(pos), player, tool);
		if (event.getExpToDrop() > 0)
			net.minecraft.world.entity.ExperienceOrb.m_147082_(level, net.minecraft.world.phys.Vec3.m_82512_(pos), event.getExpToDrop());
		return true;
	}

	/** Uses the item in the hand, as a right-click with it does. */
	public void useItem(InteractionHand hand) {
		m_6261_(player, player.m_9236_(), player.m_21120_(hand), hand);
	}
}
