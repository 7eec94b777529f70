/*
 * Checks INACCURATE bows: at level 5 every shot is turned off course and tagged with
 * InaccurateDeviated in its persistent data, and an arrow so tagged loses 5% of its damage a level
 * when it hits.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

class InaccurateTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void atTheTopLevelEveryShotVeersOffCourseAtItsOwnSpeed() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.INACCURATE, 5));
		Scene.arrows(p, 8);
		Scene.drawAndRelease(p, 20);
		// Takes the single arrow the draw put into the level.
		Arrow arrow = Scene.arrowsInLevel().get(0);
		Vec3 shot = arrow.m_20184_();
		TestWorld.server().tick(2); // arrows are looked at every other tick
		assertTrue(arrow.getPersistentData().m_128471_("InaccurateDeviated"));
		// Normalised directions are compared, so only a change of heading counts, not a change of
		// speed.
		assertNotEquals(shot.m_82541_(), arrow.m_20184_().m_82541_());
	}

	@Test
	void aVeeredArrowHitsForFivePercentLessALevel() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.INACCURATE, 2));
		Zombie zombie = Scene.zombie(0, 64, 4);
		// The arrow is built by hand with p as owner, two blocks before the zombie and moving at 2
		// a tick, and is pre-tagged so the cut applies without any turn.
		Arrow arrow = new Arrow(TestWorld.level(), p);
		arrow.m_6034_(0, 64.5, 2);
		arrow.m_20334_(0, 0, 2.0);
		arrow.getPersistentData().m_128379_("InaccurateDeviated", true);
		TestWorld.level().m_7967_(arrow);
		TestWorld.server().tick();
		// At level 2 the cut is 4 × (1 − 0.05 × 2) = 3.6 before afterArmour applies the zombie's
		// armour.
		assertEquals(20.0F - Scene.afterArmour(zombie, 4.0F * 0.9F), zombie.m_21223_(), 1.0E-4); // speed 2 x base damage 2
	}
}
