/*
 * Tests Unload the Armor, a weapon enchantment whose hit strips every armour piece from the target
 * and drops it into the world instead of doing damage. Against a target with no armour, the same
 * weapon hurts as usual.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class UnloadTheArmorTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHitKnocksOffAllArmourInsteadOfHurting() {
		ServerPlayer knight = TestWorld.player("knight");
		knight.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
		knight.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
		// Only three of the four armour slots are filled, so the empty leg slot checks that a gap
		// in the armour is handled.
		knight.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
		ServerPlayer squire = wearing("squire", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.UNLOAD_THE_ARMOR, 1));
		hit(squire, knight);
		// Every armour slot, including the one that was never filled, must end up empty.
		for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET))
			assertTrue(knight.m_6844_(slot).m_41619_(), slot.toString());
		// Collects the item of every dropped item entity in the level; containsAll still passes if
		// other drops are present too.
		List<Item> dropped = TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
		assertTrue(dropped.containsAll(List.of(Items.f_42468_, Items.f_42469_, Items.f_42471_)));
		// The target keeps its full 20 health, so the hit that stripped the armour did no damage.
		assertEquals(20.0F, knight.m_21223_());
	}

	@Test
	void anUnarmouredTargetIsHurtAsUsual() {
		ServerPlayer peasant = TestWorld.player("peasant");
		ServerPlayer squire = wearing("squire", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.UNLOAD_THE_ARMOR, 1));
		hit(squire, peasant);
		assertEquals(14.0F, peasant.m_21223_()); // 1 + 5 of an iron sword
	}
}
