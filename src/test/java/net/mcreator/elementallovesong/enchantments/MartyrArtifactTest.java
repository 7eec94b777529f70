/*
 * Checks MARTYR_ARTIFACT through three deaths. A main-hand item already worn to its damage limit
 * kills its holder on the next tick, is gone rather than dropped, and sends messages to the holder
 * and to another player. Boots that also carry RAPID_CONSUMPTION warn first, then wear down over
 * 40-tick cycles and end the same way. A death from any other cause removes only the martyr item
 * from the drops. Scene.said and Scene.items are read after each event.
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class MartyrArtifactTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aWornOutMartyrItemTakesItsOwnerWithIt() {
		ServerPlayer player = TestWorld.player("Martyr");
		// A second player is present only to receive the broadcast line that names Martyr.
		ServerPlayer witness = TestWorld.player("Witness");
		ItemStack sword = Scene.enchanted(Items.f_42388_, ElementallovesongModEnchantments.MARTYR_ARTIFACT, 1);
		sword.m_41721_(sword.m_41776_()); // worn to its limit, as the mod's wear procedures leave it
		player.m_21008_(InteractionHand.MAIN_HAND, sword);

		TestWorld.server().tick();

		assertTrue(player.m_21224_());
		assertTrue(player.m_21205_().m_41619_());
		assertTrue(Scene.said(player, "Your martyr tool shattered"));
		assertTrue(Scene.said(witness, "Martyr was consumed by the martyr artifact"));
		// No item entity of the sword's kind may remain, so the shattered item is not dropped with
		// the body.
		assertTrue(Scene.items(TestWorld.level(), Items.f_42388_).isEmpty());
	}

	@Test
	void rapidConsumptionWearsItDownEvery40TicksAndWarnsFirst() {
		ServerPlayer player = TestWorld.player("Synergy");
		ItemStack boots = Scene.enchanted(Items.f_42475_, ElementallovesongModEnchantments.MARTYR_ARTIFACT, 1);
		boots.m_41663_(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get(), 1);
		// The 80 ticks below span two 40-tick cycles, enough to wear off the 2 points left before
		// the limit.
		boots.m_41721_(boots.m_41776_() - 2);
		player.m_8061_(EquipmentSlot.FEET, boots);
		TestWorld.server().tick();
		// The very first tick already brings the low-durability warning and the note that the two
		// enchantments act together.
		assertTrue(Scene.said(player, "durability below §e2%"));
		assertTrue(Scene.said(player, "resonates with Rapid Consumption"));
		TestWorld.server().tick(80);
		assertTrue(player.m_21224_());
		assertTrue(player.m_6844_(EquipmentSlot.FEET).m_41619_());
	}

	@Test
	void anyOtherDeathDestroysTheMartyrItemsButNotTheRest() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = TestWorld.player("Fallen");
		player.m_21008_(InteractionHand.MAIN_HAND, Scene.enchanted(Items.f_42388_, ElementallovesongModEnchantments.MARTYR_ARTIFACT, 1));
		// Three of another item stand for the rest of the inventory and must still drop, as one
		// stack entity.
		player.m_150109_().m_36054_(new ItemStack(Items.f_42415_, 3));
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 1, 64, 0);
		// A 1000-point hit sourced from the zombie is a death by other means than wear, so no
		// martyr message is expected.
		player.m_6469_(level.m_269111_().m_269333_(zombie), 1000);
		assertTrue(player.m_21224_());
		assertTrue(Scene.items(level, Items.f_42388_).isEmpty());
		assertEquals(1, Scene.items(level, Items.f_42415_).size());
		assertFalse(Scene.said(player, "martyr"));
	}
}
