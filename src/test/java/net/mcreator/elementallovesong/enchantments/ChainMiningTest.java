/*
 * Tests that breaking one block with a chain-mining tool also breaks like blocks within a radius
 * set by the level, and that the chain is skipped for the wrong tool or a nearly worn one. Each
 * test places blocks with Scene in a freshly reset TestWorld, mines through the player's f_8941_,
 * then checks which positions are empty, the dropped items and the tool's wear.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class ChainMiningTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void breakingABlockBreaksItsLikeWithinTheLevelRadiusWithDropsAndExperience() {
		ItemStack pickaxe = Scene.enchanted(Items.f_42390_, ElementallovesongModEnchantments.CHAIN_MINING, 1);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, pickaxe);
		for (int x = 0; x < 3; x++)
			Scene.put(5 + x, 64, 0, Blocks.f_50652_); // a row of three cobblestone (stone breaks go to the stone-drop handler)
		Scene.put(7, 65, 1, Blocks.f_50652_); // diagonal to the far end: outside radius 1 of the middle
		Scene.put(6, 65, 0, Blocks.f_50090_); // another block, above the middle
		// The 200-tick budget only has to exceed the time to break the middle block; a positive
		// result means it broke.
		assertTrue(p.f_8941_.mine(new BlockPos(6, 64, 0), 200) > 0);
		assertTrue(TestWorld.level().m_46859_(new BlockPos(5, 64, 0)));
		assertTrue(TestWorld.level().m_46859_(new BlockPos(7, 64, 0)));
		// At level 1 the reach is 1 around the mined block, so this one stays even though it
		// touches the row's far end.
		assertFalse(TestWorld.level().m_46859_(new BlockPos(7, 65, 1)));
		// Inside the radius but of another kind: only blocks like the mined one join the chain.
		assertFalse(TestWorld.level().m_46859_(new BlockPos(6, 65, 0)));
		long stones = TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Blocks.f_50652_.m_5456_())).count();
		// One drop per broken block: the mined one and its two neighbours.
		assertEquals(3, stones);
		int xp = TestWorld.level().entities().stream().filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).m_20801_()).sum();
		assertEquals(0, xp); // cobblestone drops no experience, chained or not
		assertEquals(2 + 1 + 1, pickaxe.m_41773_()); // chained blocks and the first, and the pickaxe's own wear for the first
	}

	@Test
	void theWrongToolOrTooLittleDurabilityBreaksOnlyTheFirstBlock() {
		// Level 3 on a shovel still must not chain, so the tool kind blocks it, not the level.
		ItemStack shovel = Scene.enchanted(Items.f_42389_, ElementallovesongModEnchantments.CHAIN_MINING, 3);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, shovel);
		Scene.put(5, 64, 0, Blocks.f_50652_);
		Scene.put(6, 64, 0, Blocks.f_50652_);
		p.f_8941_.m_9280_(new BlockPos(5, 64, 0));
		assertFalse(TestWorld.level().m_46859_(new BlockPos(6, 64, 0)));
		ItemStack worn = Scene.enchanted(Items.f_42390_, ElementallovesongModEnchantments.CHAIN_MINING, 3);
		// Two uses left is fewer than the chain would need, so only the first block goes.
		worn.m_41721_(worn.m_41776_() - 2);
		p.m_8061_(EquipmentSlot.MAINHAND, worn);
		Scene.put(7, 64, 0, Blocks.f_50652_);
		p.f_8941_.m_9280_(new BlockPos(6, 64, 0));
		assertFalse(TestWorld.level().m_46859_(new BlockPos(7, 64, 0)));
	}
}
