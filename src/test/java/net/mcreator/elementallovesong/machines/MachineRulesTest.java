/*
 * Drives machines through MachineScene in the shared TestWorld and checks the rules they keep. A
 * job starts only when the input has a recipe and any needed catalyst is present. It finishes
 * after the full tick count, and its product replaces or stacks on the output slot. Scenes use the
 * same position and player by default, so a method that builds a second scene on that spot resets
 * the world first. Further tests cover shift-click transfer, the menu closing at range, the drop
 * when the block is broken, and contents surviving a save and reload.
 */
package net.mcreator.elementallovesong.machines;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.block.entity.BallmillBlockEntity;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The rules the machines rest on: inputs, catalysts, timing, output slots, shift-clicks, the menu's reach and the block's contents, dropped or saved. */
class MachineRulesTest {
	/**
	 * Every test starts from a reset world, because scenes reuse one block position and the sound
	 * and entity checks look at the whole level.
	 */
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void inputWithoutRecipeStartsNothing() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.JAWCRUSHER).put(0, ElementallovesongModItems.GRANITE_DUST, 1);
		// 900 ticks is the full job time the ball mill and jaw crusher tests rely on. A started
		// job would have finished by now, so an untouched input count of 1 and no sound mean none
		// began.
		m.tick(900);
		assertEquals(1, m.count(0));
		assertTrue(m.slot(1).m_7993_().m_41619_());
		assertTrue(TestWorld.level().sounds().isEmpty());
	}

	@Test
	void missingCatalystStartsNothing() {
		MachineScene furnace = new MachineScene(ElementallovesongModBlocks.ROASTINGFURNACE).put(0, ElementallovesongModItems.CALCITEDUST, 1);
		furnace.tick(400);
		assertEquals(1, furnace.count(0));
		assertTrue(furnace.slot(1).m_7993_().m_41619_());
		// The electrolyzer scene reuses POS and the default player, so the world is reset before
		// it is placed.
		TestWorld.reset();
		MachineScene cell = new MachineScene(ElementallovesongModBlocks.ELECTROLYZER).put(0, ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS, 1);
		cell.tick(1);
		assertEquals(1, cell.count(0));
		assertTrue(cell.slot(2).m_7993_().m_41619_());
	}

	@Test
	void outputComesAfterTheFullTimeAndReplacesWhatTheSlotHeld() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.BALLMILL).put(0, ElementallovesongModItems.BASALTCRUSHED, 1).put(1, ElementallovesongModItems.OBSIDIANDUST, 5);
		// One tick short of 900, the input is still in slot 0 and the five obsidian dust are
		// untouched: nothing comes out early.
		m.tick(899);
		assertEquals(1, m.count(0));
		assertSame(ElementallovesongModItems.OBSIDIANDUST.get(), m.item(1));
		// The 900th tick finishes the job, and the product overwrites slot 1 instead of merging.
		// The 5 obsidian dust become 2 basalt dust.
		m.tick(1);
		assertTrue(m.slot(0).m_7993_().m_41619_());
		assertSame(ElementallovesongModItems.BASALTDUST.get(), m.item(1));
		assertEquals(2, m.count(1));
	}

	@Test
	void aSecondJobAddsToTheProductOfTheFirst() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.JAWCRUSHER).put(0, ElementallovesongModItems.GRANITECRUSHED, 2);
		// 1802 ticks covers two 900-tick jobs with 2 to spare. Each job turns one granite crushed
		// into 2 granite dust, so slot 1 ends with 4.
		m.tick(1802);
		assertTrue(m.slot(0).m_7993_().m_41619_());
		assertSame(ElementallovesongModItems.GRANITE_DUST.get(), m.item(1));
		assertEquals(4, m.count(1));
	}

	@Test
	void twoPlayersEachRunTheirOwnMachineAtOnce() {
		MachineScene tank = new MachineScene(ElementallovesongModBlocks.FLOTATIONTANK).put(0, ElementallovesongModItems.GRANITE_DUST, 1).put(1, Items.f_42447_, 1);
		// The second scene has its own player and a block at x = -1, so both tanks run on the same
		// server ticks. Its diorite input yields a different concentrate, which shows the two jobs
		// don't mix.
		MachineScene otherTank = new MachineScene(ElementallovesongModBlocks.FLOTATIONTANK, "Second miner", new BlockPos(-1, 64, 0)).put(0, ElementallovesongModItems.DIORITE_DUST, 1).put(1, Items.f_42447_, 1);
		tank.tick(200);
		assertSame(ElementallovesongModItems.SILICON_CONCENTRATE.get(), tank.item(2));
		assertSame(ElementallovesongModItems.CALCIUM_CONCENTRATE.get(), otherTank.item(2));
		// The leacher pair reuses both positions and players, so the world is cleared before they
		// are placed.
		TestWorld.reset();
		MachineScene leacher = new MachineScene(ElementallovesongModBlocks.ACIDLEACHER).put(0, ElementallovesongModItems.ALUMINUM_POTASSIUM_TAILINGS, 1).put(1, ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET, 1);
		MachineScene otherLeacher = new MachineScene(ElementallovesongModBlocks.ACIDLEACHER, "Second miner", new BlockPos(-1, 64, 0)).put(0, ElementallovesongModItems.CALCIUM_CONCENTRATE, 1).put(1, ElementallovesongModItems.SULFURIC_ACID_BUCKET, 1);
		leacher.tick(450);
		assertSame(ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS.get(), leacher.item(2));
		assertSame(ElementallovesongModItems.CALCIUM_SULFATE_SOLUTIONS.get(), otherLeacher.item(2));
	}

	@Test
	void inputTakenOutDuringTheWaitGivesNoProduct() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.BALLMILL).put(0, ElementallovesongModItems.TUFFCRUSHED, 1);
		m.tick(10);
		// Slot 0 is emptied ten ticks into the job. Even after 900 more ticks, past the full time,
		// slot 1 stays empty.
		m.slot(0).m_5852_(ItemStack.f_41583_);
		m.tick(900);
		assertTrue(m.slot(1).m_7993_().m_41619_());
	}

	@Test
	void shiftClickMovesAnInputStackIntoItsSlotAndTheProductOut() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.JAWCRUSHER);
		m.player.m_150109_().m_6836_(0, new ItemStack(ElementallovesongModItems.GRANITECRUSHED.get(), 5));
		m.menu.m_7648_(m.player, 2 + 27); // the first hotbar slot: after the machine's two slots and the main inventory's 27
		assertSame(ElementallovesongModItems.GRANITECRUSHED.get(), m.item(0));
		assertEquals(5, m.count(0));
		assertTrue(m.player.m_150109_().m_8020_(0).m_41619_());
		m.tick(900);
		// After one 900-tick job on the five granite crushed, shift-clicking slot 1 moves its 2
		// granite dust into the player's inventory.
		m.menu.m_7648_(m.player, 1);
		assertTrue(m.slot(1).m_7993_().m_41619_());
		assertEquals(2, m.player.m_150109_().m_18947_(ElementallovesongModItems.GRANITE_DUST.get()));
	}

	@Test
	void menuClosesWhenThePlayerWalksAwayAndTheMachineWaits() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.JAWCRUSHER);
		// At x = 20 the player is 19 blocks from the machine at x = 1. After one tick their open
		// menu is their inventory menu again.
		m.player.m_6034_(20, 64, 0);
		m.tick(1);
		assertSame(m.player.f_36095_, m.player.f_36096_);
		// The scene still holds the closed menu, and items put through its slot do reach the
		// machine, yet with no one using it 900 ticks pass with no job.
		m.put(0, ElementallovesongModItems.CALCITECRUSHED, 1);
		m.tick(900);
		assertEquals(1, m.count(0));
		assertTrue(m.slot(1).m_7993_().m_41619_());
	}

	@Test
	void brokenMachineDropsWhatItHeld() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.BALLMILL).put(1, ElementallovesongModItems.GRANITE_DUST, 3);
		assertInstanceOf(BallmillBlockEntity.class, TestWorld.level().m_7702_(MachineScene.POS));
		// Setting the block to air removes its block entity and spills slot 1's three granite dust
		// as one item entity.
		TestWorld.level().m_46597_(MachineScene.POS, Blocks.f_50016_.m_49966_());
		assertNull(TestWorld.level().m_7702_(MachineScene.POS));
		assertTrue(TestWorld.level().entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(ElementallovesongModItems.GRANITE_DUST.get()) && i.m_32055_().m_41613_() == 3));
		// The next tick sends the player back to their inventory menu, since the machine behind
		// the open one is gone.
		m.tick(1);
		assertSame(m.player.f_36095_, m.player.f_36096_);
	}

	@Test
	void machineKeepsItsContentsWhenItsChunkIsSavedAndLoaded() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.BALLMILL).put(0, ElementallovesongModItems.TUFFCRUSHED, 1).put(1, ElementallovesongModItems.GRANITE_DUST, 3);
		m.player.m_6915_();
		ServerLevel level = TestWorld.level();
		// The block entity is saved to a tag, dropped from the level, and rebuilt from that tag at
		// the same position, as a chunk unload and reload would do.
		CompoundTag saved = level.m_7702_(MachineScene.POS).m_187480_();
		level.m_46747_(MachineScene.POS);
		level.m_151523_(BlockEntity.m_155241_(MachineScene.POS, level.m_8055_(MachineScene.POS), saved));
		// A fresh right-click opens a menu on the rebuilt block entity. Its tuff input then runs,
		// and after 900 ticks tuff dust replaces the 3 granite dust.
		MachineScene loaded = new MachineScene(ElementallovesongModBlocks.BALLMILL);
		assertSame(ElementallovesongModItems.TUFFCRUSHED.get(), loaded.item(0));
		assertSame(ElementallovesongModItems.GRANITE_DUST.get(), loaded.item(1));
		assertEquals(3, loaded.count(1));
		loaded.tick(900);
		assertTrue(loaded.slot(0).m_7993_().m_41619_());
		assertSame(ElementallovesongModItems.TUFF_DUST.get(), loaded.item(1));
	}
}
