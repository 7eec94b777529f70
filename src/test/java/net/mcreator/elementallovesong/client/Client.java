package net.mcreator.elementallovesong.client;

import org.lwjgl.glfw.GLFW;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** The stand-in client playing as a server player, its keys pressed through its window. */
final class Client {
	static final Minecraft MC = Minecraft.m_91087_();
	/**
	 * Every key a test presses: leave() releases them all so none stays down into the next test,
	 * and a newly used key must be added here.
	 */
	private static final int[] KEYS = {GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_END, GLFW.GLFW_KEY_O, GLFW.GLFW_KEY_Y};

	private Client() {
	}

	/** A new server player at (0, 64, 0) facing south (+z), and the client playing as it. */
	static ServerPlayer join(String name) {
		ServerPlayer player = TestWorld.player(name);
		MC.playAs(player);
		return player;
	}

	/** The key goes down for one client tick, then up for the next. */
	static void tap(int key) {
		MC.m_91268_().press(key);
		// A tick between press and release lets the key handlers see the key down exactly once.
		MC.m_91398_();
		MC.m_91268_().release(key);
		MC.m_91398_();
	}

	/** Keys up and a client tick while still playing (so the key handlers see the release), then no screen, no crosshair target, no player. */
	static void leave() {
		for (int key : KEYS)
			MC.m_91268_().release(key);
		MC.m_91152_(null);
		MC.m_91398_();
		MC.f_91077_ = null;
		MC.playAs(null);
	}

	static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
		T e = type.m_20615_(TestWorld.level());
		e.m_6034_(x, y, z);
		if (e instanceof LivingEntity l)
			l.m_6853_(true);
		TestWorld.level().m_7967_(e);
		return e;
	}
}
