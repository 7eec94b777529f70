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

	/**
	 * Takes over from the player it replaces: after a death the inventory and experience carry over only under the
	 * keepInventory rule, after leaving the End everything does; Forge keeps the "PlayerPersisted" data and posts
	 * PlayerEvent.Clone.
	 */
	public void m_9015_(ServerPlayer that, boolean keepEverything) { // restoreFrom
		if (keepEverything || m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) {
			for (int i = 0; i < that.m_150109_().m_6643_(); i++)
				m_150109_().m_6836_(i, that.m_150109_().m_8020_(i));
			f_36078_ = that.f_36078_;
			f_36079_ = that.f_36079_;
			f_36080_ = that.f_36080_;
		}
		if (keepEverything) {
			m_21153_(that.m_21223_());
			m_36324_().m_38705_(that.m_36324_().m_38702_());
			m_36324_().m_38717_(that.m_36324_().m_38722_());
		}
		if (that.getPersistentData().m_128441_("PlayerPersisted"))
			getPersistentData().m_128365_("PlayerPersisted", that.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, that, !keepEverything));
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

	/** Opens the provider's menu: a menu still open is closed first; the new one becomes the player's menu and PlayerContainerEvent.Open is posted. */
	@Override
	public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) {
		if (provider == null)
			return java.util.OptionalInt.empty();
		if (f_36096_ != f_36095_)
			m_6915_();
		containerCounter = containerCounter % 100 + 1;
		net.minecraft.world.inventory.AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
		if (menu == null)
			return java.util.OptionalInt.empty();
		// Unlike Minecraft, no open-screen packet is sent to the client here.
		f_36096_ = menu;
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Open(this, menu));
		return java.util.OptionalInt.of(containerCounter);
	}

	private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

	public net.minecraft.server.PlayerAdvancements m_8960_() { // getAdvancements
		return advancements;
	}

	/** Effects are sent to the player's client as they begin, change and end. */
	@Override
	protected void onEffectAdded(net.minecraft.world.effect.MobEffectInstance instance) {
		f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(m_19879_(), instance));
	}

	@Override
	protected void onEffectUpdated(net.minecraft.world.effect.MobEffectInstance instance) {
		f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(m_19879_(), instance));
	}

	@Override
	protected void onEffectRemoved(net.minecraft.world.effect.MobEffectInstance instance) {
		f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket(m_19879_(), instance.m_19544_()));
	}

	public final net.minecraft.server.network.ServerGamePacketListenerImpl f_8906_ = new net.minecraft.server.network.ServerGamePacketListenerImpl(this); // connection
}
