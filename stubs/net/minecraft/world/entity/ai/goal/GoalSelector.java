// Stand-in for Minecraft's GoalSelector: the goals a mob holds, by priority (the stand-in runs no AI, so nothing ticks them).
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
	private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

	public void m_25352_(int priority, Goal goal) { // addGoal
		availableGoals.add(new WrappedGoal(priority, goal));
	}

	public Set<WrappedGoal> m_148105_() { // getAvailableGoals
		return availableGoals;
	}
}
