// Stand-in for Minecraft's TargetGoal: a goal that picks the target of its mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
	protected final Mob f_26135_; // mob
	protected final boolean f_26136_; // mustSee

	public TargetGoal(Mob mob, boolean mustSee) {
		this(mob, mustSee, false);
	}

	public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
		this.f_26135_ = mob;
		// mustReach is ignored, unlike Minecraft.
		this.f_26136_ = mustSee;
	}

	@Override
	public void m_8041_() {
		f_26135_.m_6710_(null);
	}
}
