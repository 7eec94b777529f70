/*
 * Checks the O key that shoots Ghast Breath fireballs: each press sends one FireballShootMessage,
 * and the server then shoots once for the message and once through /fireballshoot, each time one
 * fireball per enchantment level on the helmet. Only the command path cools down, for 3 seconds.
 * An open screen swallows the key, and a player without the enchantment gets a chat message
 * instead of fireballs. Client.leave after each test releases O and detaches the player.
 */
package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModKeyMappings;
import net.mcreator.elementallovesong.network.FireballShootMessage;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class FireballKeyTest {
	private static final int O = GLFW.GLFW_KEY_O;

	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@AfterEach
	void leave() {
		Client.leave();
	}

	/**
	 * Joins the client as a new player and gives it a helmet carrying the enchantment at the given
	 * level, so each path shoots that many fireballs.
	 */
	private static ServerPlayer breather(int level) {
		ServerPlayer player = Client.join("Breather");
		ItemStack helmet = new ItemStack(Items.f_42468_);
		helmet.m_41663_(ElementallovesongModEnchantments.GHASTS_FIREBALL.get(), level);
		player.m_8061_(EquipmentSlot.HEAD, helmet);
		return player;
	}

	private static long fireballsOf(ServerPlayer owner) {
		// Counts large fireballs in the overworld whose owner is this player.
		return TestWorld.level().entities().stream().filter(e -> e instanceof LargeFireball f && f.m_19749_() == owner).count();
	}

	private static long messages() {
		// The delivery log is not cleared between tests, so callers compare with a count taken
		// before the press.
		return ElementallovesongMod.PACKET_HANDLER.delivered().stream().filter(d -> d.message() instanceof FireballShootMessage).count();
	}

	@Test
	void pressingOShootsByItsKeyWithNoCooldownAndByFireballshootEveryThreeSeconds() {
		ServerPlayer player = breather(2);
		long before = messages();

		Client.tap(O);
		assertEquals(before + 1, messages());
		// the server shoots one a level for the key's message and as many for /fireballshoot; the client's own run of the action shoots nothing in its client level
		assertEquals(4, fireballsOf(player));
		// Every large fireball in the level belongs to the player, so the client's own run of the
		// action added none to the server level.
		assertEquals(4, TestWorld.level().entities().stream().filter(e -> e instanceof LargeFireball).count());

		Client.tap(O); // the command cools down for 3 seconds, the key's path does not
		// Only the key path fires the second time: 4 + 2 = 6 at level 2.
		assertEquals(6, fireballsOf(player));
		assertTrue(player.messages().stream().anyMatch(m -> m.getString().contains("Breath cooldown")));
		// 60 ticks are 3 seconds at 20 ticks a second, after which both paths shoot again: 2 + 2 =
		// 4 more.
		TestWorld.server().tick(60);
		long shot = fireballsOf(player);
		Client.tap(O);
		assertEquals(shot + 4, fireballsOf(player));
	}

	@Test
	void theKeyIsRegisteredAndHoldingItShootsOnce() {
		// The key mapping must be in the client options' list, or presses would never reach it.
		assertTrue(Client.MC.f_91066_.keyMappings.contains(ElementallovesongModKeyMappings.FIREBALL_SHOOT));
		ServerPlayer player = breather(1);
		// O is pressed and held across three client ticks with no release; at level 1 a shot on
		// every tick would give 6 fireballs.
		Client.MC.m_91268_().press(O);
		Client.MC.m_91398_();
		Client.MC.m_91398_();
		Client.MC.m_91398_();
		assertEquals(2, fireballsOf(player)); // once by the key's message, once by /fireballshoot
	}

	@Test
	void anOpenScreenTakesTheKeyAndWithoutTheEnchantmentTheServerSaysSo() {
		ServerPlayer player = breather(3);
		// Any open screen will do; this one is an empty anonymous screen titled "Chat".
		Client.MC.m_91152_(new Screen(Component.m_237113_("Chat")) {
		});
		Client.tap(O);
		// The screen takes the key, so nothing is sent and nothing is shot.
		assertEquals(0, fireballsOf(player));
		Client.MC.m_91152_(null);

		// The empty stack clears the helmet; the key then reaches the server, which refuses and
		// tells the player why.
		player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
		Client.tap(O);
		assertEquals(0, fireballsOf(player));
		assertTrue(player.messages().stream().anyMatch(m -> m.getString().contains("You need items with Ghast Breath")));
	}
}
