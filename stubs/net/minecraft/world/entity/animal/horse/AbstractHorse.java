// Stand-in for Minecraft's AbstractHorse: a horse-like animal.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
	protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22288_).m_22100_(0.7);
	}

	private boolean tamed;

	public void m_30651_(boolean tamed) { // setTamed
		this.tamed = tamed;
	}

	public boolean m_30614_() { // isTamed
		return tamed;
	}
}
