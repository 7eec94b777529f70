// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection on the server; packets sent to the client are recorded and reach the stand-in client that plays as the player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	private final ServerPlayer player;
	private final List<Packet<?>> sent = new ArrayList<>();

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	/** Sends the packet to the player's client: recorded, and handled by the stand-in client when it plays as this player. */
	public void m_9829_(Packet<?> packet) { // send
		sent.add(packet);
		net.minecraft.client.player.LocalPlayer client = net.minecraft.client.Minecraft.m_91087_().f_91074_;
		if (client != null && client.f_108617_.player() == player)
			client.f_108617_.handle(packet);
	}

	/**
	 * Only moves the player; Minecraft also sends the client a position packet.
	 */
	public void m_9774_(double x, double y, double z, float yRot, float xRot) { // teleport
		player.m_7678_(x, y, z, yRot, xRot);
	}

	/** Every packet sent to this player's client, in order. */
	public List<Packet<?>> sent() {
		return sent;
	}
}
