/*
 * Checks MULTI_JUMP boots through the client and the server together. The test drives the shared
 * client's jump key and client ticks, and on its next tick the server makes the air jump for the
 * player the client plays as. Each extra jump costs one food point, gives two effects, and adds
 * upward speed that weakens by 6.5% per jump while cancelling part of a fall. Landing refills the
 * count, and the level limits it. The key is released and the client detached after each test so
 * no pressed state carries over.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class MultiJumpTest {
	/**
	 * Both fields read the single client instance; each test sets and releases the pressed state
	 * of this key.
	 */
	private final Minecraft mc = Minecraft.m_91087_();
	private final KeyMapping jump = mc.f_91066_.f_92089_;

	@BeforeEach
	void reset() {
		TestWorld.reset();
		jump.m_7249_(false);
		// A client tick with the key up makes the next press count as new rather than as a key
		// still held.
		mc.m_91398_();
	}

	@AfterEach
	void noPlayer() {
		mc.playAs(null);
		jump.m_7249_(false);
	}

	/** A player, wearing boots of the level, landed so its jumps refill; the client plays as it. */
	private ServerPlayer jumper(int level) {
		ServerPlayer player = TestWorld.player("Jumper");
		player.m_8061_(EquipmentSlot.FEET, Scene.enchanted(Items.f_42475_, ElementallovesongModEnchantments.MULTI_JUMP, level));
		mc.playAs(player);
		// One server tick on the ground refills the jumps, then the player is put back in the air
		// so a press counts as an air jump.
		player.m_6853_(true);
		TestWorld.server().tick();
		player.m_6853_(false);
		return player;
	}

	/** A press of the jump key; the jump itself is the server's work, done on its next tick. */
	private void press() {
		// Down then up, each followed by a client tick, makes one press; the server tick after it
		// applies the jump.
		jump.m_7249_(true);
		mc.m_91398_();
		jump.m_7249_(false);
		mc.m_91398_();
		TestWorld.server().tick();
	}

	@Test
	void eachPressOfJumpInTheAirJumpsAgainUpToTheLevel() {
		ServerPlayer player = jumper(2);
		assertTrue(Scene.said(player, "2 §bextra jumps available"));

		press();
		// First jump: 0.46 + 2 × 0.032 = 0.524 upward, and food drops from 20 to 19.
		assertEquals(0.46 + 2 * 0.032, player.m_20184_().f_82480_, 1e-5);
		assertEquals(19, player.m_36324_().m_38702_());
		assertTrue(player.m_21023_(MobEffects.f_19591_) && player.m_21023_(MobEffects.f_19606_));

		// Falling at −0.5 before the second press gives 0.524 × 0.935 = 0.48994, plus 0.41 of the
		// 0.5 fall (0.205), for 0.69494.
		player.m_20334_(0, -0.5, 0);
		press();
		// the second jump is 6.5% weaker, and part of the fall is cancelled
		assertEquals((0.46 + 2 * 0.032) * 0.935 + 0.5 * 0.41, player.m_20184_().f_82480_, 1e-5);
		assertEquals(18, player.m_36324_().m_38702_());

		player.m_20334_(0, -0.5, 0);
		// A third press at level 2 finds no jumps left, so the vertical value stays at the −0.5
		// set before it and a message says so.
		press();
		assertEquals(-0.5, player.m_20184_().f_82480_, 1e-9);
		assertTrue(Scene.said(player, "No multi-jumps left"));
	}

	@Test
	void holdingTheKeyJumpsOnceAndLandingRefills() {
		ServerPlayer player = jumper(1);
		// Holding the key over three client ticks counts as one press, so only one food point
		// goes, from 20 to 19.
		jump.m_7249_(true);
		mc.m_91398_();
		mc.m_91398_();
		mc.m_91398_();
		TestWorld.server().tick();
		assertEquals(19, player.m_36324_().m_38702_());
		jump.m_7249_(false);
		mc.m_91398_();
		// Landing with the key up refills the jump, and the next press spends a second point, down
		// to 18.
		player.m_6853_(true);
		TestWorld.server().tick();
		player.m_6853_(false);
		press();
		assertEquals(18, player.m_36324_().m_38702_());
	}

	@Test
	void noJumpWithoutFoodOrOnTheGround() {
		ServerPlayer player = jumper(3);
		// With food at 0 a press leaves the vertical value at 0 and the player is told about
		// hunger.
		player.m_36324_().m_38705_(0);
		press();
		assertEquals(0.0, player.m_20184_().f_82480_);
		assertTrue(Scene.said(player, "Not enough hunger"));
		player.m_36324_().m_38705_(20);
		// On the ground with full food a press uses no extra jump, so food stays at 20.
		player.m_6853_(true);
		press();
		assertEquals(20, player.m_36324_().m_38702_());
	}
}
