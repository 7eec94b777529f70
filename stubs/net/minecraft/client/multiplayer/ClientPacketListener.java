// Stand-in for Minecraft's ClientPacketListener: the client's connection to the in-process server; a command it sends runs there as the played player.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
	private final ServerPlayer player;

	public ClientPacketListener(ServerPlayer player) {
		this.player = player;
	}

	/** The server runs the command (no leading slash) with its dispatcher, as the player the client plays as. */
	public void m_246623_(String command) { // sendCommand
		player.f_8924_.m_129892_().performPrefixedCommand(new net.minecraft.commands.CommandSourceStack(player), "/" + command);
	}
}
