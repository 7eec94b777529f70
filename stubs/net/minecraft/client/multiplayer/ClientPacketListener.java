// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server; the commands it sends are recorded.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
	private final List<String> commands = new ArrayList<>();

	public void m_246623_(String command) { // sendCommand
		commands.add(command);
	}

	/** Every command this client sent, in order. */
	public List<String> commands() {
		return commands;
	}
}
