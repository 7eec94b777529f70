// Stand-in for Minecraft's Ravager: the ravager (100 health, 12 attack, speed 0.3).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

/**
 * The game's ravager roars and breaks leaves in its way; this stub does neither.
 */
public class Ravager extends Raider {
	public Ravager(EntityType<? extends Ravager> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(100.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.3);
		attributes.m_22146_(Attributes.f_22278_).m_22100_(0.75);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(12.0);
		attributes.m_22146_(Attributes.f_22282_).m_22100_(1.5);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(32.0);
	}
}
