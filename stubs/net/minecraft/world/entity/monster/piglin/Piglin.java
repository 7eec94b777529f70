// Stand-in for Minecraft's Piglin: the piglin (16 health, 5 attack, speed 0.35).
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's piglin, this stub implements neither CrossbowAttackMob nor InventoryCarrier.
 */
public class Piglin extends AbstractPiglin {
	public Piglin(EntityType<? extends Piglin> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(16.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.35);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(5.0);
	}
}
