// Stand-in for Minecraft's Vex: the small flying spirit an evoker summons (no AI runs in the stand-in).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
	public Vex(EntityType<? extends Vex> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(14.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.7);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(4.0);
	}
}
