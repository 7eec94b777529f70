/*
 * Checks how ominous gear changes the way illagers, iron golems and villagers treat a player. The
 * tests spawn mobs at set distances, have the player strike or interact with them, and read each
 * mob's target, the damage result and an attribute value. spawn is also used by IllusionGearTest
 * and PiglinBarterTest.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

class OminousGearTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	/**
	 * Creates the entity from its type, places it at height 64 on the given x and z, and adds it
	 * to the test level before returning it.
	 */
	static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
		T e = type.m_20615_(TestWorld.level());
		e.m_6034_(x, 64, z);
		TestWorld.level().m_7967_(e);
		return e;
	}

	@Test
	void illagersCannotHurtTheWearerUntilHeStrikesOne() {
		ServerPlayer wearer = TestWorld.player("captain"), plain = TestWorld.player("plain");
		wearer.m_8061_(EquipmentSlot.HEAD, new ItemStack(ElementallovesongModItems.OMINOUS_ARMOR_HELMET.get()));
		Pillager pillager = spawn(EntityType.f_20513_, 2, 0);
		Vindicator vindicator = spawn(EntityType.f_20493_, 6, 0);
		// A false result means the hit was refused, and the unchanged health of 20 confirms no
		// damage got through.
		assertFalse(wearer.m_6469_(wearer.m_269291_().m_269333_(pillager), 5));
		assertEquals(20, wearer.m_21223_());
		// A player without the helmet takes the same hit from the same pillager, so the refusal is
		// due to the helmet.
		assertTrue(plain.m_6469_(plain.m_269291_().m_269333_(pillager), 5));
		wearer.m_5706_(pillager);
		// striking an illager lifts the protection and turns the illagers around against him
		assertSame(wearer, vindicator.m_5448_());
		// After the strike the same hit from the same pillager lands and health drops below 20.
		assertTrue(wearer.m_6469_(wearer.m_269291_().m_269333_(pillager), 5));
		assertTrue(wearer.m_21223_() < 20);
	}

	@Test
	void protectionReturnsWithTheThirtySecondReset() {
		ServerPlayer wearer = TestWorld.player("captain");
		wearer.m_8061_(EquipmentSlot.FEET, new ItemStack(ElementallovesongModItems.OMINOUS_ARMOR_BOOTS.get()));
		Pillager pillager = spawn(EntityType.f_20513_, 2, 0);
		wearer.m_5706_(pillager);
		// 600 ticks is thirty seconds at the game's 20 ticks per second; f_19802_ is then set to 0
		// before the test hit.
		TestWorld.server().tick(600);
		wearer.f_19802_ = 0;
		assertFalse(wearer.m_6469_(wearer.m_269291_().m_269333_(pillager), 5));
	}

	@Test
	void anOminousToolInHandSendsNearbyIllagersAtTheMobItHits() {
		ServerPlayer player = TestWorld.player("captain");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ElementallovesongModItems.OMINOUS_SWORD.get()));
		Zombie zombie = spawn(EntityType.f_20501_, 2, 0);
		// near is 8 blocks from the player and far is 40, so only near should join in against the
		// zombie.
		Pillager near = spawn(EntityType.f_20513_, 8, 0), far = spawn(EntityType.f_20513_, 40, 0);
		player.m_5706_(zombie);
		assertSame(zombie, near.m_5448_());
		assertNull(far.m_5448_());
	}

	@Test
	void ironGolemsWithin16BlocksTurnOnTheWearer() {
		ServerPlayer wearer = TestWorld.player("captain");
		wearer.m_8061_(EquipmentSlot.CHEST, new ItemStack(ElementallovesongModItems.OMINOUS_ARMOR_CHESTPLATE.get()));
		// near stands 10 blocks away along x and far 30 blocks along z, on either side of the
		// 16-block range.
		IronGolem near = spawn(EntityType.f_20460_, 10, 0), far = spawn(EntityType.f_20460_, 0, 30);
		TestWorld.server().tick(20);
		assertSame(wearer, near.m_5448_());
		assertNull(far.m_5448_());
	}

	@Test
	void villagersRefuseTheWearerAndComeAtHim() {
		ServerPlayer wearer = TestWorld.player("captain"), plain = TestWorld.player("plain");
		wearer.m_8061_(EquipmentSlot.LEGS, new ItemStack(ElementallovesongModItems.OMINOUS_ARMOR_LEGGINGS.get()));
		Villager villager = spawn(EntityType.f_20492_, 1, 0), other = spawn(EntityType.f_20492_, -1, 0);
		plain.m_36157_(other, InteractionHand.MAIN_HAND);
		assertNull(other.m_5448_());
		// A villager the plain player interacts with keeps no target and an m_22115_ value of 0.5.
		assertEquals(0.5, other.m_21051_(Attributes.f_22279_).m_22115_());
		wearer.m_36157_(villager, InteractionHand.MAIN_HAND);
		assertSame(wearer, villager.m_5448_());
		// After the wearer interacts, the villager targets him and its value drops from 0.5 to
		// 0.35.
		assertEquals(0.35, villager.m_21051_(Attributes.f_22279_).m_22115_());
	}
}
