/*
 * Checks the FIRE_CROSSBOW enchantment through the shared Scene helpers, with TestWorld reset
 * before each test. One test fires bolts from the held stack at a pile of sturdy zombies until one
 * is lit, then checks that zombie's burn time. The other expects no burn on a fire-resistant
 * target or on a plain melee hit.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class FireCrossbowTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aCrossbowBoltMaySetItsTargetAlight() {
		ItemStack crossbow = Scene.enchanted(Items.f_42717_, ElementallovesongModEnchantments.FIRE_CROSSBOW, 3);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, crossbow);
		Scene.arrows(p, 64);
		List<Zombie> targets = new ArrayList<>();
		// Twelve zombies share one spot and each gets 100 max health, so a bolt has several bodies
		// to strike and none dies before the roll succeeds.
		for (int i = 0; i < 12; i++) {
			Zombie z = Scene.zombie(0, 64, 5);
			Scene.maxHealth(z, 100);
			targets.add(z);
		}
		TestWorld.server().tick(40); // a target can be lit once per 40 of its own ticks
		// Up to twelve shots run, stopping as soon as any target reports m_6060_; at 85% a shot,
		// twelve failures in a row are very unlikely.
		for (int shot = 0; shot < 12 && targets.stream().noneMatch(z -> z.m_6060_()); shot++) {
			Scene.drawAndRelease(p, 25);
			assertTrue(CrossbowItem.m_40932_(crossbow));
			// useItem releases the loaded bolt, then three ticks run before the next check.
			p.f_8941_.useItem(InteractionHand.MAIN_HAND);
			TestWorld.server().tick(3);
			// Zeroing f_19802_ on every target between shots makes each round start from the same
			// state.
			targets.forEach(z -> z.f_19802_ = 0);
		}
		Zombie lit = targets.stream().filter(z -> z.m_6060_()).findFirst().orElseThrow(); // 85% at level 3
		// The upper bound 220 is 11 s at 20 ticks a second; the lower bound of 140 leaves room for
		// the burn to count down over the ticks run after the target was lit.
		assertTrue(lit.m_20094_() > 200 - 60 && lit.m_20094_() <= 220); // 11 s
	}

	@Test
	void fireResistantTargetsAndMeleeHitsAreNotLit() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42717_, ElementallovesongModEnchantments.FIRE_CROSSBOW, 3));
		Zombie resistant = Scene.zombie(0, 64, 3);
		resistant.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 1000));
		Zombie hit = Scene.zombie(1, 64, 0);
		TestWorld.server().tick(40);
		// Each round hurts the resistant zombie with a source from p and lands a melee hit on the
		// other zombie, giving ten chances for either to be lit.
		for (int i = 0; i < 10; i++) { // 85% a hit otherwise
			resistant.f_19802_ = 0;
			resistant.m_6469_(resistant.m_269291_().m_269418_(p, p), 1.0F);
			Scene.hit(p, hit);
		}
		assertFalse(resistant.m_6060_());
		assertFalse(hit.m_6060_());
	}
}
