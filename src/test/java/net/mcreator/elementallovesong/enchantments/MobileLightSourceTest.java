/*
 * Checks MOBILE_LIGHT_SOURCE, which keeps a light block at the wearer's spot. A stone row at y 63
 * from x 0 to 6 gives the player ground. After server ticks the tests look for the light at the
 * feet block, or one block higher when the feet block is solid. The light must follow the player
 * and go once the enchantment is off or the player dies, and solid blocks are left as they are.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class MobileLightSourceTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		// Stone under x 0..6 lets the player stand both at block (0,64,0) and at (5,64,0).
		for (int x = 0; x <= 6; x++)
			put(x, 63, 0, Blocks.f_50069_);
	}

	@Test
	void lightBlockFollowsThePlayerAndGoesWhenTheEnchantmentDoes() {
		ServerPlayer p = wearing("lamp", EquipmentSlot.MAINHAND, enchanted(Items.f_42390_, ElementallovesongModEnchantments.MOBILE_LIGHT_SOURCE, 1));
		TestWorld.server().tick(2);
		assertSame(Blocks.f_152480_, at(0, 64, 0));
		// Moving to (5.5,64,0.5) should move the light to block (5,64,0) and clear the old spot.
		p.m_6034_(5.5, 64, 0.5);
		TestWorld.server().tick(2);
		assertSame(Blocks.f_152480_, at(5, 64, 0));
		assertSame(Blocks.f_50016_, at(0, 64, 0));
		// Swapping in an unenchanted copy must remove the light within one tick.
		p.m_8061_(EquipmentSlot.MAINHAND, new net.minecraft.world.item.ItemStack(Items.f_42390_));
		TestWorld.server().tick();
		assertSame(Blocks.f_50016_, at(5, 64, 0));
	}

	@Test
	void lightIsPutBesideABlockThePlayerStandsInAndTakenAwayAtDeath() {
		put(0, 64, 0, Blocks.f_50069_);
		ServerPlayer p = wearing("miner", EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.MOBILE_LIGHT_SOURCE, 1));
		TestWorld.server().tick();
		assertSame(Blocks.f_152480_, at(0, 65, 0), "feet block taken, so the light goes above");
		// Death must remove the light above and leave the stone in the feet block untouched.
		p.m_6469_(p.m_269291_().m_269425_(), 100);
		assertSame(Blocks.f_50016_, at(0, 65, 0));
		assertSame(Blocks.f_50069_, at(0, 64, 0));
	}
}
