// Stand-in for Minecraft's LevelData: the saved state the levels of one world share (game rules, time, weather, difficulty).
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public class LevelData {
	private final GameRules gameRules;
	public long gameTime;
	public long dayTime;
	public boolean raining;
	public boolean thundering;
	public Difficulty difficulty = Difficulty.NORMAL;

	public LevelData(GameRules gameRules) {
		this.gameRules = gameRules;
	}

	public GameRules m_5470_() { // getGameRules
		return gameRules;
	}

	public boolean m_6533_() { // isRaining
		return raining;
	}

	public void m_5565_(boolean raining) { // setRaining
		this.raining = raining;
	}

	public boolean m_6534_() { // isThundering
		return thundering;
	}

	public long m_6793_() { // getDayTime
		return dayTime;
	}

	public Difficulty m_5472_() { // getDifficulty
		return difficulty;
	}
}
