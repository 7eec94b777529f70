package net.mcreator.elementallovesong;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.Loader;

/** Starts the mod once per JVM through the stand-in loader and clears the world between tests. */
public final class TestWorld {
	private TestWorld() {
	}

	public static MinecraftServer server() {
		return Loader.start();
	}

	public static ServerLevel level() {
		return server().m_129783_();
	}

	/** Removes every entity, block and player from every level, and resets weather and time. */
	public static void reset() {
		MinecraftServer server = server();
		for (ServerLevel level : server.m_129785_()) {
			for (Entity e : level.entities())
				e.m_146870_();
			level.blocks().clear();
			level.particles().clear();
			level.sounds().clear();
			level.explosions().clear();
			level.tick();
		}
		server.m_6846_().m_11314_().clear();
		server.m_129783_().m_6106_().raining = false;
		server.m_129783_().m_6106_().thundering = false;
		server.m_129783_().m_6106_().dayTime = 25000; // morning of day 1: day 0 is a full moon, when every monster that appears is empowered (Fullmoon)
	}

	/** A new player on the server, standing at (0, 64, 0) in the overworld. */
	public static ServerPlayer player(String name) {
		ServerPlayer p = new ServerPlayer(level(), name);
		p.m_6034_(0, 64, 0);
		return server().addPlayer(p, level());
	}
}
