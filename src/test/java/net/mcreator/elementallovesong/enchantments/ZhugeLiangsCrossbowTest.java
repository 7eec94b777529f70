/*
 * Tests Zhuge Liang's Crossbow, whose shot turns into a volley of four arrows per level, with
 * extra arrows for Multishot and Piercing, all drawn from the player's arrows. Nothing fires when
 * too few arrows are carried. crossbowman marks a crossbow as loaded and gives the player arrows
 * in hotbar slot 1, fire uses the item through the player's game-mode handler as a click would,
 * and arrows lists the arrows in the level owned by one player.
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
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

class ZhugeLiangsCrossbowTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** A player holding the crossbow, loaded, with arrows in the hotbar. */
	private static ServerPlayer crossbowman(String name, ItemStack crossbow, int arrows) {
		// Marking the crossbow loaded here makes the first use fire a shot instead of starting to
		// load.
		CrossbowItem.m_40884_(crossbow, true);
		ServerPlayer p = wearing(name, 0, EquipmentSlot.MAINHAND, crossbow);
		// The arrows go in slot 1, beside the held crossbow.
		p.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, arrows));
		return p;
	}

	private static void fire(ServerPlayer p) {
		p.f_8941_.useItem(InteractionHand.MAIN_HAND);
	}

	private static List<AbstractArrow> arrows(ServerPlayer owner) {
		// Only arrows whose owner is this player are counted, so arrows from mobs or from other
		// players are left out.
		return TestWorld.level().entities().stream().filter(e -> e instanceof AbstractArrow a && a.m_19749_() == owner).map(e -> (AbstractArrow) e).toList();
	}

	@Test
	void aShotBecomesAVolleyOfFourALevel() {
		ServerPlayer p = crossbowman("zhuge", enchanted(Items.f_42717_, ElementallovesongModEnchantments.ZHUGE_LIANGS_CROSSBOW, 2), 20);
		fire(p);
		// Right after firing, 3 arrows exist; the rest of the volley follows over later ticks.
		assertEquals(3, arrows(p).size());
		TestWorld.server().tick(15);
		// At level 2 the volley comes to 4 × 2 = 8 arrows within 15 ticks.
		assertEquals(8, arrows(p).size());
		assertEquals(13, p.m_150109_().m_18947_(Items.f_42412_)); // the loaded bolt is one of the eight
	}

	@Test
	void multishotAndPiercingAddArrowsAndTooFewArrowsFireNothing() {
		ItemStack crossbow = enchanted(Items.f_42717_, ElementallovesongModEnchantments.ZHUGE_LIANGS_CROSSBOW, 1);
		crossbow.m_41663_(Enchantments.f_44959_, 1);
		crossbow.m_41663_(Enchantments.f_44961_, 2);
		ServerPlayer p = crossbowman("multi", crossbow, 20);
		fire(p);
		TestWorld.server().tick(20);
		assertEquals(8, arrows(p).size()); // 4 + 2 for Multishot + 2 for Piercing II
		// Each arrow's Piercing value is at least 2, so the crossbow's Piercing II reaches the
		// whole volley.
		assertTrue(arrows(p).stream().allMatch(a -> a.m_36796_() >= 2));
		ServerPlayer poor = crossbowman("poor", enchanted(Items.f_42717_, ElementallovesongModEnchantments.ZHUGE_LIANGS_CROSSBOW, 1), 2);
		fire(poor);
		TestWorld.server().tick(20);
		assertTrue(arrows(poor).isEmpty());
		assertEquals(2, poor.m_150109_().m_18947_(Items.f_42412_));
	}

	@Test
	void aSkeletonsArrowNearbyFiresNoVolleyAndCostsThePlayerNothing() {
		ServerPlayer p = crossbowman("bystander", enchanted(Items.f_42717_, ElementallovesongModEnchantments.ZHUGE_LIANGS_CROSSBOW, 1), 20);
		// This arrow's owner is a skeleton spawned 5 away, not the player.
		Arrow arrow = new Arrow(TestWorld.level(), mob(EntityType.f_20524_, 5));
		TestWorld.level().m_7967_(arrow);
		TestWorld.server().tick(20);
		assertTrue(arrows(p).isEmpty());
		assertEquals(20, p.m_150109_().m_18947_(Items.f_42412_));
		// The skeleton's arrow is not removed from the level.
		assertFalse(arrow.m_213877_()); // the skeleton's own arrow flies on
	}
}
