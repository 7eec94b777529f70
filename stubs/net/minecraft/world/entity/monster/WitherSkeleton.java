// Stand-in for Minecraft's WitherSkeleton: the wither skeleton (4 attack).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The game's wither skeleton withers its targets; this stub does not.
 */
public class WitherSkeleton extends AbstractSkeleton {
	public WitherSkeleton(EntityType<? extends WitherSkeleton> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(4.0);
	}
}
