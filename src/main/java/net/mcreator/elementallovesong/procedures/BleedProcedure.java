/*
 * Runs a server-side bleeding mechanic through Forge event handlers. A hurt event may put the
 * mod's bleeding effect on the victim, and each living tick of a bleeding entity checks a 40-tick
 * timer before running one damage pulse. A heal of more than 4 removes the effect. Per-entity
 * counters sit in a shared concurrent map keyed by UUID, created on the first pulse and dropped
 * once the effect is gone, on logout or on request. Player text comes from an in-code table of
 * three languages chosen by the current language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// 简单的物理流血机制
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BleedProcedure {

	// ==================== 常量配置 ====================
	private static final class Config {
		/**
		 * Ticks between damage pulses; the slowness from each pulse lasts one tick longer than
		 * this so it overlaps the next pulse.
		 */
		static final int BASE_BLEED_DAMAGE_INTERVAL = 40;
		static final int BASE_BLEED_DAMAGE = 1;
		static final double AGGRO_RANGE = 16.0;
		static final int AGGRO_DURATION_TICKS = 100;
		static final float BLEED_SLOWDOWN_FACTOR = 0.1f;
		static final float DIZZINESS_CHANCE = 0.5f;
		static final int DIZZINESS_DURATION = 300;
		/**
		 * A new effect lasts this many ticks plus a random 0 to 99 ticks drawn with
		 * BLEED_DURATION_PER_LEVEL as the bound, so 200 to 299 in all.
		 */
		static final int BLEED_DURATION_BASE = 200;
		static final int BLEED_DURATION_PER_LEVEL = 100;
		static final int PARTICLE_COUNT = 8;
		/**
		 * Upper bound for the level that getBleedLevel reports, however high the effect's
		 * amplifier is.
		 */
		static final int MAX_LEVEL = 3;
	}

	// ==================== 数据存储 ====================
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
	/**
	 * One shared random source for the chance rolls, durations and sound pitch in this class;
	 * particle positions use the level's own random instead.
	 */
	private static final RandomSource RANDOM = RandomSource.m_216327_();

	/**
	 * Per-entity counters stored in PLAYER_DATA for any living entity, not only players. They
	 * exist only while the entity bleeds, so the totals restart with each new bleed.
	 */
	private static class PlayerData {
		int bleedCount = 0;           // 流血生效次数
		int totalBleedDamage = 0;    // 总共受到的流血伤害
		long lastBleedTick = 0;      // 上次流血时间
		boolean hasWarned = false;   // 是否已警告

		/**
		 * Clears the counters of an entry that has just been taken out of the map.
		 */
		void reset() {
			this.bleedCount = 0;
			this.totalBleedDamage = 0;
			this.lastBleedTick = 0;
			this.hasWarned = false;
		}
	}

	// ==================== 多语言系统 ====================
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		// 中文简体 (zh_cn)
		Map<String, String> zh = new HashMap<>();
		zh.put("bleed_trigger", "§c🩸 流血效果触发！你开始流血了！");
		zh.put("bleed_damage", "§c🩸 流血造成 §e%d §c点伤害！");
		zh.put("bleed_heal", "§a✦ 流血效果被治愈了！");
		zh.put("bleed_warning", "§c⚠ 严重流血！需要紧急治疗！");
		zh.put("bleed_dizzy", "§c🌀 失血过多导致严重眩晕！");
		zh.put("status_title", "§8§l═══ §c🩸§8§l 流血效果 §c🩸§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_damage", "§7总流血伤害: §e%d");
		zh.put("status_ticks", "§7触发次数: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§c流血中");
		zh.put("status_inactive", "§a正常");
		zh.put("status_no_effect", "§7未流血");
		MESSAGES.put("zh_cn", zh);

		// 英文 (en_us)
		Map<String, String> en = new HashMap<>();
		en.put("bleed_trigger", "§c🩸 Bleeding triggered! You are bleeding!");
		en.put("bleed_damage", "§c🩸 Bleeding dealt §e%d §cdamage!");
		en.put("bleed_heal", "§a✦ Bleeding effect cured!");
		en.put("bleed_warning", "§c⚠ Severe bleeding! Need immediate treatment!");
		en.put("bleed_dizzy", "§c🌀 Severe dizziness from blood loss!");
		en.put("status_title", "§8§l═══ §c🩸§8§l Bleeding Effect §c🩸§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_damage", "§7Total Bleed Damage: §e%d");
		en.put("status_ticks", "§7Triggers: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§cBleeding");
		en.put("status_inactive", "§aNormal");
		en.put("status_no_effect", "§7Not bleeding");
		MESSAGES.put("en_us", en);

		// 古风中文 (zh_ancient)
		Map<String, String> ancient = new HashMap<>();
		ancient.put("bleed_trigger", "§c🩸 流血发！汝开始流血！");
		ancient.put("bleed_damage", "§c🩸 流血造成 §e%d §c伤！");
		ancient.put("bleed_heal", "§a✦ 流血已治愈！");
		ancient.put("bleed_warning", "§c⚠ 重流血！急需治疗！");
		ancient.put("bleed_dizzy", "§c🌀 失血过多致重眩！");
		ancient.put("status_title", "§8§l═══ §c🩸§8§l 流血 §c🩸§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_damage", "§7总流血伤: §e%d");
		ancient.put("status_ticks", "§7触发数: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§c流血");
		ancient.put("status_inactive", "§a正常");
		ancient.put("status_no_effect", "§7未流血");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * Maps the language code to one of the MESSAGES keys: anything starting with zh_ancient maps
	 * to the ancient table, any other zh prefix maps to zh_cn, and everything else maps to en_us.
	 * Any exception during the lookup also yields en_us.
	 */
	private static String getLanguage() {
		try {
			// Reads the value stored under the key language.code, with en_us as the default.
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			} else if (lang.startsWith("zh")) {
				return "zh_cn";
			}
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	/**
	 * Formats a localized template with the given arguments. For example, bleed_damage with 2
	 * under en_us gives the English line with 2 in place of %d.
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		// Falls back to the English table if the chosen language has no entry.
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		// An unknown key is returned as its own text, so a missing message shows the key rather
		// than failing.
		String template = msgs.getOrDefault(key, key);
		try {
			// If the arguments do not fit the template's format specifiers, the raw template is
			// returned unformatted.
			return String.format(template, args);
		} catch (IllegalFormatException e) {
			return template;
		}
	}

	/**
	 * Only players receive text; for any other entity the call does nothing.
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	// ==================== 核心逻辑 ====================
	private static int getBleedLevel(LivingEntity livingEntity) {
		// Returns 0 when there is no entity or the bleeding effect is not present in the registry,
		// so callers never touch an absent effect.
		if (livingEntity == null || !ElementallovesongModMobEffects.BLEEDING.isPresent()) {
			return 0;
		}
		MobEffect bleedEffect = ElementallovesongModMobEffects.BLEEDING.get();
		MobEffectInstance instance = livingEntity.m_21124_(bleedEffect);
		if (instance == null) {
			return 0;
		}
		// 流血等级 = 效果等级 + 1，最高为 MAX_LEVEL
		int level = instance.m_19564_() + 1;
		// Amplifier 0 gives level 1. An amplifier of 5 would give 6, which is capped to 3.
		return Math.min(level, Config.MAX_LEVEL);
	}

	private static boolean isBleeding(LivingEntity livingEntity) {
		return getBleedLevel(livingEntity) > 0;
	}

	/**
	 * Compares the two entities' m_6095_ values by reference. Either argument being null counts as
	 * different.
	 */
	private static boolean isSameType(LivingEntity entity1, LivingEntity entity2) {
		if (entity1 == null || entity2 == null) return false;
		return entity1.m_6095_() == entity2.m_6095_();
	}

	// ==================== 事件监听 ====================

	@SubscribeEvent
	@SuppressWarnings("null")
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity entity = event.getEntity();
		Level level = entity.m_9236_();
		// Stops here when m_5776_ is true, so timers and damage run only on the branch where it is
		// false.
		if (entity == null || level.m_5776_()) return;

		// 检查是否有流血效果
		if (!isBleeding(entity)) {
			// The effect is gone, so the entity's counters are dropped. A later bleed therefore
			// starts again from zero counts and a zero last tick.
			PlayerData data = PLAYER_DATA.remove(entity.m_20148_());
			if (data != null) {
				data.reset();
			}
			return;
		}

		// 获取或创建玩家数据
		UUID entityId = entity.m_20148_();
		// With lastBleedTick starting at 0, the first pulse fires on the first tick once the
		// entity's own tick counter reaches 40.
		PlayerData data = PLAYER_DATA.computeIfAbsent(entityId, k -> new PlayerData());

		// 检查是否到了造成伤害的时机（每 2 秒）
		long currentTick = entity.f_19797_;
		// Uses the entity's own tick counter. For example, a pulse at tick 100 lets the next one
		// fire at tick 140.
		if (currentTick - data.lastBleedTick < Config.BASE_BLEED_DAMAGE_INTERVAL) {
			return; // 还没到时间
		}

		// The level is read again for the pulse; the check above only tells whether it is above
		// zero.
		int bleedLevel = getBleedLevel(entity);
		if (bleedLevel <= 0) return;

		// 应用流血效果
		applyBleedEffects(entity, level, bleedLevel);

		// 更新上次流血时间
		data.lastBleedTick = currentTick;
	}

	@SubscribeEvent
	@SuppressWarnings("null")
	public static void onLivingHurt(LivingHurtEvent event) {
		if (event == null || event.isCanceled()) return;
		if (event.getEntity().m_9236_().m_5776_()) return;

		LivingEntity entity = event.getEntity();
		if (isBleeding(entity)) return; // 已经在流血了

		// 根据伤害来源决定流血概率
		float bleedChance = 0.15f; // 基础 15% 流血概率

		// 直接来自生物的攻击增加流血概率
		if (event.getSource().m_7640_() instanceof LivingEntity) {
			// The chance is raised when m_7640_ of the damage source is a living entity; any other
			// source keeps 15%.
			bleedChance = 0.20f; // 近战攻击 20% 流血概率
		}

		// A float draw below the chance starts the bleed. Entities that already bleed returned
		// earlier, so a hit never refreshes or stacks the effect.
		if (RANDOM.m_188501_() < bleedChance) {
			// 触发流血
			int bleedDuration = Config.BLEED_DURATION_BASE + RANDOM.m_188503_(Config.BLEED_DURATION_PER_LEVEL);
			// Amplifier 0 to 2 is stored (bleedAmplifier - 1), which getBleedLevel reads back as
			// level 1 to 3.
			int bleedAmplifier = RANDOM.m_188503_(3) + 1; // 1-3 级流血

			MobEffect bleedEffect = ElementallovesongModMobEffects.BLEEDING.get();
			MobEffectInstance bleedInstance = new MobEffectInstance(
					bleedEffect,
					bleedDuration,
					bleedAmplifier - 1,
					false,
					true
			);
			// The bleed does not cancel or change the hurt event itself.
			entity.m_7292_(bleedInstance);

			if (entity instanceof Player player) {
				sendMessage(player, "bleed_trigger");
			}

			// 生成流血粒子特效
			if (entity.m_9236_() instanceof ServerLevel serverLevel) {
				spawnBleedParticles(serverLevel, entity, bleedAmplifier);
			}
		}
	}

	@SubscribeEvent
	@SuppressWarnings("null")
	public static void onLivingHeal(LivingHealEvent event) {
		if (event == null || event.isCanceled()) return;
		if (event.getEntity().m_9236_().m_5776_()) return;

		LivingEntity entity = event.getEntity();
		// Only heals of more than 4 remove the effect, and that happens in a single heal; smaller
		// heals leave it untouched.
		if (!isBleeding(entity)) return;

		// 单次治疗超过 4 点生命时清除流血效果
		if (event.getAmount() > 4.0f) {
			MobEffect bleedEffect = ElementallovesongModMobEffects.BLEEDING.get();
			entity.m_21195_(bleedEffect);

			if (entity instanceof Player player) {
				sendMessage(player, "bleed_heal");
			}
		}
	}

	// ==================== 流血效果实现 ====================

	private static void applyBleedEffects(LivingEntity entity, Level level, int bleedLevel) {
		// Skeletons and skeleton horses take no pulse effects, but the pulse timer in onLivingTick
		// still advances for them.
		if (entity instanceof Skeleton || entity instanceof SkeletonHorse) return;

		UUID entityId = entity.m_20148_();
		// The entry should already exist from onLivingTick; computeIfAbsent keeps this method
		// usable without that.
		PlayerData data = PLAYER_DATA.computeIfAbsent(entityId, k -> new PlayerData());

		// 1. 造成流血伤害（根据等级递增）
		float damage = Config.BASE_BLEED_DAMAGE * (1.0f + (bleedLevel - 1) * 0.5f);
		// Damage scales by level as 1 × (1 + (level − 1) × 0.5): level 1 gives 1.0, level 2 gives
		// 1.5 and level 3 gives 2.0. The total stores it cast to int, so level 2 adds 1 per pulse.
		if (entity.m_6084_()) {
			entity.m_6469_(entity.m_269291_().m_269264_(), damage);
			data.totalBleedDamage += (int) damage;
			data.bleedCount++;
		}

		// 2. 减速效果
		// 缓慢效果持续到下次流血伤害，等级随流血等级递增（最高减速 45%）
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Config.BASE_BLEED_DAMAGE_INTERVAL + 1, bleedLevel - 1, false, true));

		// 3. 流血粒子特效
		if (level instanceof ServerLevel serverLevel) {
			// Uses the passed level, which callers take from entity.m_9236_(); the sound below
			// reads it from the entity again.
			spawnBleedParticles(serverLevel, entity, bleedLevel);
		}

		// 4. 播放流血音效
		entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS,
				0.3f, 0.8f + RANDOM.m_188501_() * 0.3f);

		// 5. 引诱仇恨（附近的敌对生物会被流血目标吸引）
		attractHostileMobs(entity, level, bleedLevel);

		// 6. 眩晕效果（3 级流血时 50% 概率触发）
		if (bleedLevel >= 3 && RANDOM.m_188501_() < Config.DIZZINESS_CHANCE) {
			// Only level 3 can reach this, and each pulse rolls the 50% again, so dizziness can be
			// reapplied every 40 ticks.
			applyDizziness(entity);

			if (entity instanceof Player player) {
				sendMessage(player, "bleed_dizzy");
			}
		}

		// 7. 警告检查
		if (entity instanceof Player player) {
			// Repeats on every pulse while health stays below 4; no flag limits it to a single
			// warning.
			if (entity.m_21223_() < 4.0f) {
				sendMessage(player, "bleed_warning");
			}
		}
	}

	/**
	 * Each call applies all six effects at once; slowness here uses amplifier 2, which can be
	 * stronger than the per-pulse slowness.
	 */
	private static void applyDizziness(LivingEntity entity) {
		// 应用多种负面效果模拟重度眩晕
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, Config.DIZZINESS_DURATION, 0, false, true)); // 失明
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Config.DIZZINESS_DURATION, 2, false, true)); // 缓慢
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Config.DIZZINESS_DURATION / 2, 0, false, true)); // 反胃
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Config.DIZZINESS_DURATION, 1, false, true)); // 虚弱
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, Config.DIZZINESS_DURATION, 1, false, true)); // 挖掘疲劳
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 20, 0, false, true)); // 飘浮（短时间）
	}

	private static void spawnBleedParticles(ServerLevel level, LivingEntity entity, int bleedLevel) {
		// 生成血粒子
		RandomSource random = level.m_213780_();
		// 8 particles per level, so level 3 gives 24, plus 6 extra from the block below.
		int particleCount = Config.PARTICLE_COUNT * bleedLevel;

		for (int i = 0; i < particleCount; i++) {
			double offsetX = entity.m_20185_() + (random.m_188500_() - 0.5) * 1.0;
			double offsetY = entity.m_20186_() + random.m_188500_() * 1.0;
			double offsetZ = entity.m_20189_() + (random.m_188500_() - 0.5) * 1.0;

			// 血粒子颜色（深红色）
			float r = 0.7f + random.m_188501_() * 0.3f;
			float g = 0.0f + random.m_188501_() * 0.1f;
			float b = 0.0f + random.m_188501_() * 0.1f;

			// Each call sends one particle and passes r, g, b as the offset arguments and 0.8 as
			// the speed argument.
			level.m_8767_(
					ParticleTypes.f_123811_,
					offsetX, offsetY, offsetZ,
					1,
					r, g, b,
					0.8f
			);
		}

		// 额外生成一些粒子表示严重流血
		if (bleedLevel >= 2) {
			// Levels 2 and 3 add level × 2 extra particles, so 4 or 6, spawned slightly above the
			// entity's position.
			for (int i = 0; i < bleedLevel * 2; i++) {
				double offsetX = entity.m_20185_() + (random.m_188500_() - 0.5) * 0.8;
				double offsetY = entity.m_20186_() + 0.3 + random.m_188500_() * 0.5;
				double offsetZ = entity.m_20189_() + (random.m_188500_() - 0.5) * 0.8;

				level.m_8767_(
						ParticleTypes.f_123798_,
						offsetX, offsetY, offsetZ,
						1,
						0.0, 0.01, 0.0,
						0.01
				);
			}
		}
	}

	private static void attractHostileMobs(LivingEntity entity, Level level, int bleedLevel) {
		// 附近的敌对生物会被流血的目标吸引（增加仇恨值）
		double radius = Config.AGGRO_RANGE * (1.0 + (bleedLevel - 1) * 0.5);

		// The search box grows with level as 16 × (1 + (level − 1) × 0.5), which gives 16, 24 or
		// 32 blocks. Candidates must also implement Enemy, pass m_6084_ and fail m_7307_ against
		// the bleeding entity.
		List<Monster> monsters = level.m_6443_(
				Monster.class,
				entity.m_20191_().m_82400_(radius),
				candidate -> candidate instanceof Enemy && candidate.m_6084_() && !candidate.m_7307_(entity)
		);

		for (Monster monster : monsters) {
			// Monsters whose m_6095_ matches the bleeding entity's are skipped.
			if (isSameType(monster, entity)) continue; // 相同类型不攻击

			// 50% 概率锁定目标
			if (RANDOM.m_188501_() < 0.5f) {
				// Each remaining monster gets its own 50% roll, so results differ from pulse to
				// pulse.
				monster.m_6710_(entity); // 设置攻击目标
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() != null) {
			// Frees the logging-out player's entry; other entities lose theirs only when the
			// effect ends or resetPlayerData is called.
			PLAYER_DATA.remove(event.getEntity().m_20148_());
		}
	}

	// ==================== 公共 API ====================

	public static boolean isBleeding(Entity entity) {
		if (entity instanceof LivingEntity living) {
			return isBleeding(living);
		}
		return false;
	}

	/**
	 * Non-living entities always report 0.
	 */
	public static int getBleedLevel(Entity entity) {
		if (entity instanceof LivingEntity living) {
			return getBleedLevel(living);
		}
		return 0;
	}

	/**
	 * Both counters read 0 when the entity has no entry, as happens before the first pulse or
	 * after the effect ends.
	 */
	public static int getTotalBleedDamage(Entity entity) {
		if (entity == null) return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.totalBleedDamage : 0;
	}

	public static int getBleedCount(Entity entity) {
		if (entity == null) return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.bleedCount : 0;
	}

	/**
	 * Removes the entry without calling reset; if the effect is still active, the next tick
	 * creates a fresh entry with zero counts.
	 */
	public static void resetPlayerData(Entity entity) {
		if (entity != null) {
			PLAYER_DATA.remove(entity.m_20148_());
		}
	}

	public static String getPlayerStatus(Player player) {
		// The null case returns a fixed Chinese string instead of going through the language
		// table.
		if (player == null) return "无数据";

		if (!isBleeding(player)) {
			return "§7" + getMessage("status_no_effect");
		}

		int level = getBleedLevel(player);
		int totalDamage = getTotalBleedDamage(player);
		int count = getBleedCount(player);

		String levelStr;
		// Levels 1 to 3 become Roman numerals; any other value is shown as a number.
		switch (level) {
			case 1: levelStr = "I"; break;
			case 2: levelStr = "II"; break;
			case 3: levelStr = "III"; break;
			default: levelStr = String.valueOf(level);
		}

		// Joins five localized lines with newlines; the status line always shows the active text,
		// since the not-bleeding case returned above.
		return String.format(
				"%s\n%s\n%s\n%s\n%s",
				getMessage("status_title"),
				getMessage("status_level", levelStr),
				getMessage("status_damage", totalDamage),
				getMessage("status_ticks", count),
				getMessage("status_status", getMessage("status_active"))
		);
	}

	@SuppressWarnings("unused")
	public static void execute(Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null) return;
		if (entity instanceof LivingEntity livingEntity) {
			// Always applies amplifier 0, so the result is level 1 lasting 200 to 299 ticks;
			// sourceentity is only null-checked. An existing bleed is passed to m_7292_ again
			// rather than skipped.
			int bleedDuration = Config.BLEED_DURATION_BASE + RANDOM.m_188503_(Config.BLEED_DURATION_PER_LEVEL);
			MobEffect bleedEffect = ElementallovesongModMobEffects.BLEEDING.get();
			MobEffectInstance bleedInstance = new MobEffectInstance(
					bleedEffect,
					bleedDuration,
					0,
					false,
					true
			);
			livingEntity.m_7292_(bleedInstance);
		}
	}
}
