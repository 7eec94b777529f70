// Stand-in for Minecraft's Raid: a raid on a village, with its centre, the groups spawned so far and the raiders of each wave.
package net.minecraft.world.entity.raid;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raid {
	private final int id;
	private final ServerLevel level;
	private final BlockPos center;
	private final Map<Integer, Set<Raider>> groupRaiderMap = new HashMap<>();
	private int groupsSpawned;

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

	/** A raider joins the wave; a raider that was not recruited from the village is placed at the position and added to the level. */
	public void m_37713_(int wave, Raider raider, BlockPos pos, boolean isRecruited) { // joinRaid
		if (!groupRaiderMap.computeIfAbsent(wave, w -> new LinkedHashSet<>()).add(raider))
			return;
		raider.m_37851_(this);
		raider.m_37842_(wave);
		if (!isRecruited && pos != null) {
			raider.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
			raider.m_6853_(true);
			level.m_7967_(raider);
		}
	}


	/** The next group of the raid is spawned: later joiners belong to the next wave. */
	public void spawnGroup() {
		groupsSpawned++;
	}
}
