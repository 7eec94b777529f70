// Stand-in for Minecraft's LookControl: turns a mob toward what it is told to look at, at most the given degrees.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	protected final Mob f_24937_; // mob

	public LookControl(Mob mob) {
		this.f_24937_ = mob;
	}

	public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { // setLookAt
		// Turns at once here; Minecraft's turns during later ticks.
		f_24937_.m_21391_(entity, yMaxRotSpeed, xMaxRotAngle);
	}
}
