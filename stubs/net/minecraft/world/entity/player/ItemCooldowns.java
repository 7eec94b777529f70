// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in the player's ticks.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public class ItemCooldowns {
	private final Map<Item, int[]> cooldowns = new HashMap<>(); // start, end
	private int tickCount;

	public boolean m_41519_(Item item) { // isOnCooldown
		return m_41521_(item, 0) > 0;
	}

	public float m_41521_(Item item, float partial) { // getCooldownPercent
		int[] c = cooldowns.get(item);
		if (c == null)
			return 0;
		float total = c[1] - c[0];
		float left = c[1] - (tickCount + partial);
		return Math.max(0, Math.min(1, left / total));
	}

	public void m_41524_(Item item, int ticks) { // addCooldown
		cooldowns.put(item, new int[]{tickCount, tickCount + ticks});
	}

	public void m_41527_(Item item) { // removeCooldown
		cooldowns.remove(item);
	}

	public void m_41518_() { // tick
		tickCount++;
		cooldowns.values().removeIf(c -> c[1] <= tickCount);
	}
}
