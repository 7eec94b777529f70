// Stand-in for Minecraft's EnderMan: the enderman (40 health, 7 attack, speed 0.3).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster {
	public EnderMan(EntityType<? extends EnderMan> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(40.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.3);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(7.0);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(64.0);
	}
}
