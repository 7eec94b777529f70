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

	/** Clears the world and puts back what these tests change: difficulty. */
	static void reset() {
		TestWorld.reset();
		// NORMAL is the baseline; tests that need HARD set it after reset.
		TestWorld.level().m_6106_().difficulty = Difficulty.NORMAL;
	}

	/** Ticks the server until the condition holds, at most the given number of ticks; true when it held. */
	static boolean tickUntil(int maxTicks, BooleanSupplier done) {
		for (int i = 0; i < maxTicks; i++) {
			if (done.getAsBoolean())
				return true;
			TestWorld.server().tick();
		}
		// One last check after the final tick, so a condition met on that tick still counts.
		return done.getAsBoolean();
	}

	/** Whether the player was sent a message containing the text. */
	static boolean told(Player player, String text) {
		// A substring match, so colour codes around the text do not matter.
		return player.messages().stream().anyMatch(m -> m.getString().contains(text));
	}

	/** Makes the columns from -r to r around the origin the biome (plains again with the biome minecraft:plains). */
	static void biome(int r, net.minecraft.resources.ResourceLocation biome) {
		// (2r + 1)^2 columns set at y 64: r = 50 gives 10201.
		for (int x = -r; x <= r; x++)
			for (int z = -r; z <= r; z++)
				TestWorld.level().setBiome(new net.minecraft.core.BlockPos(x, 64, z), biome);
	}

	/** A stone floor at y = 63 from -r to r around the origin, so that mobs have ground to stand and land on. */
	static void floor(int r) {
		for (int x = -r; x <= r; x++)
			for (int z = -r; z <= r; z++)
				TestWorld.level().m_7731_(new net.minecraft.core.BlockPos(x, 63, z), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
	}

	/** Night of day 1 (not a full moon). */
	static void night() {
		// 24000 + 18000 = 42000: day 1, whose moon phase is not full.
		TestWorld.level().m_6106_().dayTime = 24000 + 18000;
	}

	/** Lets nights pass, one tick of day then one of night each, until the condition holds (a roll made once a night); true when it held. */
	static boolean nightsUntil(int maxNights, BooleanSupplier done) {
		for (int i = 0; i < maxNights; i++) {
			// Always 36000, 12000 into day 1, so the clock never moves on; each pass crosses from
			// day into night once for the nightly roll.
			TestWorld.level().m_6106_().dayTime = 24000 + 12000;
			TestWorld.server().tick();
			night();
			TestWorld.server().tick();
			// Checked after the night tick, when that night's roll has been made.
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}

	static ServerPlayer player(String name) {
		return TestWorld.player(name);
	}
}
