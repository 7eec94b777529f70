// Stand-in for Minecraft's Block: a block type with its properties, states, item form and hooks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
	private final BlockBehaviour.Properties properties;
	protected final StateDefinition<Block, BlockState> f_49792_; // stateDefinition
	private BlockState defaultState;
	private Item item;

	public Block(BlockBehaviour.Properties properties) {
		this.properties = properties;
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		m_7926_(builder);
		f_49792_ = builder.create();
		defaultState = f_49792_.m_61090_();
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
	}

	protected final void m_49959_(BlockState state) { // registerDefaultState
		defaultState = state;
	}

	public final BlockState m_49966_() { // defaultBlockState
		return defaultState;
	}

	public StateDefinition<Block, BlockState> m_49965_() { // getStateDefinition
		return f_49792_;
	}

	public BlockBehaviour.Properties properties() {
		return properties;
	}

	public boolean isAir() {
		return false;
	}

	/** Links the block to its item, as BlockItem registration does in the game. */
	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public Item m_5456_() { // asItem
		// With no linked item this gives null; Minecraft returns air.
		return item;
	}

	public float m_155943_() { // defaultDestroyTime
		return properties.destroyTime();
	}

	public float m_7325_() { // getExplosionResistance
		return properties.explosionResistance();
	}

	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) { // onPlace
	}

	public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) { // stepOn
	}

	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { // entityInside
	}

	@Override
	public String toString() {
		// Minecraft prints Block{id}; this prints the bare id.
		var id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this);
		return id == null ? super.toString() : id.toString();
	}

	public net.minecraft.network.chat.MutableComponent m_49954_() { // getName
		var id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this);
		return net.minecraft.network.chat.Component.m_237115_(id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_());
	}

	/** The number the network uses for a block state: its block's place in the block registry. */
	public static int m_49956_(BlockState state) { // getId
		// Every state of one block gets the same number here; Minecraft numbers each state.
		int i = 0;
		for (Block b : net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValues()) {
			if (b == state.m_60734_())
				return i;
			i++;
		}
		return -1;
	}

	/** The block's drops fall where it stood: its item, one of it. */
	public static void m_49881_(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.entity.BlockEntity blockEntity, Entity breaker, net.minecraft.world.item.ItemStack tool) { // dropResources
		// No loot table is read, unlike Minecraft.
		Item item = state.m_60734_().m_5456_();
		if (!level.m_5776_() && item != null)
			level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new net.minecraft.world.item.ItemStack(item)));
	}

	public void m_49805_(net.minecraft.server.level.ServerLevel level, BlockPos pos, int amount) { // popExperience
		net.minecraft.world.entity.ExperienceOrb.m_147082_(level, net.minecraft.world.phys.Vec3.m_82512_(pos), amount);
	}

	/** Experience this block drops when broken (Forge); a plain block drops none. */
	public int getExpDrop(BlockState state, net.minecraft.world.level.LevelAccessor level, net.minecraft.util.RandomSource random, BlockPos pos, int fortune, int silkTouch) {
		return 0;
	}

	public net.minecraft.world.level.material.FluidState m_5888_(BlockState state) { // getFluidState
		return net.minecraft.world.level.material.Fluids.f_76191_.m_76145_();
	}

	/** A player right-clicks the block; most blocks do nothing. */
	public net.minecraft.world.InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) { // use
		return net.minecraft.world.InteractionResult.PASS;
	}

	/** The block was replaced by another; its block entity goes with it. */
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) { // onRemove
		if (state.m_60734_() instanceof EntityBlock && !newState.m_60713_(state.m_60734_()))
			level.m_46747_(pos);
	}

	public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) { // neighborChanged
	}
}
