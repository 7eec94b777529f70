/*
 * Checks that a player holding up an Old Block sword, with an empty off hand, takes half of a
 * player's hit and the sword loses one point of durability. Both players come from a freshly reset
 * test world. A listener on the Forge event bus gives swords a use time so that the raise can
 * happen. The second test checks three cases with no halving: an item in the off hand, fall damage
 * and magic damage.
 */
package net.mcreator.elementallovesong.mixins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Old Block: PlayerHurtMixin halves the damage to a player raising an Old Block sword with nothing in the off hand. */
class OldBlockTest {
	/** The game gives a sword no use time; the scene lets swords be raised, as a mod would through this event. */
	public static class RaiseSwords {
		/**
		 * Forge calls this for each item use that starts while the listener is registered.
		 */
		@SubscribeEvent
		public void onUseStart(LivingEntityUseItemEvent.Start event) {
			// 72000 ticks is long enough that the raise never runs out during a test.
			if (event.getItem().m_41720_() instanceof SwordItem)
				event.setDuration(72000);
		}
	}

	/**
	 * One instance is kept so that the same object can be unregistered after each test.
	 */
	private final RaiseSwords raiseSwords = new RaiseSwords();
	private ServerPlayer attacker, blocker;
	/**
	 * Kept so the tests can read the sword's wear after the hits.
	 */
	private ItemStack sword;

	@BeforeEach
	void scene() {
		TestWorld.reset();
		// Registered before the players act, so the first raise already gets its use time.
		MinecraftForge.EVENT_BUS.register(raiseSwords);
		attacker = TestWorld.player("Attacker");
		blocker = TestWorld.player("Blocker");
		sword = new ItemStack(Items.f_42383_);
		// Level 1 of the enchantment is the only level these tests use.
		sword.m_41663_(ElementallovesongModEnchantments.OLD_BLOCK.get(), 1);
		blocker.m_8061_(EquipmentSlot.MAINHAND, sword);
	}

	@AfterEach
	void removeListener() {
		// Without this, the listener would stay on the global bus and keep raising swords in test
		// classes that run later.
		MinecraftForge.EVENT_BUS.unregister(raiseSwords);
	}

	@Test
	void raisedSwordHalvesTheHit() {
		// The raise must begin before the hit, because the halving only applies while the sword is
		// up.
		blocker.m_6672_(InteractionHand.MAIN_HAND);
		blocker.m_6469_(blocker.m_269291_().m_269075_(attacker), 8.0F);
		// 20 − 8 / 2 = 16, so only half of the hit lands.
		assertEquals(16.0F, blocker.m_21223_());
		// One blocked hit costs the sword one point of durability.
		assertEquals(1, sword.m_41773_());
	}

	@Test
	void fullOffHandOrExcludedDamageIsNotBlocked() {
		// Any item in the off hand turns the halving off.
		blocker.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42411_));
		blocker.m_6672_(InteractionHand.MAIN_HAND);
		blocker.m_6469_(blocker.m_269291_().m_269075_(attacker), 8.0F);
		// 20 − 8 = 12, so the full hit landed.
		assertEquals(12.0F, blocker.m_21223_());

		blocker.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
		// This field is zeroed before each of the next two hits so that every hit counts in full:
		// 12 − 4 − 4 = 4.
		blocker.f_19802_ = 0;
		blocker.m_6469_(blocker.m_269291_().m_268989_(), 4.0F); // fall
		blocker.f_19802_ = 0;
		blocker.m_6469_(blocker.m_269291_().m_269425_(), 4.0F); // magic
		assertEquals(4.0F, blocker.m_21223_());
		// No durability was used, because none of the three hits was blocked.
		assertEquals(0, sword.m_41773_());
	}
}
