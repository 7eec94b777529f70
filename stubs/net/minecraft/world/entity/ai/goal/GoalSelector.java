// Stand-in for Minecraft's GoalSelector: the goals a mob holds, by priority; each tick it stops the goals that can't go on, starts those that can be used (one goal a flag), and ticks those running.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
	private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

	public void m_25352_(int priority, Goal goal) { // addGoal
		availableGoals.add(new WrappedGoal(priority, goal));
	}

	public Set<WrappedGoal> m_148105_() { // getAvailableGoals
		return availableGoals;
	}

	/** One tick: running goals that can't go on stop; then, higher priority first, a goal that can be used starts when each of its flags is free or held by a lower-priority goal (which stops); then the running goals tick. */
	public void tick() {
		for (WrappedGoal w : availableGoals)
			if (w.isRunning() && !w.m_26015_().m_8045_())
				w.stop();
		lockedFlags.values().removeIf(w -> !w.isRunning());
		for (WrappedGoal w : availableGoals.stream().sorted(Comparator.comparingInt(WrappedGoal::priority)).toList()) {
			if (w.isRunning() || !canTakeFlags(w) || !w.m_26015_().m_8036_())
				continue;
			for (Goal.Flag f : w.m_26015_().flags()) {
				// Unlike Minecraft, the holder is replaced even when it cannot be interrupted.
				WrappedGoal held = lockedFlags.put(f, w);
				if (held != null && held.isRunning())
					held.stop();
			}
			w.start();
		}
		for (WrappedGoal w : availableGoals)
			if (w.isRunning())
				w.m_26015_().m_8037_();
	}

	/** Whether each flag of the goal is free or held by a goal of lower priority (a higher number). */
	private boolean canTakeFlags(WrappedGoal w) {
		for (Goal.Flag f : w.m_26015_().flags())
			if (lockedFlags.containsKey(f) && lockedFlags.get(f).priority() <= w.priority())
				return false;
		return true;
	}
}
