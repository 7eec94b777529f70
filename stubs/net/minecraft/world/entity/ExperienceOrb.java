// Stand-in for Minecraft's ExperienceOrb: experience lying in the level, worth a number of points.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
	private int value;

	public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
		super(type, level);
	}

	public ExperienceOrb(Level level, double x, double y, double z, int value) {
		this(EntityType.f_20570_, level);
		m_6034_(x, y, z);
		this.value = value;
	}

	/** The points this orb is worth. */
	public int value() {
		return value;
	}

	/** Drops the points as orbs at the position, split into the game's orb sizes. */
	public static void m_147082_(ServerLevel level, Vec3 pos, int amount) { // award
		while (amount > 0) {
			int v = orbSize(amount);
			amount -= v;
			level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, v));
		}
	}

	private static int orbSize(int amount) {
		for (int size : new int[]{2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3})
			if (amount >= size)
				return size;
		return 1;
	}
}
