// Stand-in for Minecraft's SkeletonHorse: the skeleton horse (undead; 15 health, speed 0.2).
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class SkeletonHorse extends AbstractHorse {
	public SkeletonHorse(EntityType<? extends SkeletonHorse> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(15.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.2);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21641_;
	}
}
