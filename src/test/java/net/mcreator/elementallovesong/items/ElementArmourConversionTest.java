/*
 * Starts each beryllium and boron armour procedure once for a player wearing the damaged,
 * enchanted source piece. It then runs 6801 server ticks and checks that every slot now holds the
 * matching oxide or trioxide piece, more damaged than before and with the same enchantment level.
 * Piece pairs the source and target items with their slot and procedure, so one loop sets up all
 * five wearers before a single long run of ticks.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.RegistryObject;

/**
 * The beryllium and boron armour procedures (their item classes are missing, so they are called directly): a worn piece
 * converts after its delay. The hydroxide pieces also deal erode damage, a damage type this version's data lacks.
 */
class ElementArmourConversionTest {
	/**
	 * The procedure is stored as a two-argument consumer because each listed execute takes only
	 * the level and the wearer.
	 */
	private record Piece(RegistryObject<Item> from, RegistryObject<Item> to, EquipmentSlot slot, BiConsumer<ServerLevel, ServerPlayer> procedure) {
	}

	private static final List<Piece> PIECES = List.of(
			new Piece(ElementallovesongModItems.BERYLLIUM_ARMOR_HELMET, ElementallovesongModItems.BERYLLIUM_OXIDE_ARMOR_HELMET, EquipmentSlot.HEAD, BerylliumArmorTouKuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.BERYLLIUM_ARMOR_CHESTPLATE, ElementallovesongModItems.BERYLLIUM_OXIDE_ARMOR_CHESTPLATE, EquipmentSlot.CHEST, BerylliumArmorXiongJiaShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.BORON_ARMOR_HELMET, ElementallovesongModItems.BORON_TRIOXIDE_ARMOR_HELMET, EquipmentSlot.HEAD, BoronArmorTouKuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.BORON_ARMOR_CHESTPLATE, ElementallovesongModItems.BORON_TRIOXIDE_ARMOR_CHESTPLATE, EquipmentSlot.CHEST, BoronArmorXiongJiaShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.BORON_ARMOR_LEGGINGS, ElementallovesongModItems.BORON_TRIOXIDE_ARMOR_LEGGINGS, EquipmentSlot.LEGS, BoronArmorHuTuiShiJianMeiYouXiKeProcedure::execute));

	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aWornDamagedPieceConvertsKeepingItsEnchantmentsAndLosingDurability() {
		// Every wearer is set up before any ticking, so one run of 6801 ticks serves all pieces
		// instead of one run per piece.
		ServerPlayer[] wearers = new ServerPlayer[PIECES.size()];
		for (int i = 0; i < wearers.length; i++) {
			ItemStack piece = new ItemStack(PIECES.get(i).from().get());
			// 50 damage is the baseline that the converted piece must exceed.
			piece.m_41721_(50);
			// Level 2 of one enchantment, which is checked as unchanged on the converted item.
			piece.m_41663_(Enchantments.f_44965_, 2);
			wearers[i] = TestWorld.player("wearer " + i);
			wearers[i].m_8061_(PIECES.get(i).slot(), piece);
			// Called with the piece already in its slot, which is the state the procedure runs
			// against.
			PIECES.get(i).procedure().accept(TestWorld.level(), wearers[i]);
		}
		// 6801 ticks are taken to be enough to pass the conversion delay of every piece.
		TestWorld.server().tick(6801);
		for (int i = 0; i < wearers.length; i++) {
			// The slot is read again because an ItemStack cannot change its item, so a converted
			// piece must be a new stack.
			ItemStack converted = wearers[i].m_6844_(PIECES.get(i).slot());
			assertSame(PIECES.get(i).to().get(), converted.m_41720_());
			assertTrue(converted.m_41773_() > 50, PIECES.get(i).to().getId() + " keeps only part of what durability was left: " + converted.m_41773_());
			assertEquals(2, converted.getEnchantmentLevel(Enchantments.f_44965_));
		}
	}
}
