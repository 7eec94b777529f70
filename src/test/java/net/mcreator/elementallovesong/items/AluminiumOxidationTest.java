/*
 * Checks a timed change of aluminium tools into their oxide form. Each test puts stacks in a
 * player's hand or inventory, advances the server with TestWorld.server().tick and reads back the
 * held or stored stack. Every check of the delay brackets it with two readings: 3990 ticks must
 * leave the tool as it was, and 10 or 20 more ticks must have replaced it. The tests also cover
 * what the replacement keeps, the ANTIOXIDANT enchantment, a tool lying in an inventory slot, and
 * a held slot that changes during the count.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

class AluminiumOxidationTest {
	/**
	 * JUnit runs this before every test method, so each test starts from TestWorld.reset() rather
	 * than from the players and ticks of the test before it.
	 */
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void heldAxeOxidisesAfter4000TicksKeepingEnchantmentsAnd74PercentOfItsDurability() {
		ServerPlayer player = TestWorld.player("miner");
		ItemStack axe = new ItemStack(ElementallovesongModItems.ALUMINUM_AXE.get());
		// The value 100 set here feeds the durability check at the end, where it is subtracted
		// from 623 before the 74% share is taken.
		axe.m_41721_(100);
		axe.m_41663_(Enchantments.f_44986_, 2);
		player.m_8061_(EquipmentSlot.MAINHAND, axe);
		// Stopping at 3990 leaves the tool just short of the change; the 20 ticks that follow
		// bring the total to 4010.
		TestWorld.server().tick(3990);
		assertSame(ElementallovesongModItems.ALUMINUM_AXE.get(), player.m_21205_().m_41720_());
		TestWorld.server().tick(20);
		ItemStack oxide = player.m_21205_();
		assertSame(ElementallovesongModItems.ALUMINUM_OXIDE_AXE.get(), oxide.m_41720_());
		// Worked through: (623 - 100) * 0.74f = 387.02, the cast truncates it to 387, so the oxide
		// axe must report 623 - 387 = 236.
		assertEquals(623 - (int) ((623 - 100) * 0.74f), oxide.m_41773_());
		// The level 2 put on the aluminium axe must still be on the new stack.
		assertEquals(2, oxide.getEnchantmentLevel(Enchantments.f_44986_));
	}

	@Test
	void antioxidantOrAToolLeftInTheBagDoesNotOxidise() {
		// Two players let one run cover both exemptions at once: an enchanted tool in the hand and
		// an unenchanted tool that is never held.
		ServerPlayer guarded = TestWorld.player("guarded"), packer = TestWorld.player("packer");
		ItemStack sword = new ItemStack(ElementallovesongModItems.ALUMINUM_SWORD.get());
		sword.m_41663_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), 1);
		guarded.m_8061_(EquipmentSlot.MAINHAND, sword);
		// Slot 5 is filled directly, so the pickaxe sits in the inventory and is never returned by
		// m_21205_.
		packer.m_150109_().m_6836_(5, new ItemStack(ElementallovesongModItems.ALUMINUM_PICKAXE.get()));
		TestWorld.server().tick(4010);
		assertSame(ElementallovesongModItems.ALUMINUM_SWORD.get(), guarded.m_21205_().m_41720_());
		assertSame(ElementallovesongModItems.ALUMINUM_PICKAXE.get(), packer.m_150109_().m_8020_(5).m_41720_());
	}

	@Test
	void switchingToAnotherPickaxeKeepsBothPickaxesOwnData() {
		ServerPlayer player = TestWorld.player("switcher");
		ItemStack first = new ItemStack(ElementallovesongModItems.ALUMINUM_PICKAXE.get());
		first.m_41721_(100);
		ItemStack second = new ItemStack(ElementallovesongModItems.ALUMINUM_PICKAXE.get());
		second.m_41663_(Enchantments.f_44984_, 3);
		player.m_150109_().m_6836_(0, first);
		player.m_150109_().m_6836_(1, second);
		// f_35977_ picks which inventory slot m_21205_ reads; the final assertion shows that after
		// it is set to 1, m_21205_ returns the stack from slot 1.
		player.m_150109_().f_35977_ = 0;
		// The 4010 ticks are split 2000 and 2010 between the two pickaxes, so neither is held long
		// enough for the change on its own.
		TestWorld.server().tick(2000);
		player.m_150109_().f_35977_ = 1;
		TestWorld.server().tick(2010);
		// assertSame needs the very same object in slot 0, not just an equal stack.
		assertSame(first, player.m_150109_().m_8020_(0));
		assertEquals(3, player.m_21205_().getEnchantmentLevel(Enchantments.f_44984_));
	}

	@Test
	void puttingTheAxeAwayAndBackStartsTheDelayAgain() {
		ServerPlayer player = TestWorld.player("fidget");
		player.m_150109_().m_6836_(0, new ItemStack(ElementallovesongModItems.ALUMINUM_AXE.get()));
		player.m_150109_().f_35977_ = 0;
		// The axe is held for 10 ticks, put away for 10, then held again; if the first 10 ticks
		// counted, 10 + 3990 = 4000 would already convert it, so the next assertion fails unless
		// the count restarts.
		TestWorld.server().tick(10);
		player.m_150109_().f_35977_ = 1;
		TestWorld.server().tick(10);
		player.m_150109_().f_35977_ = 0;
		TestWorld.server().tick(3990);
		assertSame(ElementallovesongModItems.ALUMINUM_AXE.get(), player.m_21205_().m_41720_());
		// The 20 extra ticks make 4010 since the axe came back, which is past the delay.
		TestWorld.server().tick(20);
		assertSame(ElementallovesongModItems.ALUMINUM_OXIDE_AXE.get(), player.m_21205_().m_41720_());
	}
}
