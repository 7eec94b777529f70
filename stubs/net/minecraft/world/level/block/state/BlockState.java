// Stand-in for Minecraft's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
	private final Block block;
	private final Map<Property<?>, Comparable<?>> values;

	public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
		this.block = block;
		this.values = values;
	}

	public Block m_60734_() { // getBlock
		return block;
	}

	public boolean m_60713_(Block other) { // is(Block)
		return block == other;
	}

	public boolean m_204336_(TagKey<Block> tag) { // is(TagKey)
		return tag.members().contains(ForgeRegistries.BLOCKS.getKey(block));
	}

	public int getExpDrop(net.minecraft.world.level.LevelAccessor level, net.minecraft.util.RandomSource random, BlockPos pos, int fortune, int silkTouch) { // Forge
		return block.getExpDrop(this, level, random, pos, fortune, silkTouch);
	}

	public boolean m_60795_() { // isAir
		return block.isAir();
	}

	public boolean m_280296_() { // isSolid
		return block.properties().solid();
	}

	public boolean m_247087_() { // canBeReplaced
		return block.properties().replaceable() || m_60795_();
	}

	public float m_60800_(BlockGetter level, BlockPos pos) { // getDestroySpeed
		return block.properties().destroyTime();
	}

	public boolean m_61138_(Property<?> property) { // hasProperty
		return values.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T m_61143_(Property<T> property) { // getValue
		Object v = values.get(property);
		if (v == null)
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return (T) v;
	}

	/**
	 * Builds a new state for every call and never checks that the value is allowed, unlike
	 * Minecraft, which returns its one shared state and throws for a value the property lacks.
	 */
	public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) { // setValue
		if (!values.containsKey(property))
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
		Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
		copy.put(property, value);
		return new BlockState(block, copy);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlockState s && s.block == block && s.values.equals(values);
	}

	@Override
	public int hashCode() {
		return block.hashCode() * 31 + values.hashCode();
	}

	@Override
	public String toString() {
		return "Block{" + ForgeRegistries.BLOCKS.getKey(block) + "}" + (values.isEmpty() ? "" : values);
	}

	public net.minecraft.world.level.block.SoundType m_60827_() { // getSoundType
		return block.properties().soundType;
	}

	public Map<Property<?>, Comparable<?>> m_61148_() { // getValues
		return java.util.Collections.unmodifiableMap(values);
	}

	public net.minecraft.world.level.material.FluidState m_60819_() { // getFluidState
		return block.m_5888_(this);
	}

	/** A player right-clicks this block: the block's use, as the game calls it for a right click on a block. */
	public net.minecraft.world.InteractionResult m_60664_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) { // use
		return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
	}

	/** A full, solid block that hides its neighbours' faces. */
	public boolean m_60804_(BlockGetter level, BlockPos pos) { // isSolidRender
		// Judged from property flags here; Minecraft tests whether the state's occlusion shape is
		// a full block.
		return !m_60795_() && block.properties().solid() && block.properties().hasCollision() && m_60819_().m_76178_();
	}
}
