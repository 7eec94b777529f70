// Stand-in for Minecraft's Witch: the witch (26 health, speed 0.25).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

/**
 * The game's witch drinks and throws potions; this stub only sets attribute values.
 */
public class Witch extends Raider implements RangedAttackMob {
	public Witch(EntityType<? extends Witch> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(26.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.25);
	}
}
