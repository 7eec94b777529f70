// Stand-in for Minecraft's Vindicator: the vindicator (24 health, 5 attack, speed 0.35).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vindicator extends AbstractIllager {
	public Vindicator(EntityType<? extends Vindicator> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(24.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.35);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(5.0);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(12.0);
	}
}
