package net.mcreator.elementallovesong;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import standin.Loader;

/** Starts the mod once per JVM through the stand-in loader and clears the world between tests. */
public final class TestWorld {
	/**
	 * The Bleeding job gives any hurt entity a 15-20% chance to bleed, which would add random damage to every other
	 * job's test; so Bleeding takes hold only in the tests that allow it (reset() clears this).
	 */
	public static boolean allowBleeding;
	/**
	 * Keeps the listener from being added again on every server() call, which would stack one
	 * listener per call.
	 */
	private static boolean bleedingGate;

	private TestWorld() {
	}

	public static MinecraftServer server() {
		MinecraftServer server = Loader.start();
		if (!bleedingGate) {
			bleedingGate = true;
			// The listener reads allowBleeding on each event, so a test can switch it at any time
			// after this.
			MinecraftForge.EVENT_BUS.addListener(MobEffectEvent.Applicable.class, e -> {
				if (!allowBleeding && e.getEffectInstance().m_19544_() == ElementallovesongModMobEffects.BLEEDING.get())
					e.setResult(Event.Result.DENY);
			});
		}
		return server;
	}

	public static ServerLevel level() {
		return server().m_129783_();
	}

	/** Removes every entity, block and player from every level, and resets weather and time. */
	public static void reset() {
		MinecraftServer server = server();
		// Turned off first so a test that allowed bleeding never carries it into the next.
		allowBleeding = false;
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
		// Weather and time are reset on this one level only.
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
