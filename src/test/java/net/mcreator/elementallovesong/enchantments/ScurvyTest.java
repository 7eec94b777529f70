package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class ScurvyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		TestWorld.allowBleeding = true;
	}

	/** Hurts the wearer once every 3 seconds of its life until it bleeds; returns the Bleeding it got, or null. */
	private static MobEffectInstance hurtUntilBleeding(ServerPlayer p, float health, int tries) {
		// Stops once bleeding, so the returned effect is the first one given.
		for (int i = 0; i < tries && !p.m_21023_(ElementallovesongModMobEffects.BLEEDING.get()); i++) {
			// Adding 60 ticks to the wearer's age each try steps past the 3-second cooldown.
			p.f_19797_ += 60;
			p.f_19802_ = 0;
			// Health is restored before each hurt, so the threshold is tested at the same value
			// every try.
			p.m_21153_(health);
			p.m_6469_(p.m_269291_().m_269425_(), 1.0F);
			clearOtherBleeding(p);
		}
		return p.m_21124_(ElementallovesongModMobEffects.BLEEDING.get());
	}

	/** Any hurt may also start bleeding of BleedProcedure's own (level I to III, 10 to 15 s): that one is taken off again. */
	private static void clearOtherBleeding(ServerPlayer p) {
		MobEffectInstance b = p.m_21124_(ElementallovesongModMobEffects.BLEEDING.get());
		// Level-3 Scurvy gives amplifier 2 for 180 ticks, under 200, so it is kept; higher levels
		// give amplifiers above 2.
		if (b != null && b.m_19564_() <= 2 && b.m_19557_() >= 200)
			p.m_21195_(ElementallovesongModMobEffects.BLEEDING.get());
	}

	@Test
	void gettingHurtMakesTheWearerBleedByLevel() {
		ServerPlayer p = wearing("sailor", 0, EquipmentSlot.LEGS, enchanted(Items.f_42470_, ElementallovesongModEnchantments.SCURVY, 3));
		MobEffectInstance bleeding = hurtUntilBleeding(p, 20.0F, 80); // 35% a hurt at level 3
		assertNotNull(bleeding);
		// Amplifier 2 for enchantment level 3.
		assertEquals(2, bleeding.m_19564_());
		assertEquals(180, bleeding.m_19557_()); // 5 s + 2 s a level above the first
	}

	@Test
	void noBleedingAtFifteenPercentHealthOrWithinTheCooldown() {
		ServerPlayer low = wearing("low", 0, EquipmentSlot.LEGS, enchanted(Items.f_42470_, ElementallovesongModEnchantments.SCURVY, 5));
		assertNull(hurtUntilBleeding(low, 3.0F, 80)); // 3/20 is not above 15%
		// At x 5, apart from low.
		ServerPlayer fresh = wearing("fresh", 5, EquipmentSlot.LEGS, enchanted(Items.f_42470_, ElementallovesongModEnchantments.SCURVY, 5));
		for (int i = 0; i < 80; i++) { // a new player's first 3 seconds are the cooldown
			// The age is never advanced, so every hurt falls within the first 3 seconds.
			fresh.f_19802_ = 0;
			fresh.m_21153_(20.0F);
			fresh.m_6469_(fresh.m_269291_().m_269425_(), 1.0F);
			clearOtherBleeding(fresh);
		}
		assertFalse(fresh.m_21023_(ElementallovesongModMobEffects.BLEEDING.get()));
	}
}
