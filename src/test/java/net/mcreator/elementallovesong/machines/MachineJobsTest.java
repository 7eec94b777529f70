/*
 * Runs each of the eight machines through one job and checks the slots afterwards. Every test
 * builds a MachineScene for a block, fills input slots with put, advances a number of ticks and
 * reads slots back by index. An empty input slot shows the input was used, and output slots show
 * the product, with the count checked where a recipe gives more than one. Tick counts differ per
 * machine, from 1 for the electrolyzer and settler to 900 for the jaw crusher, ball mill and
 * crystallizer.
 */
package net.mcreator.elementallovesong.machines;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.init.ElementallovesongModSounds;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

/** Each machine: opened by a right click, inputs put in, ticked, outputs read. */
class MachineJobsTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void acidLeacherLeachesTailingsIntoSolutionAndDropsSilica() {
		// put returns the scene, so fills chain: the tailings go in slot 0 and the acid bucket in
		// slot 1.
		MachineScene m = new MachineScene(ElementallovesongModBlocks.ACIDLEACHER).put(0, ElementallovesongModItems.ALUMINUMSILICON_TAILINGS, 1).put(1, ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET, 1);
		m.tick(450);
		assertTrue(m.slot(0).m_7993_().m_41619_());
		// After 450 ticks the acid bucket slot holds a different vanilla item and the solution
		// sits in slot 2.
		assertSame(Items.f_42446_, m.item(1));
		assertSame(ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS.get(), m.item(2));
		// The silica is not put in a slot but dropped into the level, so it is searched for among
		// item entities.
		assertTrue(TestWorld.level().entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(ElementallovesongModItems.RAW_SILICA.get())));
	}

	@Test
	void ballMillGrindsCrushedRockIntoTwoDust() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.BALLMILL).put(0, ElementallovesongModItems.TUFFCRUSHED, 1);
		m.tick(900);
		assertTrue(m.slot(0).m_7993_().m_41619_());
		assertSame(ElementallovesongModItems.TUFF_DUST.get(), m.item(1));
		// One crushed rock in gives two dust out, both in slot 1.
		assertEquals(2, m.count(1));
	}

	@Test
	void jawCrusherCrushesIntoTwoDust() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.JAWCRUSHER).put(0, ElementallovesongModItems.GRANITECRUSHED, 1);
		m.tick(900);
		// The machine must also have played its crushing sound during the run.
		assertTrue(TestWorld.level().sounds().stream().anyMatch(s -> s.sound() == ElementallovesongModSounds.JAW.get()));
		assertTrue(m.slot(0).m_7993_().m_41619_());
		assertSame(ElementallovesongModItems.GRANITE_DUST.get(), m.item(1));
		assertEquals(2, m.count(1));
	}

	@Test
	void crystallizerGivesCrystalAndPotassiumChlorideFromMixedSolution() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.CRYSTALLIZER).put(0, ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDES, 1);
		m.tick(900);
		assertTrue(m.slot(0).m_7993_().m_41619_());
		assertSame(ElementallovesongModItems.ALUMINUM_CHLORIDE_CRYSTAL.get(), m.item(1));
		// One mixed solution yields two products, crystal in slot 1 and solution in slot 2.
		assertSame(ElementallovesongModItems.POTASSIUM_CHLORIDESOLUTIONS.get(), m.item(2));
	}

	@Test
	void electrolyzerTurnsSolutionAndSodaBlockIntoIngotAtOnce() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.ELECTROLYZER).put(0, ElementallovesongModItems.MAGNESIUM_CHLORIDE_SOLUTIONS, 3).put(1, ElementallovesongModItems.SODIUM_CARBONATE_BLOCK, 2);
		// A single tick finishes a job: 3 solutions drop to 2, 2 blocks to 1, and one ingot
		// appears in slot 2.
		m.tick(1);
		assertEquals(2, m.count(0));
		assertEquals(1, m.count(1));
		assertSame(ElementallovesongModItems.MAGNESIUM_INGOT.get(), m.item(2));
		assertEquals(1, m.count(2));
	}

	@Test
	void flotationTankSplitsDustIntoConcentrateAndTailings() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.FLOTATIONTANK).put(0, ElementallovesongModItems.GRANITE_DUST, 1).put(1, Items.f_42447_, 1);
		m.tick(200);
		assertTrue(m.slot(0).m_7993_().m_41619_());
		// The second input is used with the dust, and its slot afterwards holds a different
		// vanilla item.
		assertSame(Items.f_42446_, m.item(1));
		assertSame(ElementallovesongModItems.SILICON_CONCENTRATE.get(), m.item(2));
		// The dust splits into concentrate in slot 2 and tailings in slot 3.
		assertSame(ElementallovesongModItems.ALUMINUM_POTASSIUM_TAILINGS.get(), m.item(3));
	}

	@Test
	void roastingFurnaceBurnsCalciteDustWithCokeIntoQuicklime() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.ROASTINGFURNACE).put(0, ElementallovesongModItems.CALCITEDUST, 1).put(1, ElementallovesongModItems.COKE, 1);
		m.tick(400);
		assertTrue(m.slot(0).m_7993_().m_41619_());
		// The quicklime lands in slot 1, where the coke was put, so the coke must have been used
		// up.
		assertSame(ElementallovesongModItems.QUICKLIME.get(), m.item(1));
	}

	@Test
	void settlerSeparatesSulfateSolutions() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.SETTLER).put(0, ElementallovesongModItems.POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATES, 2);
		m.tick(1);
		// One tick settles one of the two solutions, leaving 1 in the input slot.
		assertEquals(1, m.count(0));
		assertSame(ElementallovesongModItems.CALCIUM_SULFATE_SOLUTIONS.get(), m.item(1));
		assertSame(ElementallovesongModItems.POTASSIUM_SULFATE_SOLUTIONS.get(), m.item(2));
		m.player.m_6915_(); // closed before the next tick would settle the second one
	}
}
