// Stand-in for Forge's ServerLifecycleHooks: the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
	private static volatile MinecraftServer currentServer;

	public static MinecraftServer getCurrentServer() {
		return currentServer;
	}

	/** The server is about to start: it becomes the current server. */
	public static void handleServerAboutToStart(MinecraftServer server) {
		// Only records the server; Forge's hook also posts ServerAboutToStartEvent, which this
		// stub never posts.
		currentServer = server;
	}
}
