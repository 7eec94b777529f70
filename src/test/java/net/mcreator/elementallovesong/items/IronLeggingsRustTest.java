/*
 * Checks that worn iron leggings turn into rusted leggings after a set time. The change keeps
 * their enchantments and a share of the durability they have left. Two exemptions are checked: the
 * ANTIOXIDANT enchantment, and leggings moved from the legs slot into the inventory. The timing is
 * bracketed as in the aluminium test, with 4800 ticks that must leave the leggings as they are and
 * 40 more that must change them.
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
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

class IronLeggingsRustTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void wornIronLeggingsRustAfter4800TicksKeeping80PercentOfTheirDurability() {
		ServerPlayer player = TestWorld.player("knight");
		ItemStack legs = new ItemStack(Items.f_42470_);
		legs.m_41721_(25);
		legs.m_41663_(Enchantments.f_44965_, 3);
		player.m_8061_(EquipmentSlot.LEGS, legs);
		// max is read from the iron stack before any change, so the expected value is based on the
		// iron piece's m_41776_.
		int max = legs.m_41776_();
		TestWorld.server().tick(4800);
		assertSame(Items.f_42470_, player.m_6844_(EquipmentSlot.LEGS).m_41720_());
		TestWorld.server().tick(40);
		ItemStack rusted = player.m_6844_(EquipmentSlot.LEGS);
		assertSame(ElementallovesongModItems.RUSTED_IRON_ARMOR_LEGGINGS.get(), rusted.m_41720_());
		// The leggings keep 80% of max - 25, truncated; for a max of 125 that would be 125 - (int)
		// (100 * 0.8F) = 45.
		assertEquals(max - (int) ((max - 25) * 0.8F), rusted.m_41773_());
		assertEquals(3, rusted.getEnchantmentLevel(Enchantments.f_44965_));
	}

	@Test
	void antioxidantLeggingsAndTakenOffLeggingsStayIron() {
		ServerPlayer guarded = TestWorld.player("guarded"), changer = TestWorld.player("changer");
		ItemStack legs = new ItemStack(Items.f_42470_);
		legs.m_41663_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), 1);
		guarded.m_8061_(EquipmentSlot.LEGS, legs);
		changer.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
		TestWorld.server().tick(100);
		// After 100 ticks worn, the changer's leggings are taken out of the slot and the same
		// stack is passed to m_36054_ on the inventory, then 4800 more ticks run.
		ItemStack carried = changer.m_6844_(EquipmentSlot.LEGS);
		changer.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
		changer.m_150109_().m_36054_(carried);
		TestWorld.server().tick(4800);
		assertSame(Items.f_42470_, guarded.m_6844_(EquipmentSlot.LEGS).m_41720_());
		// The legs slot stays empty and the inventory still holds exactly one iron piece, so being
		// moved did not trigger a change.
		assertTrue(changer.m_6844_(EquipmentSlot.LEGS).m_41619_());
		assertEquals(1, changer.m_150109_().m_18947_(Items.f_42470_));
	}
}
