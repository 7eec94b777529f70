// Stand-in for Minecraft's LevelData: the saved state the levels of one world share (game rules, time).
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public class LevelData {
	private final GameRules gameRules;
	public long gameTime;
	public long dayTime;

	public LevelData(GameRules gameRules) {
		this.gameRules = gameRules;
	}

	public GameRules m_5470_() { // getGameRules
		return gameRules;
	}
}
