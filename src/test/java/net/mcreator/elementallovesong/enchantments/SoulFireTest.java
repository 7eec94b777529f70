/*
 * Tests the Soul Fire enchantment by right-clicking the top face of a block with an enchanted
 * item. Clicking open dirt must light fire above it, turn the dirt into soul soil and use one
 * point of durability. Soul sand must be kept as it is under the fire, and dirt with a block on
 * top of it must get nothing. Clicking stone must start a nearby scan that passes over covered
 * dirt and converts the neighbouring position instead. The same item without the enchantment must
 * change nothing.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class SoulFireTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** The player right-clicks the top of the block at pos with the main-hand item. */
	private static void useOnTop(ServerPlayer p, BlockPos pos) {
		// The hit point is the block's centre raised by half a block, which is the middle of its
		// top face. Direction.UP is given as the clicked face.
		p.f_8941_.m_7179_(p, TestWorld.level(), p.m_21205_(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false));
	}

	private static Block at(BlockPos pos) {
		// Reads only the block type at pos and ignores its state properties.
		return TestWorld.level().m_8055_(pos).m_60734_();
	}

	@Test
	void rightClickingDirtLightsSoulFireOnSoulSoil() {
		BlockPos ground = new BlockPos(0, 63, 0);
		put(ground, Blocks.f_50493_);
		ItemStack lighter = enchanted(Items.f_42409_, ElementallovesongModEnchantments.SOUL_FIRE, 1);
		ServerPlayer p = wearing("keeper", 1, EquipmentSlot.MAINHAND, lighter);
		useOnTop(p, ground);
		assertSame(Blocks.f_50084_, at(ground.m_7494_()));
		assertSame(Blocks.f_50136_, at(ground));
		// A successful lighting spends exactly one point of durability.
		assertEquals(1, lighter.m_41773_());
	}

	@Test
	void soulSandIsKeptAndAnOccupiedSpotLightsNothing() {
		BlockPos sand = new BlockPos(0, 63, 0);
		put(sand, Blocks.f_50135_);
		ServerPlayer p = wearing("keeper", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42409_, ElementallovesongModEnchantments.SOUL_FIRE, 1));
		useOnTop(p, sand);
		// The sand under the fire must be left as it is.
		assertSame(Blocks.f_50135_, at(sand));
		// The fire is still lit on top of the sand.
		assertSame(Blocks.f_50084_, at(sand.m_7494_()));
		BlockPos dirt = new BlockPos(5, 63, 0);
		put(dirt, Blocks.f_50493_);
		// Filling the space above the second dirt leaves nowhere for fire, so the click must leave
		// that dirt as it is.
		put(dirt.m_7494_(), Blocks.f_50493_);
		useOnTop(p, dirt);
		assertSame(Blocks.f_50493_, at(dirt));
	}

	@Test
	void onStoneTheNearbyScanSkipsCoveredDirt() {
		BlockPos stone = new BlockPos(0, 63, 0), covered = new BlockPos(-2, 63, -2);
		put(stone, Blocks.f_50069_);
		// Stone is placed below as well, so the clicked spot itself offers nothing to convert.
		put(stone.m_7495_(), Blocks.f_50069_);
		put(covered, Blocks.f_50493_);
		// Covering this dirt makes it unusable, so the scan must choose a different spot.
		put(covered.m_7494_(), Blocks.f_50069_);
		useOnTop(wearing("keeper", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42409_, ElementallovesongModEnchantments.SOUL_FIRE, 1)), stone);
		assertSame(Blocks.f_50493_, at(covered));
		// The neighbouring position receives the soil in place of the covered dirt.
		assertSame(Blocks.f_50136_, at(covered.m_122019_()));
		assertSame(Blocks.f_50084_, at(covered.m_122019_().m_7494_()));
	}

	@Test
	void withoutTheEnchantmentNothingChanges() {
		BlockPos ground = new BlockPos(0, 63, 0);
		put(ground, Blocks.f_50493_);
		ServerPlayer p = wearing("plain", 1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42409_));
		useOnTop(p, ground);
		// Confirms that nothing was placed above the dirt.
		assertTrue(TestWorld.level().m_46859_(ground.m_7494_()));
		assertSame(Blocks.f_50493_, at(ground));
	}
}
