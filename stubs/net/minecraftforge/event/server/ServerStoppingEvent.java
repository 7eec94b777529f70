// Stand-in for Forge's ServerStoppingEvent, posted on the game bus when the stand-in server stops.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
	private final MinecraftServer server;

	public ServerStoppingEvent(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}
}
