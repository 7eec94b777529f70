// Stand-in for Minecraft's Advancement: an advancement's id, its criteria and the requirements that complete it.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
	private final ResourceLocation id;
	private final List<String> criteria;
	private final List<List<String>> requirements;

	public Advancement(ResourceLocation id, List<String> criteria, List<List<String>> requirements) {
		this.id = id;
		this.criteria = List.copyOf(criteria);
		this.requirements = requirements.stream().map(List::copyOf).toList();
	}

	/** The criterion names, in the order the data file lists them. */
	public List<String> criteria() {
		return criteria;
	}

	/** Groups of criteria: the advancement is done when each group has one criterion done. */
	public List<List<String>> requirements() {
		return requirements;
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
