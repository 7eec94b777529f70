/*
 * Kills a player wearing BLAZE_CONSUME armour with 1000 damage, then inspects the level's block
 * map, nearby mobs and the wearer's messages. Fire must appear only on the layer above the floor
 * and inside the radius. Mobs within half that radius are hurt and set burning, other players are
 * spared, and no fire is left 100 ticks later. In the nether, soul fire appears one block higher
 * than the fire layer.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class BlazeConsumeTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static long fires(ServerLevel level) {
		// Counts fire by block state across the whole stored block map, not by probing chosen
		// positions.
		return level.blocks().values().stream().filter(s -> s.m_60713_(Blocks.f_50083_)).count();
	}

	@Test
	void wearersDeathSetsTheGroundAlightAndBurnsMobsNearby() {
		ServerLevel level = TestWorld.level();
		// The floor laid at y 63 gives the fire a surface at y 64 to sit on.
		Scene.floor(Blocks.f_50069_, 63, 12);
		ServerPlayer player = TestWorld.player("Blaze");
		player.m_8061_(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.BLAZE_CONSUME, 2));
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 2, 64, 0);

		player.m_6469_(level.m_269111_().m_269425_(), 1000);

		assertTrue(player.m_21224_());
		// radius 10 at level 2: fire only on the ground inside it
		assertTrue(fires(level) > 50);
		// Each fire's distance from (0, 64, 0) is checked against 100 = 10 × 10, so none lies
		// outside the level-2 circle or off the y-64 layer.
		assertTrue(level.blocks().entrySet().stream().filter(e -> e.getValue().m_60713_(Blocks.f_50083_)).allMatch(e -> e.getKey().m_123342_() == 64 && e.getKey().m_123331_(new BlockPos(0, 64, 0)) <= 100));
		assertEquals(16.0F, zombie.m_21223_(), 0.1); // 3 + 0.5 x 2, less the zombie's natural armour
		// Nine seconds at 20 ticks a second is 180 ticks.
		assertEquals(180, zombie.m_20094_()); // 5 + 2 x 2 seconds
		assertTrue(Scene.said(player, "corpse erupts in flames"));

		TestWorld.server().tick(100);
		// A hundred ticks later the block map holds no fire at all, and the wearer has been sent
		// the closing message.
		assertEquals(0, fires(level));
		assertTrue(Scene.said(player, "The flames have died out"));
	}

	@Test
	void damageReachesHalfTheRadiusWhichGrowsWithTheLevelAndSparesPlayers() {
		ServerLevel level = TestWorld.level();
		for (int lv = 1; lv <= 2; lv++) {
			// Resetting inside the loop gives each level its own fresh players, zombie and blocks,
			// so level 1's fire and damage cannot carry into level 2.
			TestWorld.reset();
			ServerPlayer dying = TestWorld.player("Dying" + lv);
			ServerPlayer bystander = TestWorld.player("Bystander" + lv);
			bystander.m_6034_(1, 64, 0);
			dying.m_8061_(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.BLAZE_CONSUME, lv));
			Zombie zombie = Scene.spawn(EntityType.f_20501_, 5, 64, 0);
			dying.m_6469_(level.m_269111_().m_269425_(), 1000);
			// radius 8 at level 1 reaches 4 blocks, radius 10 at level 2 reaches 5
			assertEquals(lv == 1 ? 20.0F : 16.0F, zombie.m_21223_(), 0.1); // less the natural armour
			// The bystander stands 1 block away, inside range at both levels, yet keeps full
			// health, so players are excluded from the damage.
			assertEquals(20.0F, bystander.m_21223_());
		}
	}

	@Test
	void inTheNetherSoulFireRisesAboveSomeOfTheFire() {
		// This test works in the nether level instead of TestWorld.level(), laying a 21 × 21 floor
		// at y 63 directly and registering the player with the server there before the armour and
		// the lethal damage.
		ServerLevel nether = TestWorld.server().m_129880_(net.minecraft.world.level.Level.f_46429_);
		for (int x = -10; x <= 10; x++)
			for (int z = -10; z <= 10; z++)
				nether.m_46597_(new BlockPos(x, 63, z), Blocks.f_50134_.m_49966_());
		ServerPlayer player = new ServerPlayer(nether, "Nether");
		player.m_6034_(0, 64, 0);
		TestWorld.server().addPlayer(player, nether);
		player.m_8061_(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.BLAZE_CONSUME, 1));
		player.m_6469_(nether.m_269111_().m_269425_(), 1000);
		// Soul fire at y 65 sits one block above the fire layer at y 64.
		assertTrue(nether.blocks().entrySet().stream().anyMatch(e -> e.getValue().m_60713_(Blocks.f_50084_) && e.getKey().m_123342_() == 65));
	}
}
