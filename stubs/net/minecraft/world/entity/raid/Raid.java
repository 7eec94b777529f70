// Stand-in for Minecraft's Raid: a raid on a village, with its id, centre, the raiders who joined it and how many groups (waves) have spawned.
package net.minecraft.world.entity.raid;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raid {
	private final int id;
	private final ServerLevel level;
	private final BlockPos center;
	private final List<Raider> raiders = new ArrayList<>();
	private int groupsSpawned;
	private final java.util.Map<Integer, Raider> leaders = new java.util.HashMap<>();

	public Raid(int id, ServerLevel level, BlockPos center) {
		this.id = id;
		this.level = level;
		this.center = center;
	}

	public int m_37781_() { // getId
		return id;
	}

	public BlockPos m_37780_() { // getCenter
		return center;
	}

	public int m_37771_() { // getGroupsSpawned
		return groupsSpawned;
	}

	/** Another group of raiders has come (the stand-in's raid spawns none itself). */
	public void groupSpawned() {
		groupsSpawned++;
	}

	/** The raider joins this raid in the wave; one the raid spawns itself (not recruited, with a position) is put there and enters the level. */
	public void m_37713_(int wave, Raider raider, BlockPos pos, boolean recruited) { // joinRaid
		raider.m_37851_(this);
		raider.m_37842_(wave);
		if (!raiders.contains(raider))
			raiders.add(raider);
		if (!recruited && pos != null) {
			// The raider gets no spawn setup or raid buffs before it enters, unlike Minecraft.
			raider.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
			level.m_7967_(raider);
		}
	}

	/** The raider leads its wave. */
	public void m_37710_(int wave, Raider raider) { // setLeader
		leaders.put(wave, raider);
	}

	public Raider leader(int wave) {
		return leaders.get(wave);
	}

	public List<Raider> raiders() {
		return List.copyOf(raiders);
	}

	public ServerLevel level() {
		return level;
	}
}
