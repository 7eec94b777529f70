// Stand-in for Minecraft's Mob: a living entity with a target, a navigation goal and a brain (no AI runs in the stand-in).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation(this);
	private final Brain<?> brain = new Brain<>();
	private LivingEntity target;
	private Player lastHurtByPlayer;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	public LivingEntity m_5448_() { // getTarget
		return target;
	}

	public void m_6710_(LivingEntity target) { // setTarget
		this.target = target;
	}

	public void m_6598_(Player player) { // setLastHurtByPlayer
		lastHurtByPlayer = player;
	}

	public PathNavigation m_21573_() { // getNavigation
		return navigation;
	}

	public Brain<?> m_6274_() { // getBrain
		return brain;
	}
}
