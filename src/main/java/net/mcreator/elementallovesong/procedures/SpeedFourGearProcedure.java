/*
 * When a mob joins a level with a MobEffects.f_19596_ effect at level IV or higher, each item in
 * its main hand and armour slots gets a chance at one random enchantment. The join event passes
 * the level and entity to execute, which rolls once per filled slot against a base chance scaled
 * by a factor read from the item's id. It then picks uniformly from the enchantments that can be
 * applied at a table, keeping each applicable curse only 5% of the time. The rolled level is
 * merged into the stack's existing enchantments.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class SpeedFourGearProcedure {
	/**
	 * Chance per slot before the rarity factor; 0.67 × 1.5 for netherite is above 1, so those
	 * items always pass the roll.
	 */
	private static final double BASE_ENCHANT_CHANCE = 0.67;
	/**
	 * Each applicable curse is rolled separately with this chance every time a candidate list is
	 * built.
	 */
	private static final double CURSE_ENCHANT_CHANCE = 0.05;
	/**
	 * Inclusive range for the level roll, further capped by the enchantment's own maximum.
	 */
	private static final int MIN_LEVEL = 1;
	private static final int MAX_LEVEL = 5;
	/**
	 * The off hand is not listed, so it is never enchanted here.
	 */
	private static final EquipmentSlot[] EQUIP_SLOTS = {
			EquipmentSlot.MAINHAND, EquipmentSlot.HEAD,
			EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
	};

	@SubscribeEvent
	public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
		execute(event.getLevel(), event.getEntity());
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null) return;

		// Skipped when the level's m_5776_ check is true.
		if (entity instanceof LivingEntity livingEntity && !world.m_5776_()) {
			if (livingEntity instanceof Mob mob) {
				if (!livingEntity.m_21023_(MobEffects.f_19596_)) return;

				// Only mobs with Speed IV or higher get enchanted equipment
				int speedLevel = livingEntity.m_21124_(MobEffects.f_19596_).m_19564_() + 1;
				if (speedLevel <= 3) return;

				for (EquipmentSlot slot : EQUIP_SLOTS) {
					ItemStack equip = mob.m_6844_(slot);
					if (!equip.m_41619_()) {
						// For example, iron gives 0.67 × 1.0 = 0.67, leather 0.67 × 0.8 ≈ 0.54 and
						// diamond 0.67 × 1.2 ≈ 0.80.
						double finalChance = BASE_ENCHANT_CHANCE * getEquipmentRarityFactor(equip);
						RandomSource random = mob.m_217043_();

						if (random.m_188500_() <= finalChance) {
							List<Enchantment> validEnchants = getValidEnchants(equip, random);
							if (!validEnchants.isEmpty()) {
								Enchantment selectedEnchant = validEnchants.get(
										random.m_188503_(validEnchants.size()));
								int enchantLevel = getRandomEnchantLevel(selectedEnchant, equip, random);

								addEnchantToStack(equip, selectedEnchant, enchantLevel);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Tests substrings of the full id, namespace included, in the order shown, so an id containing
	 * both "wooden" and "gold" gets 0.8; ids matching none of them get 1.0.
	 */
	private static float getEquipmentRarityFactor(ItemStack stack) {
		ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		String idString = itemId.toString();

		if (idString.contains("wooden") || idString.contains("leather")) {
			return 0.8f;
		} else if (idString.contains("iron") || idString.contains("chainmail")) {
			return 1.0f;
		} else if (idString.contains("gold") || idString.contains("diamond")) {
			return 1.2f;
		} else if (idString.contains("netherite")) {
			return 1.5f;
		}
		return 1.0f;
	}

	/**
	 * Candidates are every registered enchantment that passes canApplyAtEnchantingTable for this
	 * stack; because curses are rolled on each call, two calls can return different lists.
	 */
	private static List<Enchantment> getValidEnchants(ItemStack stack, RandomSource random) {
		List<Enchantment> valid = new ArrayList<>();

		for (Enchantment enchant : ForgeRegistries.ENCHANTMENTS.getValues()) {
			if (enchant.canApplyAtEnchantingTable(stack)) {
				if (enchant.m_6589_()) {
					if (random.m_188500_() <= CURSE_ENCHANT_CHANCE) {
						valid.add(enchant);
					}
				} else {
					valid.add(enchant);
				}
			}
		}
		return valid;
	}

	/**
	 * An enchantment with maximum 3 gets a cap of 3 and a roll from 1 to 3; gold, diamond or
	 * netherite items then have a 30% chance of +1, which is limited by the enchantment's maximum
	 * rather than MAX_LEVEL, so it can reach 6 when that maximum is above 5.
	 */
	private static int getRandomEnchantLevel(Enchantment enchant, ItemStack stack, RandomSource random) {
		int maxPossibleLevel = enchant.m_6586_();
		int levelCap = Math.min(MAX_LEVEL, maxPossibleLevel);
		int baseLevel = random.m_188503_(levelCap - MIN_LEVEL + 1) + MIN_LEVEL;

		ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		String idString = itemId.toString();

		if (idString.contains("gold") || idString.contains("diamond") || idString.contains("netherite")) {
			if (random.m_188500_() <= 0.3) {
				baseLevel = Math.min(baseLevel + 1, maxPossibleLevel);
			}
		}

		return baseLevel;
	}

	/**
	 * An enchantment already on the stack keeps the higher of its old and new level; the stack's
	 * other enchantments are written back unchanged.
	 */
	private static void addEnchantToStack(ItemStack stack, Enchantment enchant, int level) {
		Map<Enchantment, Integer> existingEnchants = EnchantmentHelper.m_44831_(stack);

		if (existingEnchants.containsKey(enchant)) {
			level = Math.max(existingEnchants.get(enchant), level);
		}

		existingEnchants.put(enchant, level);
		EnchantmentHelper.m_44865_(existingEnchants, stack);
	}
}
