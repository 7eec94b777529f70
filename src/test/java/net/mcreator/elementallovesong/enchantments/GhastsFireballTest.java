/*
 * Checks the fireballshoot command tied to GHASTS_FIREBALL helmets. Commands go through the
 * server's CommandDispatcher with a CommandSourceStack for the player, and execute returns 1 when
 * fireballs launch and 0 when the call is refused. One test checks the number, owner and hits of
 * the fireballs and the hit message, another the 60-tick cooldown and the enchantment requirement,
 * and the last the explosion radius at level 1.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Items;

class GhastsFireballTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Counts every LargeFireball entity now in the test level.
	 */
	private static long fireballs() {
		return TestWorld.level().entities().stream().filter(e -> e instanceof LargeFireball).count();
	}

	@Test
	void theFireballshootCommandLaunchesOneFireballALevelThatHitsWhatItFlewAt() {
		ServerPlayer p = Scene.player(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.GHASTS_FIREBALL, 3));
		// The aimed-at zombie stands six blocks ahead at height 65.
		Zombie zombie = Scene.zombie(0, 65, 6);
		Zombie left = Scene.zombie(-1, 65, 6), right = Scene.zombie(1, 65, 6); // the spread may carry a fireball to one side
		CommandDispatcher<CommandSourceStack> commands = TestWorld.server().m_129892_().m_82094_();
		TestWorld.server().tick(41); // hit messages wait 40 ticks from the game's start, when this test runs first
		assertEquals(1, commands.execute("fireballshoot", new CommandSourceStack(p)));
		// Level 3 launches three fireballs, and m_19749_ of each must be p.
		assertEquals(3, fireballs());
		assertTrue(TestWorld.level().entities().stream().filter(e -> e instanceof LargeFireball).allMatch(f -> ((LargeFireball) f).m_19749_() == p));
		TestWorld.server().tick(10);
		// Ten ticks later, any of the three zombies below 20 health counts as struck, since the
		// spread is random.
		assertTrue(zombie.m_21223_() < 20.0F || left.m_21223_() < 20.0F || right.m_21223_() < 20.0F);
		assertFalse(TestWorld.level().explosions().isEmpty());
		// The player must receive a message containing the string from the middle zombie's
		// m_7755_.
		assertTrue(p.messages().stream().anyMatch(m -> m.getString().contains(zombie.m_7755_().getString())));
	}

	@Test
	void theCommandCoolsDownForSixtyTicksAndNeedsTheEnchantment() {
		ServerPlayer p = Scene.player(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.GHASTS_FIREBALL, 1));
		CommandDispatcher<CommandSourceStack> commands = TestWorld.server().m_129892_().m_82094_();
		assertEquals(1, commands.execute("fireballshoot", new CommandSourceStack(p)));
		// A second call in the same tick is refused with 0.
		assertEquals(0, commands.execute("fireballshoot", new CommandSourceStack(p)));
		// After 60 ticks the cooldown has run out and the command launches again.
		TestWorld.server().tick(60);
		assertEquals(1, commands.execute("fireballshoot", new CommandSourceStack(p)));
		ServerPlayer plain = TestWorld.player("Plain");
		// A player without the enchanted helmet is refused with 0.
		assertEquals(0, commands.execute("fireballshoot", new CommandSourceStack(plain)));
		// A source made with null makes execute throw IllegalArgumentException rather than return
		// 0.
		assertThrows(IllegalArgumentException.class, () -> commands.execute("fireballshoot", new CommandSourceStack(null))); // players only
	}

	@Test
	void aLevelOneFireballStillExplodes() {
		ServerPlayer p = Scene.player(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.GHASTS_FIREBALL, 1));
		Zombie zombie = Scene.zombie(0, 65, 6);
		Zombie left = Scene.zombie(-1, 65, 6), right = Scene.zombie(1, 65, 6);
		assertEquals(1, TestWorld.server().m_129892_().m_82094_().execute("fireballshoot", new CommandSourceStack(p)));
		// Ticks up to 40 times, stopping as soon as the first explosion is recorded.
		for (int i = 0; i < 40 && TestWorld.level().explosions().isEmpty(); i++)
			TestWorld.server().tick();
		assertEquals(1.0F, TestWorld.level().explosions().get(0).radius()); // power 0.5, at least 1
	}
}
