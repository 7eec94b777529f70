// Stand-in for Minecraft's Blaze: the blaze (20 health, 6 attack).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
	public Blaze(EntityType<? extends Blaze> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(20.0);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(6.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.23);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(48.0);
	}
}
