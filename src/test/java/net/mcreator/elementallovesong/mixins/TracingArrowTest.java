/*
 * Checks that an arrow fired away from a marked target turns back and hits it, falls normally
 * again once the archer stops holding the bow, and is destroyed when the target wears a
 * counter-enchantment. Each test starts from a reset world with the archer at the origin and the
 * target 8 blocks along +z. The shootAway helper makes the mark by ticking once while the archer
 * faces the target, then fires the arrow the opposite way.
 */
package net.mcreator.elementallovesong.mixins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

/** Tracing Arrow (TracingArrowProcedure marks, ArrowssMixin steers), and Anti Trace / Deflect the Arrow destroying such arrows. */
class TracingArrowTest {
	private ServerPlayer archer, target;

	@BeforeEach
	void scene() {
		TestWorld.reset();
		archer = TestWorld.player("Archer");
		ItemStack bow = new ItemStack(Items.f_42411_);
		bow.m_41663_(ElementallovesongModEnchantments.TRACING_ARROW.get(), 1);
		archer.m_8061_(EquipmentSlot.MAINHAND, bow);
		target = TestWorld.player("Target");
		target.m_6034_(0, 64, 8); // straight ahead of the archer, who looks along +z
	}

	/** Marks the target by looking at it, then shoots an arrow the other way. */
	private Arrow shootAway() {
		// This tick comes before the shot, so the mark already exists when the arrow enters the
		// world.
		TestWorld.server().tick();
		Arrow arrow = new Arrow(TestWorld.level(), archer);
		// (0, 0.2, −1) points away from the target and slightly upward; the arrow flies at speed
		// 3.0 with no random spread.
		arrow.m_6686_(0, 0.2, -1, 3.0F, 0.0F);
		TestWorld.level().m_7967_(arrow);
		return arrow;
	}

	private static boolean told(ServerPlayer player, String text) {
		// Passes if any chat message the player has received contains the text anywhere in it.
		return player.messages().stream().map(Component::getString).anyMatch(s -> s.contains(text));
	}

	@Test
	void arrowTurnsBackAndHitsTheMarkedTarget() {
		Arrow arrow = shootAway();
		// Twenty ticks give the arrow time to turn around and reach the target; 20 − 7 = 13 health
		// is left.
		TestWorld.server().tick(20);
		// 6 + 1.0 for level I
		assertEquals(13.0F, target.m_21223_());
		// The arrow is taken out of the world once it has hit.
		assertTrue(arrow.m_213877_());
		assertTrue(told(archer, "Tracking Arrow hit!"));
	}

	@Test
	void anArrowThatStopsTrackingFallsAgain() {
		Arrow arrow = shootAway();
		TestWorld.server().tick(); // tracking: it flies without gravity
		assertTrue(arrow.m_20068_());
		archer.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_); // the archer puts the bow away mid-flight
		TestWorld.server().tick();
		// One tick after the bow is removed, the arrow is still in the world and is under gravity
		// again, so losing the bow ends the tracking without destroying the arrow.
		assertFalse(arrow.m_213877_());
		assertFalse(arrow.m_20068_());
	}

	@ParameterizedTest
	@ValueSource(strings = {"anti_trace", "deflect_the_arrow"})
	void counterEnchantmentOnTheTargetDestroysTheArrow(String id) {
		// Any id other than "anti_trace" selects Deflect the Arrow.
		Supplier<Enchantment> counter = id.equals("anti_trace") ? ElementallovesongModEnchantments.ANTI_TRACE : ElementallovesongModEnchantments.DEFLECT_THE_ARROW;
		ItemStack chestplate = new ItemStack(Items.f_42469_);
		chestplate.m_41663_(counter.get(), 1);
		target.m_8061_(EquipmentSlot.CHEST, chestplate);
		Arrow arrow = shootAway();
		// A single tick after launch is enough for the arrow to be destroyed.
		TestWorld.server().tick();
		assertTrue(arrow.m_213877_());
		// The target is still at full health, so the arrow dealt no damage.
		assertEquals(20.0F, target.m_21223_());
		assertTrue(told(archer, "deflected the arrow"));
	}
}
