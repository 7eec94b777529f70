// Stand-in for Forge's ForgeHooks: the game's questions that Forge turns into events.
package net.minecraftforge.common;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;

public class ForgeHooks {
	/**
	 * How many ticks the stack burns as furnace fuel: FurnaceFuelBurnTimeEvent is posted, starting from -1 (the game's own
	 * value), and a handler's time wins; the stand-in knows no vanilla fuels, so without one the stack burns 0.
	 */
	public static int getBurnTime(ItemStack stack) {
		if (stack.m_41619_())
			return 0;
		FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(stack, -1);
		MinecraftForge.EVENT_BUS.post(event);
		return event.getBurnTime() < 0 ? 0 : event.getBurnTime();
	}
}
