/*
 * Tests Strings of Arrows on a bow. One full draw fires a string of five arrows per level, three
 * at once and the rest two ticks apart. The string costs arrows from the inventory unless the bow
 * also has Infinity. shoot builds the archer, puts arrows in hotbar slot 1 and draws for 20 ticks.
 * arrows counts only projectiles owned by one player, so a skeleton's arrow is never counted.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

class StringsOfArrowsTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** A player with the bow in hand and arrows in the hotbar, who draws it for a second and lets go. */
	private static ServerPlayer shoot(ItemStack bow, int arrows) {
		ServerPlayer p = wearing("archer", 0, EquipmentSlot.MAINHAND, bow);
		// With zero arrows, slot 1 is left empty.
		if (arrows > 0)
			p.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, arrows));
		p.m_6672_(InteractionHand.MAIN_HAND);
		// 20 ticks of drawing make one second's full draw before the release.
		TestWorld.server().tick(20);
		p.m_21253_();
		return p;
	}

	private static List<AbstractArrow> arrows(ServerPlayer owner) {
		return TestWorld.level().entities().stream().filter(e -> e instanceof AbstractArrow a && a.m_19749_() == owner).map(e -> (AbstractArrow) e).toList();
	}

	@Test
	void oneShotBecomesAStringOfFiveArrowsALevelPaidInArrows() {
		ServerPlayer p = shoot(enchanted(Items.f_42411_, ElementallovesongModEnchantments.STRINGS_OF_ARROWS, 1), 16);
		assertEquals(3, arrows(p).size(), "the first three at once");
		// Four more ticks let the last two arrows, fired two ticks apart, appear.
		TestWorld.server().tick(4);
		assertEquals(5, arrows(p).size(), "the rest two ticks apart");
		assertEquals(10, p.m_150109_().m_18947_(Items.f_42412_)); // 5 for the string, 1 for the bow's own shot
	}

	@Test
	void tooFewArrowsShootNothingAndInfinityPaysNone() {
		// Level 2 costs ten arrows for the string plus one for the bow's own shot, more than the 9
		// held, so the test expects no arrow at all.
		ServerPlayer poor = shoot(enchanted(Items.f_42411_, ElementallovesongModEnchantments.STRINGS_OF_ARROWS, 2), 9);
		TestWorld.server().tick(20);
		assertTrue(arrows(poor).isEmpty());
		// The reset clears the first archer's world before the Infinity case.
		TestWorld.reset();
		ItemStack infinite = enchanted(Items.f_42411_, ElementallovesongModEnchantments.STRINGS_OF_ARROWS, 1);
		// Infinity is added on top, so with only 1 arrow held, all five arrows of the string must
		// still fly.
		infinite.m_41663_(Enchantments.f_44952_, 1);
		ServerPlayer rich = shoot(infinite, 1);
		TestWorld.server().tick(4);
		assertEquals(5, arrows(rich).size());
		assertTrue(arrows(rich).stream().allMatch(a -> a.f_36705_ == AbstractArrow.Pickup.CREATIVE_ONLY)); // as Infinity's own arrow
	}

	@Test
	void aSkeletonsArrowNearTheArcherSetsOffNoString() {
		ServerPlayer p = wearing("bystander", 0, EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.STRINGS_OF_ARROWS, 1));
		p.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 16));
		// An arrow owned by a skeleton at x = 5 is added near the archer. It must not set off a
		// string or take any of the 16 arrows.
		TestWorld.level().m_7967_(new Arrow(TestWorld.level(), mob(EntityType.f_20524_, 5)));
		TestWorld.server().tick(20);
		assertTrue(arrows(p).isEmpty());
		assertEquals(16, p.m_150109_().m_18947_(Items.f_42412_));
	}
}
