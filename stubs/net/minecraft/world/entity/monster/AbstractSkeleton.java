// Stand-in for Minecraft's AbstractSkeleton: a skeleton (undead; 20 health, speed 0.25).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
	protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(20.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.25);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21641_;
	}
}
