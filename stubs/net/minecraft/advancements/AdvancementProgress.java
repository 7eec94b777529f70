// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has met.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
	private final Advancement advancement;
	private final Map<String, Boolean> criteria = new LinkedHashMap<>();

	public AdvancementProgress(Advancement advancement) {
		this.advancement = advancement;
		for (String c : advancement.criteria())
			criteria.put(c, false);
	}

	public boolean m_8193_() { // isDone
		if (advancement.requirements().isEmpty())
			return false;
		for (List<String> group : advancement.requirements())
			if (group.stream().noneMatch(c -> criteria.getOrDefault(c, false)))
				return false;
		return true;
	}

	/** Marks the criterion met; false when it is unknown or already met. */
	public boolean m_8196_(String criterion) { // grantProgress
		if (!criteria.containsKey(criterion) || criteria.get(criterion))
			return false;
		criteria.put(criterion, true);
		return true;
	}

	public Iterable<String> m_8219_() { // getRemainingCriteria
		List<String> out = new ArrayList<>();
		criteria.forEach((c, done) -> {
			if (!done)
				out.add(c);
		});
		return out;
	}
}
