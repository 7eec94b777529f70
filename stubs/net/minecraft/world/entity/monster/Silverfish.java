// Stand-in for Minecraft's Silverfish: the silverfish (arthropod; 8 health, 1 attack).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The game's silverfish hides in and wakes from infested blocks; this stub does neither.
 */
public class Silverfish extends Monster {
	public Silverfish(EntityType<? extends Silverfish> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(8.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.25);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(1.0);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21642_;
	}
}
