// Stand-in for Minecraft's IronGolem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class IronGolem extends Mob {
	public IronGolem(EntityType<? extends IronGolem> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		attributes.m_22146_(Attributes.f_22276_).m_22100_(100.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.25);
		attributes.m_22146_(Attributes.f_22278_).m_22100_(1.0);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(15.0);
	}
}
