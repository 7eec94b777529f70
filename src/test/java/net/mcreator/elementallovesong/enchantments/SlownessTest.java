/*
 * Tests both sides of the Slowness curse on boots. While worn, it lowers movement speed by level
 * and gives it back once the boots are gone. Hitting can slow the attacker, and hurts from undead
 * always slow the wearer. Speeds are measured against a 0.1 base: 0.065 at level 2 and 0.05 at
 * level 3. The last test checks that changing boots does not strip Slowness that came from a
 * potion.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SlownessTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void cursedBootsSlowTheWearerByLevel() {
		ServerPlayer p = wearing("slug", 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SLOWNESS, 2));
		// Ten ticks let the boots take effect before the speed is read.
		TestWorld.server().tick(10);
		assertEquals(0.065, p.m_21133_(Attributes.f_22279_), 1e-9); // -35% of the base
		p.m_8061_(EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SLOWNESS, 3));
		TestWorld.server().tick(10);
		assertEquals(0.05, p.m_21133_(Attributes.f_22279_), 1e-9); // -50%
		// With the boots slot emptied, a single tick must bring speed back to the full 0.1.
		p.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
		TestWorld.server().tick();
		assertEquals(0.1, p.m_21133_(Attributes.f_22279_), 1e-9);
	}

	@Test
	void hittingSometimesSlowsTheAttackerForLevelTimesThreeSeconds() {
		ServerPlayer target = TestWorld.player("target");
		target.m_6034_(1, 64, 0);
		MobEffectInstance slow = null;
		// The hit is chance-based, and a new wearer is made for each try. With 45% a hit, missing
		// all 60 tries has odds of 0.55^60, about 3 in 10^16.
		for (int i = 0; i < 60 && slow == null; i++) { // 45% a hit at level 3
			ServerPlayer p = wearing("slug" + i, 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SLOWNESS, 3));
			target.m_21153_(20.0F);
			hit(p, target);
			slow = p.m_21124_(MobEffects.f_19597_);
		}
		assertNotNull(slow);
		// Level 3 gives amplifier 2 and 180 ticks, the 9 seconds that level times three seconds
		// gives.
		assertEquals(2, slow.m_19564_());
		assertEquals(180, slow.m_19557_());
	}

	@Test
	void undeadHitsSlowTheWearerEveryTime() {
		ServerPlayer p = wearing("slug", 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SLOWNESS, 2));
		LivingEntity zombie = mob(EntityType.f_20501_, 1);
		p.m_6469_(p.m_269291_().m_269333_(zombie), 2.0F);
		MobEffectInstance slow = p.m_21124_(MobEffects.f_19597_);
		// A zombie's hit at level 2 gives amplifier 2 and 80 ticks on the first try, with no roll
		// to pass.
		assertEquals(2, slow.m_19564_());
		assertEquals(80, slow.m_19557_());
		ServerPlayer q = wearing("other", 5, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.SLOWNESS, 2));
		// A pillager as the source checks that this branch depends on the attacker being undead,
		// not on any mob hitting.
		q.m_6469_(q.m_269291_().m_269333_(mob(EntityType.f_20513_, 6)), 2.0F);
		assertFalse(q.m_21023_(MobEffects.f_19597_), "a pillager is not undead");
	}

	@Test
	void changingPlainBootsKeepsSlownessFromElsewhere() {
		ServerPlayer p = TestWorld.player("potion");
		// 600 ticks of Slowness come from outside the enchantment, and putting on plain boots must
		// leave that effect in place.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600));
		TestWorld.server().tick(10);
		p.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
		TestWorld.server().tick();
		assertTrue(p.m_21023_(MobEffects.f_19597_));
	}
}
