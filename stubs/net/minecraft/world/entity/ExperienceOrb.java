// Stand-in for Minecraft's ExperienceOrb: experience lying in the level, worth some points; a player within a block picks it up.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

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

	public int m_20801_() { // getValue
		return value;
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (m_213877_())
			return;
		// Pickup is instant here; the game's orb drifts closer and honours a pickup delay.
		Player player = m_9236_().m_5788_(m_20185_(), m_20186_(), m_20189_(), 1.0, false);
		if (player != null && !player.m_5833_()) {
			player.m_6756_(value);
			m_146870_();
		}
	}

	/** Drops the points as orbs at the position, split into the game's orb sizes. */
	public static void m_147082_(net.minecraft.server.level.ServerLevel level, net.minecraft.world.phys.Vec3 pos, int amount) { // award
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
