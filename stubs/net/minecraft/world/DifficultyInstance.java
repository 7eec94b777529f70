// Stand-in for Minecraft's DifficultyInstance: the difficulty that holds at a place.
package net.minecraft.world;

public class DifficultyInstance {
	private final Difficulty difficulty;

	public DifficultyInstance(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public Difficulty m_19048_() { // getDifficulty
		return difficulty;
	}
}
