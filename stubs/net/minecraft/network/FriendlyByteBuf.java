// Stand-in for Minecraft's FriendlyByteBuf: values written in order and read back in the same order.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class FriendlyByteBuf {
	private final Deque<Object> values = new ArrayDeque<>();
	private final ByteBuf source;

	/** Values go through the stand-in in order; the netty buffer given is kept as the game keeps it. */
	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public FriendlyByteBuf() {
		this(Unpooled.buffer());
	}

	private <T> T read(Class<T> type) {
		Object v = values.poll();
		if (!type.isInstance(v))
			throw new IllegalStateException("Expected " + type.getSimpleName() + " in buffer, found " + v);
		return type.cast(v);
	}

	public FriendlyByteBuf writeInt(int v) {
		values.add(v);
		return this;
	}

	public int readInt() {
		return read(Integer.class);
	}

	public FriendlyByteBuf m_130077_(UUID v) { // writeUUID
		values.add(v);
		return this;
	}

	public UUID m_130259_() { // readUUID
		return read(UUID.class);
	}

	/**
	 * Counts values, not bytes as the game's buffer does.
	 */
	public int readableBytes() {
		return values.size();
	}

	public FriendlyByteBuf m_130064_(net.minecraft.core.BlockPos pos) { // writeBlockPos
		values.add(pos);
		return this;
	}

	public net.minecraft.core.BlockPos m_130135_() { // readBlockPos
		return read(net.minecraft.core.BlockPos.class);
	}

	public FriendlyByteBuf writeItemStack(net.minecraft.world.item.ItemStack stack, boolean limitedTag) { // Forge
		values.add(stack.m_41777_());
		return this;
	}

	public net.minecraft.world.item.ItemStack m_130267_() { // readItem
		return read(net.minecraft.world.item.ItemStack.class);
	}
}
