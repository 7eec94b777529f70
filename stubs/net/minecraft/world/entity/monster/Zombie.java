// Stand-in for Minecraft's Zombie: the zombie (undead; 20 health, 3 attack, speed 0.23, armour 2).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
	public Zombie(EntityType<? extends Zombie> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		// The game's zombie also gets a random reinforcement-spawn chance attribute; this stub
		// sets none.
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(20.0);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(35.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.23);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(3.0);
		attributes.m_22146_(Attributes.f_22284_).m_22100_(2.0);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21641_;
	}
}
