/*
 * Adds extra illusioners to raids on the server, scaling how many appear, how they are armed and
 * how tough they are with the raid wave and world difficulty. onEntityJoinLevel is the entry
 * point. Each non-illusioner raider that joins a server level looks up or creates the RaidData for
 * its raid, resets the per-wave counter when the wave changes, then goes through
 * shouldSpawnIllusioner, calculateSpawnCount and spawnIllusioner in that order. spawnIllusioner
 * picks a spot with findSpawnPosition, registers the illusioner with the raid, arms it through
 * applyBowEnchants and safeEnchant, and adds particles. All raids share the static RAID_DATA map
 * and RANDOM, and the public getters read that map.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Raids {

	// ===== 配置类 =====
	private static final class Config {
		/**
		 * The fields are weight, maxPerWave, minWave, baseChance, waveIncreaseChance and
		 * maxWaveGrowth, in that order. The weights 2, 5 and 8 are also the keys in
		 * calculateSpawnCount, so changing a weight changes that difficulty's count bonus.
		 */
		static final DifficultyConfig EASY = new DifficultyConfig(2, 1, 1, 0.15, 1, 3);
		static final DifficultyConfig NORMAL = new DifficultyConfig(5, 3, 1, 0.25, 2, 5);
		static final DifficultyConfig HARD = new DifficultyConfig(8, 5, 1, 0.35, 3, 8);

		/**
		 * Half-width of the square around the raid center that findSpawnPosition samples.
		 */
		static final int SPAWN_RADIUS = 15;
		static final boolean ENABLE_PARTICLES = true;
		static final double LEADER_CHANCE = 0.2; // 20% 概率招募幻术师为队长
	}

	/**
	 * Per-difficulty tuning values. baseChance is a probability from 0 to 1, while
	 * waveIncreaseChance is in percentage points per wave past minWave, because
	 * calculateSpawnChance multiplies it by 0.01.
	 */
	private static class DifficultyConfig {
		final int weight;
		final int maxPerWave;
		final int minWave;
		final double baseChance;
		final int waveIncreaseChance;
		final int maxWaveGrowth;

		DifficultyConfig(int weight, int maxPerWave, int minWave, double baseChance,
				int waveIncreaseChance, int maxWaveGrowth) {
			this.weight = weight;
			this.maxPerWave = maxPerWave;
			this.minWave = minWave;
			this.baseChance = baseChance;
			this.waveIncreaseChance = waveIncreaseChance;
			this.maxWaveGrowth = maxWaveGrowth;
		}
	}

	/**
	 * Counters for one raid id, kept as long as the map entry lives. Only
	 * illusionerSpawnedThisWave resets, and only when startNewWave is called for a different wave.
	 */
	private static class RaidData {
		int raidId;
		int currentWave = 0;
		int illusionerSpawnedThisWave = 0;
		int totalIllusionerSpawned = 0;
		int extraIllusionerSpawned = 0;
		long startTime = System.currentTimeMillis();
		Set<UUID> illusionerIds = new HashSet<>();
		Map<Integer, Integer> waveIllusionerCount = new HashMap<>();

		void startNewWave(int wave) {
			this.currentWave = wave;
			this.illusionerSpawnedThisWave = 0;
		}

		/**
		 * Each call counts one spawn in the wave count, the raid total and the per-wave map;
		 * spawns after wave 5 also add to extraIllusionerSpawned.
		 */
		void recordIllusionerSpawn(UUID id) {
			illusionerIds.add(id);
			illusionerSpawnedThisWave++;
			totalIllusionerSpawned++;
			if (currentWave > 5)
				extraIllusionerSpawned++;
			waveIllusionerCount.put(currentWave, waveIllusionerCount.getOrDefault(currentWave, 0) + 1);
		}

		/**
		 * Cap on illusioners per wave: 1 up to wave 5, then 1 plus two for each wave beyond 5,
		 * topping out at 11. Wave 6 allows 3, wave 8 allows 7, and wave 10 or later allows 11.
		 */
		int getMaxForWave(int wave) {
			int base = 1;
			if (wave > 5) {
				base += Math.min((wave - 5) * 2, 10); // 后期每波多+2
			}
			return base;
		}
	}

	/**
	 * Keyed by the raid id from m_37781_. onEntityJoinLevel creates entries lazily, and only
	 * clearAllData removes them.
	 */
	private static final Map<Integer, RaidData> RAID_DATA = new ConcurrentHashMap<>();
	/**
	 * A single generator shared by every roll in this class: spawn, leader, gear, enchant and
	 * particle rolls.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * 检查附魔是否是弓类附魔 使用多重检测方法确保兼容性
	 */
	private static boolean isBowEnchantment(Enchantment enchantment) {
		// Three checks run in order and the first match wins: a fixed set of four enchantments,
		// then the BOW category, then whether m_6081_ accepts a fresh bow stack.
		if (enchantment == null) {
			return false;
		}

		// 方法1: 直接引用已知的弓附魔（原版）
		if (enchantment == Enchantments.f_44988_ || // 力量 Power
				enchantment == Enchantments.f_44989_ || // 冲击 Punch
				enchantment == Enchantments.f_44990_ || // 火矢 Flame
				enchantment == Enchantments.f_44952_) {// 无限 Infinity
			return true;
		}

		// 方法2: 检查附魔的 category 字段（模组通常会正确设置）
		if (enchantment.f_44672_ != null && enchantment.f_44672_ == EnchantmentCategory.BOW) {
			return true;
		}

		// 方法3: 创建一个测试弓并检查是否能应用该附魔
		// 这是确保兼容性的最后一道防线
		try {
			// An exception from any enchantment's check counts as not a bow enchantment, so one
			// entry cannot abort the registry scan.
			ItemStack testBow = new ItemStack(Items.f_42411_);
			return enchantment.m_6081_(testBow);
		} catch (Exception e) {
			// 如果出现异常，认为不是弓附魔
			return false;
		}
	}

	/**
	 * 获取所有弓类附魔（支持模组和原版）
	 */
	private static List<Enchantment> getBowEnchantments() {
		// Rebuilt by scanning the whole enchantment registry on every call. applyBowEnchants calls
		// it once per bow, so a leader spawn scans the registry twice.
		List<Enchantment> result = new ArrayList<>();

		// 遍历所有注册的附魔
		for (Enchantment enchantment : BuiltInRegistries.f_256876_) {
			if (isBowEnchantment(enchantment)) {
				result.add(enchantment);
			}
		}

		return result;
	}

	/**
	 * 安全地附魔（避免互斥冲突）
	 */
	private static void safeEnchant(ItemStack stack, Enchantment enchantment, int level) {
		// Null inputs or a level of zero or less leave the stack unchanged.
		if (stack == null || enchantment == null || level <= 0) {
			return;
		}

		// 检查是否已有该附魔
		if (EnchantmentHelper.m_44843_(enchantment, stack) > 0) {
			return;
		}

		// 检查互斥性
		for (Map.Entry<Enchantment, Integer> entry : stack.getAllEnchantments().entrySet()) {
			// The new enchantment goes on only if every enchantment already on the stack passes
			// m_44695_ against it; the first failure returns with no change.
			Enchantment existing = entry.getKey();
			if (!existing.m_44695_(enchantment)) {
				// 互斥，跳过
				return;
			}
		}

		// 安全应用附魔
		stack.m_41663_(enchantment, level);
	}

	/**
	 * 根据波次动态确定可用的弓类附魔
	 */
	private static void applyBowEnchants(ItemStack bow, int wave) {
		if (bow.m_41619_()) {
			return;
		}

		// 计算基础附魔等级
		int enchantLevel = Math.min(wave / 2 + 1, 5);

		// 后期加入高级附魔（第五波及以上）
		if (wave >= 5) {
			// The base level is wave / 2 + 1 capped at 5, plus one from wave 5 on. Wave 1 gives 1,
			// wave 3 gives 2, wave 5 gives 3 then 4, and wave 8 or later gives 5.
			enchantLevel = Math.min(enchantLevel + 1, 5);
		}

		// 优先从弓类附魔中选择（包括模组添加的）
		List<Enchantment> bowEnchants = getBowEnchantments();

		// 按优先级排序（原版附魔 > 模组附魔）
		bowEnchants.sort((a, b) -> {
			// Vanilla entries sort first by their description id prefix. List.sort is stable, so
			// ties keep registry order.
			boolean aIsVanilla = a.m_44704_().startsWith("enchantment.minecraft.");
			boolean bIsVanilla = b.m_44704_().startsWith("enchantment.minecraft.");
			if (aIsVanilla && !bIsVanilla)
				return -1;
			if (!aIsVanilla && bIsVanilla)
				return 1;
			return 0;
		});

		// 根据波次决定应用哪些弓类附魔
		List<Enchantment> selected = new ArrayList<>();
		int attempts = 0;

		// attempts counts every enchantment examined, not only successes, so the loop ends after
		// 11 are examined or 3 are selected.
		for (Enchantment ench : bowEnchants) {
			// 限制尝试次数避免无限循环
			if (attempts > 10 || selected.size() >= 3)
				break;

			// 根据波次和随机性决定是否应用
			double chance = switch (wave) {
				case 1, 2 -> 0.3 + RANDOM.nextDouble() * 0.3; // 第1-2波：30-60%
				case 3, 4 -> 0.5 + RANDOM.nextDouble() * 0.3; // 第3-4波：50-80%
				default -> 0.6 + RANDOM.nextDouble() * 0.3; // 第5波以上：60-90%
			};

			// The threshold is itself random within the wave's band and is drawn fresh for each
			// enchantment; for example, at wave 3 a value from 0.5 to 0.8 is compared with a
			// second uniform draw.
			if (RANDOM.nextDouble() < chance) {
				// 安全应用
				int lvl = Math.min(enchantLevel + RANDOM.nextInt(2), ench.m_6586_());
				safeEnchant(bow, ench, lvl);
				// The pick counts as selected even when safeEnchant left the bow unchanged, which
				// also suppresses the fallback below.
				selected.add(ench);
			}

			attempts++;
		}

		// 保底机制：如果什么都没选中，至少给个基础附魔
		if (selected.isEmpty()) {
			// Fallback used only when no roll succeeded; safeEnchant still skips it if it is
			// already present or clashes.
			int lvl = Math.min(enchantLevel, 5);
			safeEnchant(bow, Enchantments.f_44988_, lvl);
		}

		// 后期额外增加一些高级附魔
		if (wave >= 4 && RANDOM.nextFloat() < 0.4f) {
			// From wave 4, a 40% roll adds f_44986_ at the base level capped at 3; from wave 7, a
			// separate 15% roll adds f_44962_ at level 1.
			safeEnchant(bow, Enchantments.f_44986_, Math.min(enchantLevel, 3));
		}

		if (wave >= 7 && RANDOM.nextFloat() < 0.15f) {
			safeEnchant(bow, Enchantments.f_44962_, 1);
		}
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		System.out.println("[元素爱之歌] 幻术师袭击系统 v4.2 加载成功！");
		System.out.println("[元素爱之歌] 幻术师将适配模组添加的弓类附魔！");
		System.out.println("[元素爱之歌] 幻术师有 20% 几率成为队长！");
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
	}

	// ===== 核心逻辑 =====

	/**
	 * 获取袭击波次
	 * 使用 m_37771_() 获取当前波次（正在生成的波次）
	 */
	private static int getRaidWave(Raid raid) {
		// 正确使用 m_37771_() 获取当前波次
		int groupsSpawned = raid.m_37771_();

		// Adds one to the value from m_37771_, so waves are numbered from 1.
		return groupsSpawned + 1;
	}

	// ===== 事件处理器 =====
	@SubscribeEvent
	public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
		Entity entity = event.getEntity();

		// Illusioners are excluded, so only other raiders trigger spawns, and an illusioner
		// entering the level never adds more.
		if (!(entity instanceof Raider raider))
			return;
		if (entity instanceof Illusioner)
			return;

		Raid raid = raider.m_37885_();
		if (raid == null)
			return;

		Level level = entity.m_9236_();
		// Client-side levels return here, so the spawn logic runs only on the server.
		if (level.m_5776_())
			return;

		if (level instanceof ServerLevel serverLevel) {
			int wave = getRaidWave(raid);

			if (wave <= 0) {
				wave = 1; // 如果获取到0，默认设为第1波
			}

			int raidId = raid.m_37781_();

			// The first qualifying raider of a raid creates its record; later raiders in the same
			// raid share its counters.
			RaidData data = RAID_DATA.computeIfAbsent(raidId, k -> {
				RaidData d = new RaidData();
				d.raidId = raidId;
				return d;
			});

			// A raider from a new wave resets illusionerSpawnedThisWave; raiders of the same wave
			// keep it, so the per-wave cap holds across all of them.
			if (data.currentWave != wave) {
				data.startNewWave(wave);
			}

			Difficulty difficulty = level.m_46791_();
			DifficultyConfig config = getDifficultyConfig(difficulty);
			// Difficulties other than the three configured ones get no config, so no illusioners
			// spawn.
			if (config == null)
				return;

			if (shouldSpawnIllusioner(data, wave, config)) {
				int maxForWave = data.getMaxForWave(wave);
				if (data.illusionerSpawnedThisWave < maxForWave) {
					int count = calculateSpawnCount(data, wave, config);
					// Each loop pass records one spawn under a freshly generated UUID.
					for (int i = 0; i < count; i++) {
						spawnIllusioner(serverLevel, raid, raider, data);
						data.recordIllusionerSpawn(UUID.randomUUID());
					}
				}
			}
		}
	}

	@SubscribeEvent
	public static void onIllusionerDeath(LivingDeathEvent event) {
		LivingEntity entity = event.getEntity();
		if (!(entity instanceof Illusioner illusioner))
			return;

		Raid raid = illusioner.m_37885_();
		if (raid == null)
			return;

		// Removes the dying illusioner's id from illusionerIds for its raid; the spawn counters
		// stay as they are.
		RaidData data = RAID_DATA.get(raid.m_37781_());
		if (data != null) {
			data.illusionerIds.remove(illusioner.m_20148_());
		}
	}

	private static boolean shouldSpawnIllusioner(RaidData data, int wave, DifficultyConfig config) {
		if (wave < config.minWave)
			return false;

		// Gates in order: the wave must reach minWave, the wave cap must have room, then a roll
		// must pass against calculateSpawnChance.
		int max = data.getMaxForWave(wave);
		if (data.illusionerSpawnedThisWave >= max)
			return false;

		double chance = calculateSpawnChance(wave, config);
		return RANDOM.nextDouble() < chance;
	}

	private static double calculateSpawnChance(int wave, DifficultyConfig config) {
		double chance = config.baseChance;
		// Example: NORMAL at wave 3 gives 0.25 + (3 - 1) * 2 * 0.01 = 0.29; HARD at wave 7 gives
		// 0.35 + 0.18 + 0.15 = 0.68. The result is capped at 0.95.
		int waveBonus = (wave - config.minWave) * config.waveIncreaseChance;
		chance += waveBonus * 0.01;

		// 第5波以上大幅提高概率
		if (wave > 5) {
			chance += 0.15;
		}

		return Math.min(0.95, chance);
	}

	private static int calculateSpawnCount(RaidData data, int wave, DifficultyConfig config) {
		int base = 1;
		// 第5波以上每次生成更多幻术师
		if (wave >= 5) {
			// The base is 1 before wave 5, then 2 plus one for every two waves past 5: waves 5 and
			// 6 give 2, and wave 7 gives 3.
			base = 2 + (wave - 5) / 2;
		}
		// The weight picks the difficulty bonus: 1 for NORMAL, 2 for HARD, 0 for EASY. HARD at
		// wave 7 wants 3 + 2 = 5 and the cap is 5, so 5 spawn. NORMAL at wave 3 wants 2, but the
		// cap of 1 cuts it to 1.
		int bonus = switch (config.weight) {
			case 5 -> 1;
			case 8 -> 2;
			default -> 0;
		};
		// The result never exceeds the room left under the wave cap after illusioners already
		// spawned this wave.
		return Math.min(base + bonus, data.getMaxForWave(wave) - data.illusionerSpawnedThisWave);
	}

	private static DifficultyConfig getDifficultyConfig(Difficulty difficulty) {
		return switch (difficulty) {
			case EASY -> Config.EASY;
			case NORMAL -> Config.NORMAL;
			case HARD -> Config.HARD;
			default -> null;
		};
	}

	private static void spawnIllusioner(ServerLevel level, Raid raid, Raider existingRaider, RaidData data) {
		// findSpawnPosition falls back to a spot by the triggering raider, so it returns a
		// position in every case.
		BlockPos spawnPos = findSpawnPosition(level, raid, existingRaider);
		if (spawnPos == null)
			return;

		try {
			Illusioner illusioner = new Illusioner(EntityType.f_20459_, level);
			// The 0.5 offsets center the illusioner on the block horizontally, and y is one above
			// the found position.
			illusioner.m_6034_(
					spawnPos.m_123341_() + 0.5,
					spawnPos.m_123342_() + 1,
					spawnPos.m_123343_() + 0.5);

			illusioner.m_37851_(raid);
			illusioner.m_21561_(true);

			// Read from data rather than recomputed, because onEntityJoinLevel has just set it to
			// the triggering raider's wave.
			int wave = data.currentWave;

			// ===== 20% 概率招募幻术师为队长 =====
			boolean isLeader = RANDOM.nextDouble() < Config.LEADER_CHANCE;
			// The illusioner joins the raid at the wave being spawned and may become
			// leader before its equipment is set.
			raid.m_37713_(raid.m_37771_() + 1, illusioner, spawnPos, true);

			// Uses the same m_37771_() + 1 index as the join call above and as getRaidWave.
			if (isLeader) {
				raid.m_37710_(raid.m_37771_() + 1, illusioner);
				System.out.println("[元素爱之歌] 幻术师作为队长加入袭击！波次: " + wave);
			}

			// ===== 装备和强化 =====
			ItemStack bow = new ItemStack(Items.f_42411_);
			applyBowEnchants(bow, wave);
			illusioner.m_8061_(EquipmentSlot.MAINHAND, bow);

			// 如果是队长，增强装备和属性
			if (isLeader) {
				// 手持更好的弓
				ItemStack leaderBow = new ItemStack(Items.f_42411_);
				// The leader's bow replaces the standard one and is enchanted as if two waves
				// later, capped at 10, so a wave 3 leader gets wave 5 rolls.
				applyBowEnchants(leaderBow, Math.min(wave + 2, 10));
				illusioner.m_8061_(EquipmentSlot.MAINHAND, leaderBow);

				// 高级防具
				if (wave >= 3) {
					// Leaders get a helmet from wave 3, with a different item from wave 6 on.
					ItemStack helmet = new ItemStack(wave >= 6 ? Items.f_42472_ : Items.f_42476_);
					illusioner.m_8061_(EquipmentSlot.HEAD, helmet);
				}

				// 队长属性增强
				AttributeInstance healthAttr = illusioner.m_21051_(Attributes.f_22276_);
				if (healthAttr != null) {
					// Leader max health is 50 plus 2 per wave (56 at wave 3), and current health
					// is refilled to the new maximum.
					healthAttr.m_22100_(50 + wave * 2);
					illusioner.m_21153_(illusioner.m_21233_());
				}
			}

			// ===== 后期增强装备（第4波以上）=====
			if (!isLeader && wave >= 4) {
				// Non-leaders from wave 4 roll 30% for a helmet and 20% for a chest piece; from
				// wave 6, a further 20% roll can replace that helmet.
				if (RANDOM.nextDouble() < 0.3) {
					ItemStack helmet = new ItemStack(Items.f_42468_);
					illusioner.m_8061_(EquipmentSlot.HEAD, helmet);
				}
				if (RANDOM.nextDouble() < 0.2) {
					ItemStack chest = new ItemStack(Items.f_42469_);
					illusioner.m_8061_(EquipmentSlot.CHEST, chest);
				}
				if (wave >= 6 && RANDOM.nextDouble() < 0.2) {
					ItemStack helmet = new ItemStack(Items.f_42472_);
					illusioner.m_8061_(EquipmentSlot.HEAD, helmet);
				}
			}

			// ===== 后期魔法强化 =====
			if (!isLeader && wave > 5) {
				AttributeInstance healthAttr = illusioner.m_21051_(Attributes.f_22276_);
				if (healthAttr != null) {
					// For non-leaders past wave 5, max health is 40 plus 4 per extra wave and the
					// damage base is 4 plus 1 per extra wave; wave 7 gives 48 and 6.
					healthAttr.m_22100_(40 + (wave - 5) * 4);
					illusioner.m_21153_(illusioner.m_21233_());
				}

				AttributeInstance damageAttr = illusioner.m_21051_(Attributes.f_22281_);
				if (damageAttr != null) {
					damageAttr.m_22100_(4 + (wave - 5) * 1);
				}
			}

			// Set just before the level add, using the same wave index as the raid calls above.
			illusioner.m_37842_(raid.m_37771_() + 1);

			level.m_7967_(illusioner);

			if (Config.ENABLE_PARTICLES) {
				spawnSpawnEffect(level, spawnPos);
			}

		} catch (Exception e) {
			// Any exception during setup is logged and swallowed, so the join handler continues.
			System.err.println("[元素爱之歌] 生成幻术师失败: " + e.getMessage());
		}
	}

	private static BlockPos findSpawnPosition(ServerLevel level, Raid raid, Raider existingRaider) {
		BlockPos center = raid.m_37780_();
		int radius = Config.SPAWN_RADIUS;

		for (int attempt = 0; attempt < 20; attempt++) {
			// nextInt(radius * 2) - radius gives offsets from -15 to 14 on each axis, so samples
			// fall in a 30 by 30 square around the raid center.
			int x = center.m_123341_() + RANDOM.nextInt(radius * 2) - radius;
			int z = center.m_123343_() + RANDOM.nextInt(radius * 2) - radius;

			BlockPos pos = new BlockPos(x, level.m_151558_(), z);
			// Starting at the m_151558_ height, the position moves by m_7495_ while it and its
			// m_7494_ neighbour both pass m_46859_ and y stays above m_141937_. One m_7494_ step
			// follows the loop.
			while (pos.m_123342_() > level.m_141937_() && level.m_46859_(pos) && level.m_46859_(pos.m_7494_())) {
				pos = pos.m_7495_();
			}
			pos = pos.m_7494_();

			// 距离袭击中心不超过50格
			if (pos.m_123331_(center) <= 2500.0 &&
					level.m_46859_(pos) && level.m_46859_(pos.m_7494_())) {
				// A sample is kept only if m_123331_ to the center is at most 2500 and both the
				// spot and the one at its m_7494_ pass m_46859_.
				return pos;
			}
		}

		// After 20 rejected samples, the illusioner goes at m_7494_ of the triggering raider's
		// position.
		return existingRaider.m_20183_().m_7494_();
	}

	private static void spawnSpawnEffect(ServerLevel level, BlockPos pos) {
		// Twenty f_123760_ particles spread over a 2 by 2 area around the block center, 0.5 to 2.5
		// above the block. Ten f_123747_ particles follow in a 1 by 1 area, 1 to 2 above.
		for (int i = 0; i < 20; i++) {
			double x = pos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2.0;
			double y = pos.m_123342_() + 0.5 + RANDOM.nextDouble() * 2.0;
			double z = pos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2.0;

			level.m_8767_(
					ParticleTypes.f_123760_,
					x, y, z,
					1,
					0.0, 0.05, 0.0,
					0.5);
		}

		for (int i = 0; i < 10; i++) {
			double x = pos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 1.0;
			double y = pos.m_123342_() + 1 + RANDOM.nextDouble() * 1.0;
			double z = pos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 1.0;

			level.m_8767_(
					ParticleTypes.f_123747_,
					x, y, z,
					1,
					0.0, 0.0, 0.0,
					0.5);
		}
	}

	// ===== 工具方法 =====
	public static int getTotalIllusionerSpawned(int raidId) {
		// These getters return 0 for a raid id with no record.
		RaidData data = RAID_DATA.get(raidId);
		return data != null ? data.totalIllusionerSpawned : 0;
	}

	public static int getExtraIllusionerSpawned(int raidId) {
		RaidData data = RAID_DATA.get(raidId);
		return data != null ? data.extraIllusionerSpawned : 0;
	}

	public static int getCurrentWave(int raidId) {
		RaidData data = RAID_DATA.get(raidId);
		return data != null ? data.currentWave : 0;
	}

	public static int getWaveIllusionerCount(int raidId, int wave) {
		RaidData data = RAID_DATA.get(raidId);
		return data != null ? data.waveIllusionerCount.getOrDefault(wave, 0) : 0;
	}

	public static void clearAllData() {
		// Drops every raid's record, so later raiders start with fresh counters.
		RAID_DATA.clear();
	}
}
