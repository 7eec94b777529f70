// Stand-in for Minecraft's Creeper: the creeper (20 health, speed 0.25).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
	public Creeper(EntityType<? extends Creeper> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(20.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.25);
	}

	private int swell;
	private int swellDir = -1;

	public void m_32283_(int dir) { // setSwellDir
		swellDir = dir;
	}

	public int m_32310_() { // getSwellDir
		return swellDir;
	}

	/** Swells while its swell direction is positive; at 30 ticks of swell it explodes with power 3 and is gone. */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (!m_6084_())
			return;
		swell = Math.max(0, swell + swellDir);
		if (swell >= 30) {
			swell = 30;
			m_146870_();
			// Power stays 3; Minecraft's doubles for a charged creeper.
			m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 3.0F, net.minecraft.world.level.Level.ExplosionInteraction.MOB);
		}
	}
}
