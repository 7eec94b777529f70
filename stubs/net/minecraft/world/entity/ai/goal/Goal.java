// Stand-in for Minecraft's Goal: one behaviour a mob's goal selector holds, with the hooks the selector calls and the flags (movement, looking, jumping, targeting) it holds while it runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
	private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

	public enum Flag {
		MOVE, LOOK, JUMP, TARGET
	}

	public abstract boolean m_8036_(); // canUse

	public boolean m_8045_() { // canContinueToUse
		return m_8036_();
	}

	public void m_8056_() { // start
	}

	public void m_8041_() { // stop
	}

	public void m_8037_() { // tick
	}

	public void m_7021_(EnumSet<Flag> flags) { // setFlags
		this.flags.clear();
		this.flags.addAll(flags);
	}

	public EnumSet<Flag> flags() { // getFlags
		return flags;
	}
}
