// Stand-in for Minecraft's PlayerAdvancements: one player's progress on each advancement.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
	private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

	public AdvancementProgress m_135996_(Advancement advancement) { // getOrStartProgress
		return progress.computeIfAbsent(advancement, AdvancementProgress::new);
	}

	/** Meets one criterion of the advancement; true when that changed the progress. */
	public boolean m_135988_(Advancement advancement, String criterion) { // award
		// Grants no rewards on completion, unlike the game.
		return m_135996_(advancement).m_8196_(criterion);
	}
}
