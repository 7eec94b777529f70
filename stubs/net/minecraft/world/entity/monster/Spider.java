// Stand-in for Minecraft's Spider: the spider (arthropod; 16 health, speed 0.3).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The game's spider climbs walls; this stub cannot.
 */
public class Spider extends Monster {
	public Spider(EntityType<? extends Spider> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(16.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.3);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21642_;
	}
}
