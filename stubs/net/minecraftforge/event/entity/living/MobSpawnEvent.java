// Stand-in for Forge's MobSpawnEvent: a mob about to spawn at a position; FinalizeSpawn is posted before it enters the level: cancelling it skips only the mob's finalizing, setSpawnCancelled stops the spawn.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class MobSpawnEvent extends EntityEvent {
	private final ServerLevelAccessor level;
	private final double x, y, z;

	protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
		super(mob);
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Mob getEntity() {
		return (Mob) super.getEntity();
	}

	public ServerLevelAccessor getLevel() {
		return level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Cancelable
	public static class FinalizeSpawn extends MobSpawnEvent {
		public FinalizeSpawn(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
			super(mob, level, x, y, z);
		}

		private boolean spawnCancelled;

		public void setSpawnCancelled(boolean cancel) {
			spawnCancelled = cancel;
		}

		public boolean isSpawnCancelled() {
			return spawnCancelled;
		}
	}
}
