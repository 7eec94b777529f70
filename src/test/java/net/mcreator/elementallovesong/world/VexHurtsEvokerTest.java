/*
 * Checks that a vex hurting an evoker grants the elementallovesong:contrary_to_natural_law
 * advancement to all players, near or far, while a vex hurting a pillager grants nothing.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vex;

class VexHurtsEvokerTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	private static boolean has(ServerPlayer p) {
		// Looks the advancement up by id on the server; m_8193_ on the player's progress is true
		// once every requirement group has a met criterion.
		Advancement a = TestWorld.server().m_129889_().m_136041_(new ResourceLocation("elementallovesong:contrary_to_natural_law"));
		return p.m_8960_().m_135996_(a).m_8193_();
	}

	@Test
	void aVexHurtingAnEvokerGivesEveryPlayerTheAdvancement() {
		ServerPlayer near = TestWorld.player("witness");
		ServerPlayer far = TestWorld.player("elsewhere");
		// This player is 5000 blocks away on x and z, so the test shows the grant does not depend
		// on distance.
		far.m_6034_(5000, 64, 5000);
		Vex vex = Mobs.add(EntityType.f_20491_, 1, 64, 0);
		Pillager pillager = Mobs.add(EntityType.f_20513_, 2, 64, 0);
		pillager.m_6469_(TestWorld.level().m_269111_().m_269333_(vex), 1.0F);
		assertFalse(has(near)); // not an evoker

		Evoker evoker = Mobs.add(EntityType.f_20568_, 3, 64, 0);
		evoker.m_6469_(TestWorld.level().m_269111_().m_269333_(vex), 1.0F);
		assertTrue(has(near));
		assertTrue(has(far));
	}
}
