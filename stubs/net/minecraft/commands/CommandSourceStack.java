// Stand-in for Minecraft's CommandSourceStack: who runs a command.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
	private final Entity entity;

	public CommandSourceStack(Entity entity) {
		this.entity = entity;
	}

	public Entity m_81373_() { // getEntity
		return entity;
	}

	public boolean m_230897_() { // isPlayer
		return entity instanceof net.minecraft.server.level.ServerPlayer;
	}

	/** Tells the source the command failed; a player source is sent the message. */
	public void m_81352_(net.minecraft.network.chat.Component message) { // sendFailure
		if (entity instanceof net.minecraft.world.entity.player.Player p)
			p.m_213846_(message);
	}
}
