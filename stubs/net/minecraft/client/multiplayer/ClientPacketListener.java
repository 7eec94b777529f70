// Stand-in for Minecraft's ClientPacketListener: the client's connection to the in-process server; a command it sends runs there as the played player, and the effects the server sends go on the client's player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
	private final ServerPlayer player;
	private final LocalPlayer local;

	public ClientPacketListener(ServerPlayer player, LocalPlayer local) {
		this.player = player;
		this.local = local;
	}

	/** The server player this client plays as. */
	public ServerPlayer player() {
		return player;
	}

	/** The server runs the command (no leading slash) with its dispatcher, as the player the client plays as. */
	public void m_246623_(String command) { // sendCommand
		// Minecraft sends the command to the server as a packet; this stub runs it at once.
		player.f_8924_.m_129892_().performPrefixedCommand(new net.minecraft.commands.CommandSourceStack(player), "/" + command);
	}

	/** A packet from the server about the played player: an effect it now has goes on the client's player, one it lost comes off. */
	public void handle(Packet<?> packet) {
		if (packet instanceof ClientboundUpdateMobEffectPacket update && update.entityId() == player.m_19879_())
			local.m_147215_(update.effect(), null);
		else if (packet instanceof ClientboundRemoveMobEffectPacket remove && remove.entityId() == player.m_19879_())
			local.m_21221_().remove(remove.effect());
	}
}
