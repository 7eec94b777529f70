/*
 * Checks that the calamity portal block moves a player between the overworld and the mod's
 * "calamity" dimension only while the player has the effect the badOmen flag adds, and that the
 * player leaves the old level's entity list. inPortal builds the scene and runs one server tick;
 * it serves both directions because it takes the level to start in.
 */
package net.mcreator.elementallovesong.blocks;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

class CalamityPortalTest {
	/**
	 * The dimension key is built from the mod namespace and "calamity" and is used to fetch that
	 * level from the server.
	 */
	static final ResourceKey<Level> CALAMITY = ResourceKey.m_135785_(Level.DIMENSION, new ResourceLocation("elementallovesong", "calamity"));

	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static ServerPlayer inPortal(ServerLevel level, boolean badOmen) {
		BlockPos pos = new BlockPos(30, 64, 30);
		level.m_7731_(pos, ElementallovesongModBlocks.CALAMITY_PORTAL.get().m_49966_(), 3);
		ServerPlayer p = TestWorld.player("traveller");
		// TestWorld.player always creates the player in the overworld, so it is moved only when
		// the test starts in another level.
		if (level != TestWorld.level())
			p.m_5489_(level);
		p.m_6034_(30.5, 64, 30.5);
		if (badOmen)
			p.m_7292_(new MobEffectInstance(MobEffects.f_19594_, 1200, 0));
		TestWorld.server().tick();
		return p;
	}

	@Test
	void badOmenHolderIsTakenToTheCalamityAndBack() {
		ServerPlayer p = inPortal(TestWorld.level(), true);
		ServerLevel calamity = TestWorld.server().m_129880_(CALAMITY);
		assertSame(calamity, p.m_9236_());
		// Both entity lists are checked so a player left in both levels, or in neither, fails.
		assertTrue(calamity.entities().contains(p));
		assertFalse(TestWorld.level().entities().contains(p));

		// reset() clears entities in every level, the calamity one included, so the return trip
		// starts with a fresh player.
		TestWorld.reset();
		ServerPlayer back = inPortal(calamity, true);
		assertSame(TestWorld.level(), back.m_9236_());
	}

	@Test
	void portalRefusesWhoHasNoBadOmen() {
		ServerPlayer p = inPortal(TestWorld.level(), false);
		// Without the effect the player must stay in the overworld and in its entity list.
		assertSame(TestWorld.level(), p.m_9236_());
		assertTrue(TestWorld.level().entities().contains(p));
	}
}
