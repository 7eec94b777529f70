// Stand-in for Minecraft's Mob: a living entity with goal selectors, a target and a navigation (no AI runs in the stand-in).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
	public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
	private final PathNavigation navigation = new PathNavigation(this);
	private LivingEntity target;
	private boolean persistenceRequired;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	public LivingEntity m_5448_() { // getTarget
		return target;
	}

	public void m_6710_(LivingEntity target) { // setTarget
		this.target = target;
	}

	public PathNavigation m_21573_() { // getNavigation
		return navigation;
	}

	public void m_21530_() { // setPersistenceRequired
		persistenceRequired = true;
	}

	public boolean m_21532_() { // isPersistenceRequired
		return persistenceRequired;
	}
}
