// Stand-in for Minecraft's Vex: the vex (14 health, 4 attack).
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
		attributes.m_22146_(Attributes.f_22281_).m_22100_(4.0);
	}

	private boolean hasLimitedLife;
	private int limitedLifeTicks;

	/** The vex lives the ticks, then loses 1 health a second (starving). */
	public void m_33987_(int ticks) { // setLimitedLife
		hasLimitedLife = true;
		limitedLifeTicks = ticks;
	}

	@Override
	public void m_8119_() { // tick
		// The game's vex moves through blocks and ignores gravity during its tick; this stub does
		// neither.
		super.m_8119_();
		if (hasLimitedLife && m_6084_() && --limitedLifeTicks <= 0) {
			limitedLifeTicks = 20;
			m_6469_(m_269291_().m_269079_(net.minecraft.world.damagesource.DamageTypes.f_268441_), 1.0F);
		}
	}
}
