/*
 * Checks that killing a mob with the cursed main-hand weapon multiplies its drops, adds extra
 * rolls of its loot table, tells the killer and turns a nearby mob against them. A second test
 * checks that the effect is switched off, with a message, once a second player is online. The
 * flesh helper adds up the stack sizes of the matching item entities lying in the level. The
 * assertions therefore count dropped items, not entities.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class PlunderTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static int flesh(ServerLevel level) {
		// Summing stack counts matters because one item entity can carry several items.
		return Scene.items(level, Items.f_42583_).stream().mapToInt(i -> i.m_32055_().m_41613_()).sum();
	}

	@Test
	void aKillMultipliesTheDropsAddsLootRollsAndDrawsMonsters() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = TestWorld.player("Plunderer");
		player.m_21008_(InteractionHand.MAIN_HAND, Scene.enchanted(Items.f_42388_, ElementallovesongModEnchantments.PLUNDER, 1));
		Zombie victim = Scene.spawn(EntityType.f_20501_, 1, 64, 0);
		Zombie onlooker = Scene.spawn(EntityType.f_20501_, 10, 64, 0);

		// A 1000-point hit from the player kills the zombie outright, and that kill is what
		// triggers the curse.
		victim.m_6469_(level.m_269111_().m_269075_(player), 1000);

		// the zombie's own drop (1 rotten flesh) twice at level I, and six more rolls of its table,
		// each already among the drops, so once more each
		assertEquals(1 + 1 + 6, flesh(level));
		assertTrue(Scene.said(player, "Got §e2 §6times loot"));
		// The onlooker, 10 blocks away, must now have the killer as its target.
		assertSame(player, onlooker.m_5448_());
	}

	@Test
	void withASecondPlayerOnlineItIsOff() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = TestWorld.player("Plunderer");
		TestWorld.player("Other");
		player.m_21008_(InteractionHand.MAIN_HAND, Scene.enchanted(Items.f_42388_, ElementallovesongModEnchantments.PLUNDER, 5));
		Zombie victim = Scene.spawn(EntityType.f_20501_, 1, 64, 0);
		victim.m_6469_(level.m_269111_().m_269075_(player), 1000);
		// Even at level 5, only the zombie's single ordinary drop is left.
		assertEquals(1, flesh(level));
		assertTrue(Scene.said(player, "disabled in multiplayer"));
	}
}
