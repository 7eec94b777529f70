// Stand-in for Minecraft's Minecraft (the client): its options and key mappings, its local player, and a tick that posts Forge's ClientTickEvent.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Options f_91066_ = new Options(); // options
	/** The client's player; none until a test or the loader puts one in. */
	public LocalPlayer f_91074_; // player

	public static Minecraft m_91087_() { // getInstance
		return INSTANCE;
	}

	/** One client tick: ClientTickEvent START, then END. */
	public void m_91398_() { // tick
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}
}
