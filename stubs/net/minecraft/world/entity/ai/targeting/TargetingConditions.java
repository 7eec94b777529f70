// Stand-in for Minecraft's TargetingConditions: which living entities a mob may pick as a target (alive, attackable, in range).
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
	private final boolean combat;
	private double range = -1.0;

	private TargetingConditions(boolean combat) {
		this.combat = combat;
	}

	public static TargetingConditions m_148352_() { // forCombat
		return new TargetingConditions(true);
	}

	public TargetingConditions m_26883_(double range) { // range
		this.range = range;
		return this;
	}

	/** The target must be alive and another entity; for combat, not a creative or spectating player; within range of the source (at least 2 blocks). */
	public boolean m_26885_(LivingEntity source, LivingEntity target) { // test
		if (source == target || !target.m_6084_() || target.m_213877_())
			return false;
		if (target instanceof Player p && p.m_5833_())
			return false;
		if (combat && (target.m_20147_() || target instanceof Player p && p.m_7500_()))
			return false;
		if (source != null && range > 0) {
			// Minecraft scales range by visibility and also checks canAttack and alliance.
			double d = Math.max(range, 2.0);
			if (source.m_20280_(target) > d * d)
				return false;
		}
		return true;
	}
}
