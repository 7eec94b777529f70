// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public List<ServerPlayer> m_11314_() { // getPlayers
		return players;
	}

	public ServerPlayer m_11259_(UUID id) { // getPlayer
		for (ServerPlayer p : players)
			if (p.m_20148_().equals(id))
				return p;
		return null;
	}

	/**
	 * Respawns the player, as the server does when a dead player clicks respawn (or one leaves the End): a new
	 * ServerPlayer with the same UUID and name takes its place at the world spawn (0, 64, 0) of the overworld, restored
	 * from the old one (PlayerEvent.Clone); then PlayerRespawnEvent is posted.
	 */
	public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) { // respawn
		players.remove(old);
		old.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
		net.minecraft.server.level.ServerLevel level = old.f_8924_.m_129783_();
		ServerPlayer fresh = new ServerPlayer(level, old.getScoreboardName());
		fresh.m_20084_(old.m_20148_());
		fresh.m_9015_(old, keepEverything);
		// Always (0, 64, 0) in the overworld, ignoring any bed or respawn anchor.
		fresh.m_6034_(0, 64, 0);
		players.add(fresh);
		level.m_7967_(fresh);
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
		return fresh;
	}
}
