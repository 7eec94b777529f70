// Stand-in for Minecraft's PathNavigation: where a mob was told to walk and how fast (no path finding runs in the stand-in).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	private final Mob mob;
	private Vec3 target;
	private double speed;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean m_26519_(double x, double y, double z, double speed) { // moveTo
		this.target = new Vec3(x, y, z);
		this.speed = speed;
		// Always true; Minecraft returns false without path.
		return true;
	}

	/** The position the mob was last sent to, or null when it has none. */
	public Vec3 target() {
		return target;
	}

	public double speed() {
		return speed;
	}

	public void m_26573_() { // stop
		target = null;
	}
}
