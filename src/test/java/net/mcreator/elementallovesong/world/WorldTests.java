package net.mcreator.elementallovesong.world;

import java.util.function.BooleanSupplier;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;

/** Helpers shared by the world-event tests. */
final class WorldTests {
	private WorldTests() {
	}

	/** Clears the world and puts back what these tests change: difficulty, biomes. */
	static void reset() {
		TestWorld.reset();
		TestWorld.level().m_6106_().difficulty = Difficulty.NORMAL;
		TestWorld.server().m_129785_().forEach(l -> l.biomeRegions().clear());
	}

	/** Ticks the server until the condition holds, at most the given number of ticks; true when it held. */
	static boolean tickUntil(int maxTicks, BooleanSupplier done) {
		for (int i = 0; i < maxTicks; i++) {
			if (done.getAsBoolean())
				return true;
			TestWorld.server().tick();
		}
		return done.getAsBoolean();
	}

	/** Whether the player was sent a message containing the text. */
	static boolean told(Player player, String text) {
		return player.messages().stream().anyMatch(m -> m.getString().contains(text));
	}

	static ServerPlayer player(String name) {
		return TestWorld.player(name);
	}
}
