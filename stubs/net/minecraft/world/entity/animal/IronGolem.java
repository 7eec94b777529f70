// Stand-in for Minecraft's IronGolem: the iron golem (100 health, 15 attack, speed 0.25).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class IronGolem extends AbstractGolem {
	public IronGolem(EntityType<? extends IronGolem> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(100.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.25);
		attributes.m_22146_(Attributes.f_22278_).m_22100_(1.0);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(15.0);
	}
}
