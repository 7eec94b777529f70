// Stand-in for Minecraft's NearestAttackableTargetGoal: finds the nearest living entity of a class (within the mob's follow range, passing the filter) and makes it the mob's target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	protected final Class<T> f_26048_; // targetType
	private final Predicate<LivingEntity> targetConditions;
	protected LivingEntity f_26050_; // target

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
		this(mob, targetType, 10, mustSee, false, null);
	}

	/**
	 * randomInterval is ignored, so every canUse call searches; the game's goal gives up on most
	 * calls and searches only when a random roll against randomInterval comes up zero.
	 */
	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> filter) {
		super(mob, mustSee, mustReach);
		this.f_26048_ = targetType;
		this.targetConditions = filter;
		m_7021_(EnumSet.of(Flag.TARGET));
	}

	@Override
	public boolean m_8036_() {
		double range = f_26135_.m_21133_(Attributes.f_22277_);
		AABB box = f_26135_.m_20191_().m_82377_(range, 4.0, range);
		f_26050_ = null;
		double best = Double.MAX_VALUE;
		for (T e : f_26135_.m_9236_().m_6443_(f_26048_, box, e -> e != f_26135_ && e.m_6084_() && (targetConditions == null || targetConditions.test(e)))) {
			double d = f_26135_.m_20280_(e);
			if (d < best) {
				best = d;
				f_26050_ = e;
			}
		}
		return f_26050_ != null;
	}

	@Override
	public boolean m_8045_() {
		LivingEntity target = f_26135_.m_5448_();
		return target != null && target.m_6084_();
	}

	@Override
	public void m_8056_() {
		f_26135_.m_6710_(f_26050_);
	}
}
