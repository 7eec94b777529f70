/*
 * Checks THE_PUNISHMENT_OF_HEAVENLY_THUNDER on a held weapon: a hit calls one lightning bolt onto
 * the target, which on the next tick loses 5 more health and burns, and a target is struck at most
 * once per 150 of its own ticks. bolts counts LightningBolt entities in the level.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

class HeavenlyThunderTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static long bolts() {
		return TestWorld.level().entities().stream().filter(e -> e instanceof LightningBolt).count();
	}

	@Test
	void aHitCallsLightningDownOnTheTarget() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		// Starting f_19797_ at 200 gives the timing check a base; the second test then advances it
		// by 149 and by 150 to probe the limit.
		pillager.f_19797_ = 200;
		ServerPlayer p = wearing("thunderer", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.THE_PUNISHMENT_OF_HEAVENLY_THUNDER, 1));
		hit(p, pillager);
		assertEquals(1, bolts());
		float afterHit = pillager.m_21223_();
		// Zeroing f_19802_ before the tick lets the bolt's 5 damage show in full against the
		// health recorded after the hit.
		pillager.f_19802_ = 0;
		TestWorld.server().tick();
		assertEquals(afterHit - 5.0F, pillager.m_21223_(), 1e-4);
		assertTrue(pillager.m_6060_());
	}

	@Test
	void aTargetIsStruckAtMostOnceInSevenAndAHalfSeconds() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		pillager.f_19797_ = 200;
		ServerPlayer p = wearing("thunderer", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.THE_PUNISHMENT_OF_HEAVENLY_THUNDER, 1));
		hit(p, pillager);
		// 149 ticks after the strike is still under the 150 ticks of 7.5 s, so the next hit calls
		// no bolt.
		pillager.f_19797_ += 149;
		// Health is set back to 24 so the pillager survives the extra hits.
		pillager.m_21153_(24.0F);
		hit(p, pillager);
		assertEquals(1, bolts());
		// One more tick reaches 150, and the next hit calls a second bolt.
		pillager.f_19797_ += 1;
		hit(p, pillager);
		assertEquals(2, bolts());
	}
}
