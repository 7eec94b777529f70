// Stand-in for Minecraft's LocalPlayer: the player the client plays as, with its connection to the server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	public ClientPacketListener f_108617_; // connection

	public LocalPlayer(Level level, String name) {
		super(level, name);
	}
}
