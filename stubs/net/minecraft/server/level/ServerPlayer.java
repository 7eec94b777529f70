// Stand-in for Minecraft's ServerPlayer: a player on the stand-in server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_; // server

	public ServerPlayer(ServerLevel level, String name) {
		super(level, name);
		this.f_8924_ = level.m_7654_();
	}

	public int f_8940_; // containerCounter

	public void m_9217_() { // nextContainerCounter
		f_8940_ = f_8940_ % 100 + 1;
	}

	/** After the player's own tick, a menu it may no longer use (block gone, player too far) is closed. */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (f_36096_ != null && !f_36096_.m_6875_(this))
			m_6915_();
	}

	/** How this player uses items on blocks. */
	public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this); // gameMode
	private int containerCounter;

	/** Opens the provider's menu: it becomes the player's menu and PlayerContainerEvent.Open is posted. */
	@Override
	public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) {
		if (provider == null)
			return java.util.OptionalInt.empty();
		containerCounter = containerCounter % 100 + 1;
		net.minecraft.world.inventory.AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
		if (menu == null)
			return java.util.OptionalInt.empty();
		f_36096_ = menu;
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Open(this, menu));
		return java.util.OptionalInt.of(containerCounter);
	}

	private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

	public net.minecraft.server.PlayerAdvancements m_8960_() { // getAdvancements
		return advancements;
	}
	public final net.minecraft.server.network.ServerGamePacketListenerImpl f_8906_ = new net.minecraft.server.network.ServerGamePacketListenerImpl(this); // connection
}
