// Stand-in for Minecraft's WrappedGoal: a goal with its priority in a goal selector, and whether it runs.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
	private final int priority;
	private final Goal goal;
	private boolean isRunning;

	public WrappedGoal(int priority, Goal goal) {
		this.priority = priority;
		this.goal = goal;
	}

	public Goal m_26015_() { // getGoal
		return goal;
	}

	public int priority() {
		return priority;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void start() {
		// No running check; Minecraft's ignores repeat starts.
		isRunning = true;
		goal.m_8056_();
	}

	public void stop() {
		isRunning = false;
		goal.m_8041_();
	}
}
