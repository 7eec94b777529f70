// Stand-in for Minecraft's Ghast: the ghast (10 health).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The game's ghast shoots fireballs; this stub has no attack.
 */
public class Ghast extends FlyingMob implements Enemy {
	public Ghast(EntityType<? extends Ghast> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(10.0);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(100.0);
	}
}
