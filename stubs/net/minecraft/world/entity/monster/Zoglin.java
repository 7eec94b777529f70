// Stand-in for Minecraft's Zoglin: the zoglin (undead; 40 health, 6 attack, speed 0.3).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's zoglin, this stub does not implement HoglinBase.
 */
public class Zoglin extends Monster implements Enemy {
	public Zoglin(EntityType<? extends Zoglin> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(40.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.3);
		attributes.m_22146_(Attributes.f_22278_).m_22100_(0.6);
		attributes.m_22146_(Attributes.f_22282_).m_22100_(1.0);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(6.0);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21641_;
	}
}
