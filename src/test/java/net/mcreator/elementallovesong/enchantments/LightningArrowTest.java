/*
 * Checks LIGHTING_ARROW on a main-hand weapon. The archer either fires a real arrow that server
 * ticks carry into a zombie, or, through shotHits, applies the arrow's damage to the target
 * directly. The tests then read the target's health, whether it burns, the archer's chat messages,
 * and the LightningBolt entities gathered by bolts(). The bolt is expected two ticks after the
 * hit, and a leap to a second mob may follow but never to a player.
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
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;

class LightningArrowTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Lists the LightningBolt entities now in the level. It is called again after each tick
	 * because later ticks add the bolts.
	 */
	private static List<LightningBolt> bolts() {
		return TestWorld.level().entities().stream().filter(e -> e instanceof LightningBolt).map(e -> (LightningBolt) e).toList();
	}

	/** An arrow the archer shoots now strikes the target, as the arrow's hit does. */
	private static void shotHits(ServerPlayer archer, Zombie target) {
		// The arrow, owned by the archer, serves only as the direct source of the damage built
		// below. Its 2.0F matches the arrow's own 2 in the first test's sum.
		Arrow arrow = new Arrow(TestWorld.level(), archer);
		TestWorld.level().m_7967_(arrow);
		arrow.m_146870_();
		target.m_6469_(archer.m_269291_().m_269418_(arrow, archer), 2.0F);
	}

	@Test
	void arrowHitAddsLightningDamageAndABoltStrikesTheTarget() {
		ServerPlayer archer = wearing("archer", EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.LIGHTING_ARROW, 2));
		Zombie target = zombie(0.5, 64, 4.5);
		Arrow arrow = new Arrow(TestWorld.level(), archer);
		// Points the arrow at the zombie: the first and third arguments are the x and z gaps to
		// (0.5, 4.5), and the second is 0.
		arrow.m_6686_(0.5 - arrow.m_20185_(), 0, 4.5 - arrow.m_20189_(), 1.0F, 0);
		TestWorld.level().m_7967_(arrow);
		// Twenty ticks leave room for the flight, the hit and the bolt that comes two ticks after
		// it.
		TestWorld.server().tick(20);
		assertTrue(arrow.m_213877_(), "the arrow hit");
		// the arrow's 2 and 4 + 0.5 * 2 = 5 more; the bolt's 5 comes inside the hurt cooldown and lands the 3 it exceeds the arrow's 2 by;
		// zombie armour takes 1.6% and 2%
		assertEquals(20 - 7 * 0.984F - 3 * 0.98F, target.m_21223_(), 1e-3);
		assertTrue(target.m_6060_(), "set alight by the bolt");
		assertTrue(archer.messages().stream().anyMatch(m -> m.getString().contains("Lightning Arrow")));
	}

	@Test
	void boltComesTwoTicksAfterTheHitAtTheTarget() {
		ServerPlayer archer = wearing("archer", EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.LIGHTING_ARROW, 1));
		Zombie target = zombie(0.5, 64, 10.5);
		shotHits(archer, target);
		// One tick after the hit there is still no bolt; the second tick brings exactly one,
		// within 1.5 blocks of the target.
		TestWorld.server().tick();
		assertTrue(bolts().isEmpty());
		TestWorld.server().tick();
		assertEquals(1, bolts().size());
		assertTrue(bolts().get(0).m_20270_(target) < 1.5);
	}

	@Test
	void lightningOftenLeapsToANearbyMobButNeverToPlayers() {
		int chained = 0;
		for (int i = 0; i < 60; i++) { // 28% a hit at level 1: some of 60 chain
			// Each round sits 30 blocks further along z, so a leap can reach only the neighbour
			// placed 5 blocks from its own round's target.
			double z = i * 30;
			ServerPlayer archer = wearing("archer" + i, EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.LIGHTING_ARROW, 1));
			// The archer stands 2 blocks from the target and the bystander about 1, both nearer
			// than the neighbour, so a leap that could land on players would have one close at
			// hand.
			archer.m_6034_(0.5, 64, z);
			Zombie target = zombie(2.5, 64, z);
			Zombie neighbour = zombie(7.5, 64, z);
			ServerPlayer bystander = TestWorld.player("bystander" + i);
			bystander.m_6034_(2.5, 64, z + 1);
			shotHits(archer, target);
			// No server tick runs inside the loop, so the bolt that follows two ticks after a hit
			// never lands here; only a leap made during the hit itself can hurt the neighbour.
			if (neighbour.m_21223_() < 20)
				chained++;
			assertEquals(20, bystander.m_21223_(), 1e-6);
		}
		// At 28% per hit, the chance that none of 60 rounds chains is 0.72^60, about 3 in a
		// billion.
		assertTrue(chained > 0);
	}
}
