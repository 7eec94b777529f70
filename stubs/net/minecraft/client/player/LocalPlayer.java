// Stand-in for Minecraft's LocalPlayer: the client's own player; the stand-in client has no level of its own, so it stands in the level it is given.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	public LocalPlayer(Level level, String name) {
		super(level, name);
	}

	public net.minecraft.client.multiplayer.ClientPacketListener f_108617_; // connection
}
