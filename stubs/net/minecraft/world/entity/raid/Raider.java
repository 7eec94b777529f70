// Stand-in for Minecraft's Raider: a mob that can belong to a raid, in one of its waves.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class Raider extends Monster {
	private Raid raid;
	private int wave;

	protected Raider(EntityType<? extends Raider> type, Level level) {
		super(type, level);
	}

	public Raid m_37885_() { // getCurrentRaid
		return raid;
	}

	public void m_37851_(Raid raid) { // setCurrentRaid
		this.raid = raid;
	}

	public int m_37887_() { // getWave
		return wave;
	}

	public void m_37842_(int wave) { // setWave
		this.wave = wave;
	}
}
