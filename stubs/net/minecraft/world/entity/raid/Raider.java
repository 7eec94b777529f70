// Stand-in for Minecraft's Raider: a mob that takes part in raids.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.PatrollingMonster;
import net.minecraft.world.level.Level;

public abstract class Raider extends PatrollingMonster {
	protected Raider(EntityType<? extends Raider> type, Level level) {
		super(type, level);
	}

	private Raid raid;
	private int wave;

	public Raid m_37885_() { // getCurrentRaid
		return raid;
	}

	public void m_37851_(Raid raid) { // setCurrentRaid
		this.raid = raid;
	}

	public void m_37842_(int wave) { // setWave
		this.wave = wave;
	}

	public int m_37887_() { // getWave
		return wave;
	}
}
