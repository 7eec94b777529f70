// Stand-in for Minecraft's Slime: the slime (size 1: 1 health, 1 attack, speed 0.3).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Slime extends Mob implements Enemy {
	public Slime(EntityType<? extends Slime> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(1.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.3);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(1.0);
	}

	private int size = 1;

	/** Sets the size: max health is its square, attack damage the size, speed 0.2 + 0.1 per size; with resetHealth the slime is healed to full. */
	public void m_7839_(int size, boolean resetHealth) { // setSize
		// Unlike the game's slime, the hitbox and experience reward do not follow the size here.
		this.size = Math.max(1, Math.min(127, size));
		m_21051_(Attributes.f_22276_).m_22100_(this.size * this.size);
		m_21051_(Attributes.f_22279_).m_22100_(0.2 + 0.1 * this.size);
		m_21051_(Attributes.f_22281_).m_22100_(this.size);
		if (resetHealth)
			m_21153_(m_21233_());
	}

	public int m_33632_() { // getSize
		return size;
	}
}
