// Stand-in for Minecraft's Minecraft: the client, its font and the screen it shows.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
	private static final Minecraft instance = new Minecraft();
	public final Font f_91062_ = new Font(); // font
	public Screen f_91080_; // screen

	public static Minecraft m_91087_() { // getInstance
		return instance;
	}

	/** Shows the screen, laid out for a 427x240 window (a 854x480 window at GUI scale 2). */
	public void m_91152_(Screen screen) { // setScreen
		f_91080_ = screen;
		if (screen != null)
			screen.m_6575_(this, 427, 240);
	}

	/** The level the client is in; none until it joins one. */
	public net.minecraft.client.multiplayer.ClientLevel f_91073_; // level

	public final Options f_91066_ = new Options(); // options
	/** The client's player; none until a test or the loader puts one in. */
	public net.minecraft.client.player.LocalPlayer f_91074_; // player

	/** One client tick: ClientTickEvent START, then END. */
	public void m_91398_() { // tick
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.START));
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.END));
	}

	public final net.minecraft.client.renderer.GameRenderer f_91063_ = new net.minecraft.client.renderer.GameRenderer(); // gameRenderer

	private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window();

	public com.mojang.blaze3d.platform.Window m_91268_() { // getWindow
		return window;
	}

	/** What the crosshair is on; the stand-in renders and picks nothing, so it is whatever was put here. */
	public net.minecraft.world.phys.HitResult f_91077_; // hitResult

	/** Whether the client plays single player, on its own server: the stand-in client plays on the in-process server once it runs. */
	public boolean m_91302_() {
		return net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer() != null;
	}

	public final net.minecraft.client.particle.ParticleEngine particleEngine = new net.minecraft.client.particle.ParticleEngine();
	public final net.minecraft.client.color.block.BlockColors blockColors = new net.minecraft.client.color.block.BlockColors();
	public final net.minecraft.client.color.item.ItemColors itemColors = new net.minecraft.client.color.item.ItemColors();

	/** One frame: while the client is in a level, its in-game GUI posts RenderGuiEvent.Pre into a new GuiGraphics, returned so a caller can read what was drawn. */
	public net.minecraft.client.gui.GuiGraphics renderFrame() {
		net.minecraft.client.gui.GuiGraphics graphics = new net.minecraft.client.gui.GuiGraphics();
		if (f_91073_ != null)
			net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiEvent.Pre(window, graphics));
		return graphics;
	}

	/**
	 * The client plays as the server's player, as on an integrated server: it is in the player's level, and its own player has the player's
	 * name, UUID, place and effects and a connection; messages and commands the client sends come from the player, and the effects it gets later reach the client's player. Null leaves: no player, no sender.
	 */
	public net.minecraft.client.player.LocalPlayer playAs(net.minecraft.server.level.ServerPlayer player) {
		if (player == null) {
			f_91074_ = null;
			singleplayerServer = null;
			net.minecraftforge.network.simple.SimpleChannel.clientPlayer = () -> null;
			return null;
		}
		net.minecraft.world.level.Level level = player.m_9236_();
		if (f_91073_ == null || f_91073_.m_46472_() != level.m_46472_())
			f_91073_ = new net.minecraft.client.multiplayer.ClientLevel(level.m_46472_(), level.m_6106_(), level.m_7654_().m_129894_());
		net.minecraft.client.player.LocalPlayer local = new net.minecraft.client.player.LocalPlayer(f_91073_, player.getScoreboardName());
		local.m_20084_(player.m_20148_());
		local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
		local.f_108617_ = new net.minecraft.client.multiplayer.ClientPacketListener(player, local);
		f_91074_ = local;
		for (net.minecraft.world.effect.MobEffectInstance effect : player.m_21220_()) // as on joining, the server sends the player's effects
			player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(player.m_19879_(), effect));
		singleplayerServer = level.m_7654_();
		net.minecraftforge.network.simple.SimpleChannel.clientPlayer = () -> player;
		return local;
	}

	private net.minecraft.server.MinecraftServer singleplayerServer;

	/** The server this client runs in its own process (the stand-in's server once the client plays as one of its players), or null. */
	public net.minecraft.server.MinecraftServer m_91092_() { // getSingleplayerServer
		return singleplayerServer;
	}
}
