// Stand-in for Minecraft's Phantom: the phantom (undead; 20 health, 6 attack).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Phantom extends FlyingMob implements Enemy {
	public Phantom(EntityType<? extends Phantom> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(20.0);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(6.0);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21641_;
	}

	private int size;

	/** Sets the size (0-64): attack damage is 6 plus the size. */
	public void m_33108_(int size) { // setPhantomSize
		// The game's phantom also resizes its hitbox and syncs the size to clients; here only the
		// damage follows it.
		this.size = Math.max(0, Math.min(64, size));
		m_21051_(Attributes.f_22281_).m_22100_(6 + this.size);
	}

	public int m_33172_() { // getPhantomSize
		return size;
	}
}
