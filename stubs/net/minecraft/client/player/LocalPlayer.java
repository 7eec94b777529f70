// Stand-in for Minecraft's LocalPlayer: the player the client plays as, in the client's copy of a level.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	public LocalPlayer(Level level, String name) {
		super(level, name);
	}
}
