// Stand-in for Minecraft's ServerBossEvent: a boss bar on the server, with the players who see it and whether it is shown.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
	private static final List<ServerBossEvent> CREATED = new CopyOnWriteArrayList<>();
	private final Set<ServerPlayer> players = new LinkedHashSet<>();
	private boolean visible = true;

	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		super(UUID.randomUUID(), name, color, overlay);
		CREATED.add(this);
	}

	public void m_6543_(ServerPlayer player) { // addPlayer
		players.add(player);
	}

	public Collection<ServerPlayer> m_8324_() { // getPlayers
		return Collections.unmodifiableCollection(players);
	}

	public void m_8321_(boolean visible) { // setVisible
		this.visible = visible;
	}

	/** The bars a player sees now: shown, with the player added (what the player's client would draw). */
	public static List<ServerBossEvent> shownTo(ServerPlayer player) {
		List<ServerBossEvent> out = new ArrayList<>();
		for (ServerBossEvent e : CREATED)
			if (e.visible && e.players.contains(player))
				out.add(e);
		return out;
	}
}
