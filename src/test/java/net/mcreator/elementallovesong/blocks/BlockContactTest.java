/*
 * Places one mod block, puts a fresh player on it or in it, runs a server tick and checks the
 * effect, health or missing effect that follows. Most tests share tickOn and assertEffect; each
 * starts from TestWorld.reset(), and tests needing a second setup call reset() again partway
 * through so the first player and block are gone.
 */
package net.mcreator.elementallovesong.blocks;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Blocks that act on who walks on them or stands in them: stepOn and entityInside, as the entity's tick calls them. */
class BlockContactTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** A player standing on the block (or, inside, in it) for one tick. */
	private static ServerPlayer tickOn(Block block, boolean inside) {
		// The block sits at y 63, so standing on it means feet at y 64 and being inside it means
		// feet at y 63.
		BlockPos pos = new BlockPos(10, 63, 10);
		TestWorld.level().m_7731_(pos, block.m_49966_(), 3);
		ServerPlayer p = TestWorld.player("walker");
		// The .5 offsets centre the player on the block, so only this one column is touched.
		p.m_6034_(10.5, inside ? 63 : 64, 10.5);
		TestWorld.server().tick();
		return p;
	}

	private static void assertEffect(ServerPlayer p, MobEffect effect, int amplifier, int maxDuration) {
		// Gives null when the player lacks the effect, which the next line reports with the
		// effect's name.
		MobEffectInstance e = p.m_21124_(effect);
		assertNotNull(e, "no " + effect);
		assertEquals(amplifier, e.m_19564_());
		// The duration counts down each tick, so a short wait may leave it just under the full
		// value; the window accepts maxDuration - 2 to maxDuration, e.g. 58, 59 or 60 for 60.
		assertTrue(e.m_19557_() <= maxDuration && e.m_19557_() > maxDuration - 3, "duration " + e.m_19557_());
	}

	@Test
	void barrenGrassMakesTheWalkerRadioactive() {
		// Amplifier 1 is the second level of the effect; the same level and a 60-tick window are
		// expected from both grass blocks and the wither dirt.
		assertEffect(tickOn(ElementallovesongModBlocks.BARREN_GRASS.get(), false), ElementallovesongModMobEffects.RADIOACTIVE.get(), 1, 60);
	}

	@Test
	void resentmentGrassProvokesVexes() {
		assertEffect(tickOn(ElementallovesongModBlocks.RESENTMENT_GRASS.get(), false), ElementallovesongModMobEffects.PROVOKE_VEX.get(), 1, 60);
	}

	@Test
	void witherDirtWithers() {
		assertEffect(tickOn(ElementallovesongModBlocks.WITHER_DIRT.get(), false), MobEffects.f_19615_, 1, 60);
	}

	@Test
	void potassiumDichromateBlockPoisons() {
		assertEffect(tickOn(ElementallovesongModBlocks.POTASSIUM_DICHROMATE_BLOCK.get(), false), MobEffects.f_19614_, 1, 200);
	}

	@Test
	void illusorySoilBlindsUnlessIllusionGearIsWorn() {
		ServerPlayer walker = tickOn(ElementallovesongModBlocks.ILLUSORY_SOIL.get(), false);
		TestWorld.server().tick(); // Daily's fatigue check on a new player's first tick clears blindness; the soil gives it again
		assertEffect(walker, MobEffects.f_19610_, 1, 60);
		// Clears the first walker and the soil so the second half can rebuild the same position
		// from nothing.
		TestWorld.reset();
		BlockPos pos = new BlockPos(10, 63, 10);
		TestWorld.level().m_7731_(pos, ElementallovesongModBlocks.ILLUSORY_SOIL.get().m_49966_(), 3);
		ServerPlayer p = TestWorld.player("seer");
		// The boots go on before the tick, so the soil already sees them on the first contact.
		p.m_8061_(EquipmentSlot.FEET, new ItemStack(ElementallovesongModItems.ILLUSION_ARMOR_BOOTS.get()));
		p.m_6034_(10.5, 64, 10.5);
		TestWorld.server().tick();
		// With the boots the tick ends with no blindness at all, not merely a shorter one.
		assertFalse(p.m_21023_(MobEffects.f_19610_));
	}

	@Test
	void blackwideLogDarkensWhoIsInsideIt() {
		// inside is true here: the log acts on who is in its block space, so the player's feet go
		// to y 63.
		assertEffect(tickOn(ElementallovesongModBlocks.BLACKWIDE_LOG.get(), true), MobEffects.f_216964_, 1, 80);
	}

	@Test
	void mercuryPoisonsWhoStandsInIt() {
		// Same poison as the dichromate block, but each source is told apart by its duration
		// window: 1200 here, 100 for the wastewater.
		assertEffect(tickOn(ElementallovesongModBlocks.MERCURY.get(), true), MobEffects.f_19614_, 1, 1200);
	}

	@Test
	void blackGoldWastewaterPoisonsWhoStandsInIt() {
		assertEffect(tickOn(ElementallovesongModBlocks.BLACK_GOLD_WASTEWATER.get(), true), MobEffects.f_19614_, 1, 100);
	}

	@Test
	void quicksandHurtsOnlyWhenItIsAlsoAboveTheBlockStoodIn() {
		// Quicksand is stacked two high so that the block above the one stood in is also
		// quicksand.
		BlockPos pos = new BlockPos(10, 63, 10);
		TestWorld.level().m_7731_(pos, ElementallovesongModBlocks.QUICKSAND.get().m_49966_(), 3);
		TestWorld.level().m_7731_(pos.m_7494_(), ElementallovesongModBlocks.QUICKSAND.get().m_49966_(), 3);
		ServerPlayer sunk = TestWorld.player("sunk");
		sunk.m_6034_(10.5, 63, 10.5);
		TestWorld.server().tick();
		// Full health is 20, so 19 means exactly one point of damage in one tick.
		assertEquals(19.0F, sunk.m_21223_());

		TestWorld.reset();
		// A single quicksand block has nothing above it, so standing in it must leave health at
		// 20.
		ServerPlayer wading = tickOn(ElementallovesongModBlocks.QUICKSAND.get(), true);
		assertEquals(20.0F, wading.m_21223_());
	}
}
