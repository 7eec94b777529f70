/*
 * Checks the End-key swap: with a mob under the crosshair, the client sends one packet and the
 * server exchanges items between the player's main hand and the mob. An armour item goes to the
 * matching armour slot, an empty hand takes the mob's held item, and nothing changes beyond reach,
 * with no target, while a screen is open or with no player. The tests set the crosshair target by
 * hand and count packets on ItemSwapKey.CHANNEL; Client.leave afterwards clears the key, target
 * and player.
 */
package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.elementallovesong.ItemSwapKey;
import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;

/**
 * ItemSwapKey reads the End key from GLFW, which in the stand-in answers from the client window's keys (standin.keyboard).
 */
class ItemSwapKeyTest {
	private static final int END = GLFW.GLFW_KEY_END;

	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@AfterEach
	void leave() {
		Client.leave();
	}

	/** A zombie holding the stack, 2 blocks in front of the player, under the crosshair. */
	private static Zombie lookedAt(ItemStack held, double z) {
		// The player stands at (0, 64, 0) facing +z, so z is the zombie's distance in front of it:
		// 2 is in reach, 8 is not.
		Zombie zombie = Client.spawn(EntityType.f_20501_, 0, 64, z);
		zombie.m_8061_(EquipmentSlot.MAINHAND, held);
		// The target is set directly, with no ray trace, so whatever the zombie's distance it
		// counts as under the crosshair.
		Client.MC.f_91077_ = new EntityHitResult(zombie);
		return zombie;
	}

	private static long swaps() {
		// The channel's log is not cleared between tests, so each test compares with a count taken
		// first.
		return ItemSwapKey.CHANNEL.delivered().size();
	}

	@Test
	void pressingEndSwapsTheHeldItemWithTheLookedAtMobsMainHand() {
		ServerPlayer player = Client.join("Swapper");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
		Zombie zombie = lookedAt(new ItemStack(Items.f_42383_), 2);

		// One tap: key down for one client tick, up for the next.
		Client.tap(END);

		assertSame(Items.f_42383_, player.m_21205_().m_41720_());
		assertSame(Items.f_42388_, zombie.m_21205_().m_41720_());
	}

	@Test
	void armourGoesToItsSlotAndAnEmptyHandTakesTheMobsItem() {
		ServerPlayer player = Client.join("Armourer");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42473_));
		Zombie zombie = lookedAt(new ItemStack(Items.f_42383_), 2);
		// The zombie also wears an item in its chest slot, which the player's held armour must
		// replace.
		zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));

		Client.tap(END);
		// The player's armour went to the zombie's chest slot and the chest item came to the
		// player's hand, while the zombie's main hand kept its item.
		assertSame(Items.f_42473_, zombie.m_6844_(EquipmentSlot.CHEST).m_41720_());
		assertSame(Items.f_42469_, player.m_21205_().m_41720_());
		assertSame(Items.f_42383_, zombie.m_21205_().m_41720_());

		// Emptying the player's hand sets up the second case, where the mob's held item moves over
		// and leaves the mob's hand empty.
		player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
		Client.tap(END);
		assertSame(Items.f_42383_, player.m_21205_().m_41720_());
		assertTrue(zombie.m_21205_().m_41619_());
	}

	@Test
	void nothingIsSwappedOutOfReachOrWithNobodyUnderTheCrosshair() {
		ServerPlayer player = Client.join("Reacher");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
		Zombie far = lookedAt(new ItemStack(Items.f_42383_), 8);
		long before = swaps();

		Client.tap(END);
		// the packet goes, but the server finds the zombie beyond reach (3 + 3 padding)
		assertEquals(before + 1, swaps());
		// The zombie still holds its own item, so the server changed nothing.
		assertSame(Items.f_42383_, far.m_21205_().m_41720_());

		// With no target under the crosshair the client sends no packet at all, so the count stays
		// one above the start.
		Client.MC.f_91077_ = null;
		Client.tap(END);
		assertEquals(before + 1, swaps());
		assertSame(Items.f_42388_, player.m_21205_().m_41720_());
	}

	@Test
	void holdingSwapsOnceAndAnOpenScreenHoldsTheSwapBack() {
		ServerPlayer player = Client.join("Holder");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
		Zombie zombie = lookedAt(new ItemStack(Items.f_42383_), 2);

		// The key is held down across three client ticks without a release.
		Client.MC.m_91268_().press(END);
		Client.MC.m_91398_();
		Client.MC.m_91398_();
		Client.MC.m_91398_();
		assertSame(Items.f_42383_, player.m_21205_().m_41720_()); // one swap, not three
		// Releasing and ticking once lets the next press count as a new press.
		Client.MC.m_91268_().release(END);
		Client.MC.m_91398_();

		// the key goes down, then a screen opens before the client ticks: no swap while it is open
		Client.MC.m_91268_().press(END);
		Client.MC.m_91152_(new Screen(Component.m_237113_("Chat")) {
		});
		Client.MC.m_91398_();
		// After the earlier swap the player still holds the zombie's old item, so this shows no
		// swap ran while the screen was open.
		assertSame(Items.f_42383_, player.m_21205_().m_41720_());
		Client.MC.m_91152_(null);
		// The key is still down, so once the screen closes the next tick swaps and both hands
		// return to how the test began.
		Client.MC.m_91398_();
		assertSame(Items.f_42388_, player.m_21205_().m_41720_());
		assertSame(Items.f_42383_, zombie.m_21205_().m_41720_());
	}

	@Test
	void withNoPlayerTheKeySendsNothing() {
		// No player joins, and the previous test's leave() has already detached any player, so
		// only the zombie under the crosshair is set up.
		lookedAt(new ItemStack(Items.f_42383_), 2);
		long before = swaps();
		Client.tap(END);
		// With a target but no player, the tap sends no packet.
		assertEquals(before, swaps());
	}
}
