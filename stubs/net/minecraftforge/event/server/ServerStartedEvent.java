// Stand-in for Forge's ServerStartedEvent, posted on the game bus by the stand-in loader.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStartedEvent extends Event {
	private final MinecraftServer server;

	public ServerStartedEvent(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}
}
