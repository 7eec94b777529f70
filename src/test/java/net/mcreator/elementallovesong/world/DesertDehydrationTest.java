/*
 * Checks the desert dehydration counter kept in the player's persistent data: the counter grows
 * while the player is in a desert, reaching a stage brings effects, a chat warning and weaker
 * blows, and drinking water takes ten minutes off. Outside the desert the counter drains and the
 * stage clears at zero. Each test sets the counter directly instead of waiting, and the area
 * within 50 blocks is turned into desert before each test and back into plains after it.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class DesertDehydrationTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		// The player spawns inside this 50-block desert area.
		WorldTests.biome(50, new ResourceLocation("desert"));
	}

	@AfterEach
	void restore() {
		// Plains are put back so that later test classes do not find a desert.
		WorldTests.biome(50, new ResourceLocation("plains"));
		WorldTests.reset();
	}

	@Test
	void tenMinutesInTheDesertDehydrateAndWeakenTheBlowsDealt() {
		ServerPlayer p = TestWorld.player("nomad");
		// 12000 ticks is ten minutes at 20 ticks a second, the point where stage 2 begins.
		p.getPersistentData().m_128356_("desert_dehydration_time", 12000);
		TestWorld.server().tick(2);
		assertEquals(2, p.getPersistentData().m_128451_("desert_dehydration_stage"));
		// 12000 + 2 ticks × 2 = 12004.
		assertEquals(12004, p.getPersistentData().m_128454_("desert_dehydration_time")); // +2 a tick by day
		assertEquals(1, p.m_21124_(MobEffects.f_19599_).m_19564_()); // Mining Fatigue II
		assertEquals(0, p.m_21124_(MobEffects.f_19597_).m_19564_()); // Slowness I
		assertTrue(WorldTests.told(p, "你严重脱水"));

		Skeleton target = EntityType.f_20524_.m_20615_(TestWorld.level());
		target.m_6034_(1, 64, 0);
		TestWorld.level().m_7967_(target);
		// The attack value is read before the hit so the expected damage matches this player's
		// setup.
		float blow = (float) p.m_21133_(Attributes.f_22281_);
		p.m_5706_(target);
		// For example, a blow of 1 leaves 20 − 0.75 = 19.25.
		assertEquals(20.0F - blow * 0.75F, target.m_21223_(), 1e-4); // stage 2 without armour: -25%
	}

	@Test
	void aWaterBottleDrunkTakesTenMinutesOff() {
		ServerPlayer p = TestWorld.player("thirsty");
		p.getPersistentData().m_128356_("desert_dehydration_time", 13000);
		ItemStack water = new ItemStack(Items.f_42589_);
		water.m_41784_().m_128359_("Potion", "minecraft:water");
		p.m_21008_(InteractionHand.MAIN_HAND, water);
		p.f_8941_.useItem(InteractionHand.MAIN_HAND);
		// The counter keeps rising while the player drinks, then the drink takes 12000 off.
		TestWorld.server().tick(32); // a drink takes 32 ticks
		assertSame(Items.f_42590_, p.m_21205_().m_41720_());
		// 13000 + 64 − 12000 = 1064.
		assertEquals(13000 + 32 * 2 - 12000, p.getPersistentData().m_128454_("desert_dehydration_time"));
	}

	@Test
	void aWaterBottleDrunkFromTheOffHandLeavesOneGlassBottle() {
		ServerPlayer p = TestWorld.player("thirsty");
		p.getPersistentData().m_128356_("desert_dehydration_time", 13000);
		ItemStack water = new ItemStack(Items.f_42589_);
		water.m_41784_().m_128359_("Potion", "minecraft:water");
		p.m_21008_(InteractionHand.OFF_HAND, water);
		p.f_8941_.useItem(InteractionHand.OFF_HAND);
		TestWorld.server().tick(32);
		// Only one bottle item should be in the inventory after drinking, so the off-hand drink is
		// not handled twice.
		assertEquals(1, p.m_150109_().m_18947_(Items.f_42590_)); // the drink's own bottle, no second one
	}

	@Test
	void outsideTheDesertTheCountDrainsThreeATickAndClearsAtZero() {
		ServerPlayer p = TestWorld.player("traveller");
		// The position (100, 64, 100) lies outside the 50-block desert area.
		p.m_6034_(100, 64, 100);
		p.getPersistentData().m_128356_("desert_dehydration_time", 9);
		p.getPersistentData().m_128405_("desert_dehydration_stage", 1);
		TestWorld.server().tick(2);
		// 9 − 3 × 2 = 3, and the stage stays at 1 while the counter is above zero.
		assertEquals(3, p.getPersistentData().m_128454_("desert_dehydration_time"));
		assertEquals(1, p.getPersistentData().m_128451_("desert_dehydration_stage"));
		// One more drain takes 3 to 0, which clears the stage.
		TestWorld.server().tick();
		assertEquals(0, p.getPersistentData().m_128451_("desert_dehydration_stage"));
	}
}
