// Stand-in for Forge's SimpleChannel: messages encoded, decoded and handled in-process between the client and server halves.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Unlike Forge's, this stub sends nothing over a connection: each message is encoded, decoded from
 * the same buffer and handed straight to its handler.
 */
public class SimpleChannel {
	/** The server player the stand-in client plays as; the sender of client-to-server messages. */
	public static Supplier<ServerPlayer> clientPlayer = () -> null;

	private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}

	/** A message as delivered: its id, direction and the player it went to or came from. */
	public record Delivery(int id, NetworkDirection direction, ServerPlayer player, Object message) {
	}

	private final ResourceLocation name;
	private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
	private final List<Delivery> delivered = new ArrayList<>();

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	public ResourceLocation getName() {
		return name;
	}

	public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		for (Message<?> m : messages.values())
			if (m.id == id)
				throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
		messages.put(type, new Message<>(id, encoder, decoder, handler));
	}

	public <M> void sendToServer(M message) {
		deliver(message, NetworkDirection.PLAY_TO_SERVER, clientPlayer.get());
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		deliver(message, NetworkDirection.PLAY_TO_CLIENT, (ServerPlayer) target.target());
	}

	@SuppressWarnings("unchecked")
	private <M> void deliver(M message, NetworkDirection direction, ServerPlayer player) {
		Message<M> m = (Message<M>) messages.get(message.getClass());
		if (m == null)
			throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
		FriendlyByteBuf buf = new FriendlyByteBuf();
		m.encoder.accept(message, buf);
		M received = m.decoder.apply(buf);
		NetworkEvent.Context ctx = new NetworkEvent.Context(direction, direction == NetworkDirection.PLAY_TO_SERVER ? player : null);
		delivered.add(new Delivery(m.id, direction, player, received));
		// Unlike Forge, the handler runs at once on the sending thread, and its handled flag is
		// never checked.
		m.handler.accept(received, () -> ctx);
	}

	/** Every message this channel delivered, in order. */
	public List<Delivery> delivered() {
		return delivered;
	}
}
