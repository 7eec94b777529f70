// Stand-in for Minecraft's AgeableMob: a mob with a baby form.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
	protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
		super(type, level);
	}

	private int age;

	/** Negative for a baby, counting up to 0. */
	public void m_146762_(int age) { // setAge
		this.age = age;
	}

	public int m_146764_() { // getAge
		return age;
	}

	public boolean m_6162_() { // isBaby
		return age < 0;
	}
}
