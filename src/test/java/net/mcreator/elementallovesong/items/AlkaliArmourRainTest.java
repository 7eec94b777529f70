/*
 * Runs each of the twelve potassium, sodium oxide and lithium oxide armour procedures twice while
 * it rains. The first run is for a player under a roof, where no explosion may be recorded. The
 * second is for a player out in the open, where exactly one must be. Piece pairs each item with
 * its slot and a Procedure reference, so one loop covers all twelve. The explosion list is emptied
 * after each piece so the counts stay per piece.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.procedures.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;

/** The potassium, sodium oxide and lithium oxide armour procedures (nothing calls them, so they are called directly): rain sets a worn piece off only where it falls on the wearer. */
class AlkaliArmourRainTest {
	/**
	 * Matches the static execute(world, x, y, z, entity) shape shared by every listed procedure,
	 * so each one can be held as a method reference.
	 */
	private interface Procedure {
		void execute(LevelAccessor world, double x, double y, double z, Entity entity);
	}

	/**
	 * Ties an armour item to the slot it is worn in and to the procedure run for it.
	 */
	private record Piece(RegistryObject<Item> item, EquipmentSlot slot, Procedure procedure) {
	}

	/**
	 * Four slots for each of three materials, twelve pieces in all.
	 */
	private static final List<Piece> PIECES = List.of(
			new Piece(ElementallovesongModItems.POTASSIUM_ARMOR_HELMET, EquipmentSlot.HEAD, PotassiumArmorTouKuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.POTASSIUM_ARMOR_CHESTPLATE, EquipmentSlot.CHEST, PotassiumArmorXiongJiaShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.POTASSIUM_ARMOR_LEGGINGS, EquipmentSlot.LEGS, PotassiumArmorHuTuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.POTASSIUM_ARMOR_BOOTS, EquipmentSlot.FEET, PotassiumArmorXueZiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_HELMET, EquipmentSlot.HEAD, SodiumOxideArmorTouKuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_CHESTPLATE, EquipmentSlot.CHEST, SodiumOxideArmorXiongJiaShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_LEGGINGS, EquipmentSlot.LEGS, SodiumOxideArmorHuTuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_BOOTS, EquipmentSlot.FEET, SodiumOxideArmorXueZiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_HELMET, EquipmentSlot.HEAD, LithiumOxideArmorTouKuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_CHESTPLATE, EquipmentSlot.CHEST, LithiumOxideArmorXiongJiaShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_LEGGINGS, EquipmentSlot.LEGS, LithiumOxideArmorHuTuiShiJianMeiYouXiKeProcedure::execute),
			new Piece(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_BOOTS, EquipmentSlot.FEET, LithiumOxideArmorXueZiShiJianMeiYouXiKeProcedure::execute));

	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void rainSetsAPieceOffOnlyWhereItFallsOnTheWearer() {
		// Sets the level's raining flag directly, so no weather cycle has to pass.
		TestWorld.level().m_6106_().raining = true;
		// Placed once before the loop, so the same roof shelters every sheltered player.
		TestWorld.level().m_7731_(new BlockPos(0, 70, 0), Blocks.f_50069_.m_49966_(), 3); // a roof over (0, 64, 0)
		for (int i = 0; i < PIECES.size(); i++) {
			Piece piece = PIECES.get(i);
			// Each pass makes two new players with the index in their names, so no player is
			// reused between pieces.
			ServerPlayer sheltered = TestWorld.player("sheltered " + i);
			sheltered.m_8061_(piece.slot(), new ItemStack(piece.item().get()));
			// The coordinates passed are the roofed spot, so the procedure must find the wearer
			// sheltered.
			piece.procedure().execute(TestWorld.level(), 0, 64, 0, sheltered);
			assertTrue(TestWorld.level().explosions().isEmpty(), piece.item().getId() + " went off under the roof");
			ServerPlayer wet = TestWorld.player("wet " + i);
			// Five blocks along x from the roof, where nothing is overhead.
			wet.m_6034_(5, 64, 0);
			wet.m_8061_(piece.slot(), new ItemStack(piece.item().get()));
			piece.procedure().execute(TestWorld.level(), 5, 64, 0, wet);
			assertEquals(1, TestWorld.level().explosions().size(), piece.item().getId() + " in the rain");
			// Clearing the list here means the next piece starts from no explosions, so its
			// size-one check cannot count an earlier piece's blast.
			TestWorld.level().explosions().clear();
		}
	}
}
