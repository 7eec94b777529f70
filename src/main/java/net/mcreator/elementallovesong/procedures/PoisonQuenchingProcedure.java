/*
 * Adds a poison-quenching weapon effect. When a living attacker's main-hand item carries the
 * enchantment, onLivingHurt checks a per-target cooldown and a level-based chance. It then poisons
 * a non-undead target, or gives an undead one three effects plus healing, and from level 4 may
 * also poison the attacker. Cooldown stamps and counters live in TARGET_DATA, a concurrent map
 * keyed by the hurt entity's UUID and emptied per player on logout. Feedback goes to the player's
 * action bar through getMessage, which picks one of three message tables from the current
 * language.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class PoisonQuenchingProcedure {

	// 附魔延迟注册
	private static final RegistryObject<Enchantment> POISON_QUENCHING_ENCHANT = ElementallovesongModEnchantments.POISON_QUENCHING;

	// 常量配置
	private static final class Config {
		static final int BASE_POISON_DURATION = 60; // 基础中毒3秒
		static final int DURATION_PER_LEVEL = 20; // 每级增加1秒
		static final int BASE_BUFF_DURATION = 80; // 基础增益4秒
		static final int BUFF_DURATION_PER_LEVEL = 20; // 每级增加1秒
		static final int MAX_POISON_LEVEL = 3; // 最大毒级
		static final int MAX_BUFF_LEVEL = 2; // 最大增益级
		static final float TRIGGER_CHANCE_BASE = 0.15F; // 基础触发概率
		/**
		 * Added once per level above 1: level 1 gives 0.15, level 3 gives 0.35, level 5 gives
		 * 0.55.
		 */
		static final float TRIGGER_CHANCE_PER_LEVEL = 0.10F;
		/**
		 * Compared against the target's own tick counter in onLivingHurt, not world time.
		 */
		static final long COOLDOWN_TICKS = 60; // 3秒冷却
		/**
		 * safeAddEffect replaces an effect only when fewer ticks than this remain, so an effect
		 * with longer left is not overwritten.
		 */
		static final int REFRESH_THRESHOLD = 20; // 剩余20tick才刷新
		/**
		 * Base count for the main particle burst; the enchantment level is added, so level 3
		 * spawns 11.
		 */
		static final int PARTICLE_COUNT = 8;
		/**
		 * Upper bound on the level read from the weapon, so every per-level formula sees at most
		 * 5.
		 */
		static final int MAX_LEVEL = 5;
	}

	// 共享数据存储
	private static final Map<UUID, TargetData> TARGET_DATA = new ConcurrentHashMap<>();
	/**
	 * Drives the trigger and backlash rolls; the particle methods create their own
	 * java.util.Random on each call.
	 */
	private static final RandomSource RANDOM = RandomSource.m_216327_();

	/**
	 * Per-target cooldown stamp and counters; both counters are incremented together on every
	 * successful trigger.
	 */
	private static class TargetData {
		/**
		 * Starts at 0 for a new entry, so a target whose own tick count is still under 60 cannot
		 * be triggered on yet.
		 */
		long lastTriggerTick = 0;
		int triggerCount = 0;
		int totalTriggers = 0;

		void reset() {
			lastTriggerTick = 0;
			triggerCount = 0;
			totalTriggers = 0;
		}
	}

	// 语言支持
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	static {
		// 中文简体
		Map<String, String> zh = new HashMap<>();
		zh.put("poison_trigger", "§a✦ 淬毒附魔触发！目标中毒了！");
		zh.put("undead_boost", "§a✦ 淬毒对亡灵无效！亡灵反而获得强化！");
		zh.put("poison_backlash", "§c✦ 淬毒反噬！你中毒了！");
		zh.put("status_title", "§8§l═══ §a☠§8§l 淬毒附魔 §a☠§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_chance", "§7触发概率: §e%.0f%%");
		zh.put("status_duration", "§7中毒时间: §e%d§7秒");
		zh.put("status_triggers", "§7触发次数: §e%d");
		zh.put("status_total", "§7总触发: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§a已激活(淬毒)");
		zh.put("status_inactive", "§7未激活");
		zh.put("status_no_enchant", "§7未装备淬毒附魔");
		MESSAGES.put("zh_cn", zh);
		
		// 英语
		Map<String, String> en = new HashMap<>();
		en.put("poison_trigger", "§a✦ Poison Quenching triggered! Target poisoned!");
		en.put("undead_boost", "§a✦ Poison is ineffective against undead! Undead are empowered instead!");
		en.put("poison_backlash", "§c✦ Poison backlash! You are poisoned!");
		en.put("status_title", "§8§l═══ §a☠§8§l Poison Quenching §a☠§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_chance", "§7Trigger Chance: §e%.0f%%");
		en.put("status_duration", "§7Poison Duration: §e%d§7s");
		en.put("status_triggers", "§7Triggers: §e%d");
		en.put("status_total", "§7Total Triggers: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§aActive (Poison)");
		en.put("status_inactive", "§7Inactive");
		en.put("status_no_enchant", "§7No Poison Quenching enchantment equipped");
		MESSAGES.put("en_us", en);
		
		// 古文（zh_ancient）
		Map<String, String> ancient = new HashMap<>();
		ancient.put("poison_trigger", "§a✦ 淬毒咒发！敌中毒！");
		ancient.put("undead_boost", "§a✦ 淬毒对亡灵无效！亡灵反得强化！");
		ancient.put("poison_backlash", "§c✦ 淬毒反噬！汝中毒！");
		ancient.put("status_title", "§8§l═══ §a☠§8§l 淬毒咒 §a☠§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_chance", "§7触发率: §e%.0f%%");
		ancient.put("status_duration", "§7毒时: §e%d§7息");
		ancient.put("status_triggers", "§7触发数: §e%d");
		ancient.put("status_total", "§7总触发: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§a已启(淬毒)");
		ancient.put("status_inactive", "§7未启");
		ancient.put("status_no_enchant", "§7未装淬毒咒");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * Reads the "language.code" entry of the active Language table, defaulting to en_us: any code
	 * starting with zh_ancient maps to that table, other zh codes to zh_cn, everything else and
	 * any exception to en_us.
	 */
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			// 精确匹配古文
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			// 中文简体
			if (lang.startsWith("zh")) {
				return "zh_cn";
			}
			// 默认英语
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	/**
	 * Falls back to the en_us table for an unknown language and to the key itself for an unknown
	 * message. Example: getMessage("status_chance", 35.0f) formats "%.0f%%" into "35%" after the
	 * colour prefix.
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		return String.format(template, args);
	}

	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			// The true flag puts the text on the action bar overlay instead of chat; non-player
			// entities receive nothing.
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	// 工具方法
	private static int getPoisonQuenchingLevel(LivingEntity entity) {
		// Returns 0 when there is no entity or the enchantment is not present in its registry, so
		// every caller can treat 0 as "no effect".
		if (entity == null || !POISON_QUENCHING_ENCHANT.isPresent())
			return 0;
		Enchantment enchantment = POISON_QUENCHING_ENCHANT.get();
		if (enchantment == null)
			return 0;
		ItemStack mainHand = entity.m_21205_(); // 主手
		return Math.min(EnchantmentHelper.m_44843_(enchantment, mainHand), Config.MAX_LEVEL);
	}

	private static boolean hasPoisonQuenching(LivingEntity entity) {
		return getPoisonQuenchingLevel(entity) > 0;
	}

	private static boolean isUndead(LivingEntity entity) {
		return entity.m_6336_() == MobType.f_21641_; // MobType.UNDEAD
	}

	private static float getTriggerChance(int level) {
		// Linear from 0.15 at level 1, e.g. level 2 gives 0.25; callers reach here only with a
		// positive level.
		return Math.min(Config.TRIGGER_CHANCE_BASE + (level - 1) * Config.TRIGGER_CHANCE_PER_LEVEL, 0.65F);
	}

	private static int getPoisonDuration(int level) {
		// Level 1 gives 60 ticks (3 s), level 5 gives 140 ticks (7 s).
		return Config.BASE_POISON_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
	}

	private static int getBuffDuration(int level) {
		// Level 1 gives 80 ticks, level 5 gives 160 ticks.
		return Config.BASE_BUFF_DURATION + (level - 1) * Config.BUFF_DURATION_PER_LEVEL;
	}

	private static void safeAddEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
		MobEffectInstance existing = entity.m_21124_(effect);
		// 只有关键判断：当前效果剩余时间很短才刷新
		if (existing == null || existing.m_19557_() < Config.REFRESH_THRESHOLD) {
			entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
		}
	}

	/**
	 * 应用中毒效果
	 */
	private static void applyPoisonEffect(LivingEntity target, int level) {
		int duration = getPoisonDuration(level);
		// 毒级: 0-3对应POISON I-IV
		int amplifier = Math.min(level - 1, Config.MAX_POISON_LEVEL);

		// At level 5 the amplifier is min(4, 3) = 3, the same as at level 4.
		safeAddEffect(target, MobEffects.f_19614_, duration, amplifier);

		if (target.m_9236_() instanceof ServerLevel serverLevel)
			spawnPoisonParticles(serverLevel, target, level);
		// No player is excluded, and the pitch varies between 0.6 and 0.9.
		target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11772_, SoundSource.PLAYERS, 0.5F,
				0.6f + (float) Math.random() * 0.3f);
	}

	/**
	 * 应用亡灵增益效果
	 */
	private static void applyUndeadBuff(LivingEntity target, int level) {
		int duration = getBuffDuration(level);
		// 增益级: 0-2对应力量I-III
		int amplifier = Math.min(level - 1, Config.MAX_BUFF_LEVEL);
		// 力量（攻击力提升）
		safeAddEffect(target, MobEffects.f_19600_, duration, amplifier);
		// 抗性提升（减少伤害）
		safeAddEffect(target, MobEffects.f_19606_, duration, amplifier);
		// 速度（移动加速）
		safeAddEffect(target, MobEffects.f_19596_, duration, amplifier);
		// Healing grows with level: level 1 restores 3 health, level 5 restores 7.
		target.m_5634_(2.0F + level);
		if (target.m_9236_() instanceof ServerLevel serverLevel)
			spawnUndeadBuffParticles(serverLevel, target, level);
		target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5F,
				0.8f + (float) Math.random() * 0.3f);
	}

	// 粒子效果
	private static void spawnPoisonParticles(ServerLevel level, LivingEntity target, int enchantLevel) {
		// The main burst spreads 8 + level particles up to 0.75 blocks each way horizontally and
		// 0.5 to 1.5 blocks above the target, passing three random floats in the offset arguments
		// with speed 0.8.
		Random rand = new Random();
		int count = Config.PARTICLE_COUNT + enchantLevel; // 等级越高毒粒子越多
		for (int i = 0; i < count; i++) {
			double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.5d;
			double y = target.m_20186_() + 0.5d + rand.nextDouble() * 1.0d;
			double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.5d;
			float red = 0.0f + rand.nextFloat() * 0.2f;
			float green = 0.4f + rand.nextFloat() * 0.3f;
			float blue = 0.0f + rand.nextFloat() * 0.1f;
			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.800000011920929d);
		}
		// Levels 3 and above add five tighter particles of a second type 0.3 to 0.8 blocks up.
		if (enchantLevel >= 3)
			for (int i = 0; i < 5; i++) {
				double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.0d;
				double y = target.m_20186_() + 0.3d + rand.nextDouble() * 0.5d;
				double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.0d;
				level.m_8767_(ParticleTypes.f_123751_, x, y, z, 1, 0.1d, 0.1d, 0.1d, 0.01d);
			}
	}

	/**
	 * Same layout as spawnPoisonParticles, with different ranges for the three floats and a
	 * different second particle type.
	 */
	private static void spawnUndeadBuffParticles(ServerLevel level, LivingEntity target, int enchantLevel) {
		Random rand = new Random();
		int count = Config.PARTICLE_COUNT + enchantLevel; // 等级越高紫粒子越多
		for (int i = 0; i < count; i++) {
			double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.5d;
			double y = target.m_20186_() + 0.5d + rand.nextDouble() * 1.0d;
			double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.5d;
			float red = 0.4f + rand.nextFloat() * 0.3f;
			float green = 0.0f + rand.nextFloat() * 0.2f;
			float blue = 0.6f + rand.nextFloat() * 0.4f;
			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.800000011920929d);
		}
		if (enchantLevel >= 3)
			for (int i = 0; i < 5; i++) {
				double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.0d;
				double y = target.m_20186_() + 0.3d + rand.nextDouble() * 0.5d;
				double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.0d;
				level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0.1d, 0.1d, 0.1d, 0.01d);
			}
	}

	// 核心事件：攻击触发
	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		if (event == null || event.getEntity() == null || event.getSource() == null)
			return;
		if (event.getEntity().m_9236_().m_5776_())
			return; // 客户端不执行
		LivingEntity target = event.getEntity();
		DamageSource source = event.getSource();
		// The entity credited with the damage rather than the direct one, so for a projectile the
		// shooter's main-hand item decides.
		Entity attackerEntity = source.m_7639_(); // 获取攻击者
		if (!(attackerEntity instanceof LivingEntity attacker))
			return;
		// 检查攻击者是否有淬毒附魔
		int enchantLevel = getPoisonQuenchingLevel(attacker);
		if (enchantLevel <= 0)
			return;

		UUID targetId = target.m_20148_();
		// An entry is created for every target hit by an enchanted attacker, even when the
		// cooldown or chance check below then returns.
		TargetData data = TARGET_DATA.computeIfAbsent(targetId, k -> new TargetData());
		// Example for the cooldown test: a hit 30 ticks after the last trigger returns early, one
		// 60 or more ticks after may proceed; if this count is below the stored stamp, the
		// cooldown does not apply.
		long currentTick = target.f_19797_;

		// 简化的冷却检查
		if (currentTick >= data.lastTriggerTick && currentTick - data.lastTriggerTick < Config.COOLDOWN_TICKS)
			return;

		// 触发概率检查
		float triggerChance = getTriggerChance(enchantLevel);
		// Passes when the float in [0,1) is at most the chance, e.g. 15% at level 1.
		if (RANDOM.m_188501_() > triggerChance)
			return;

		// 核心逻辑：判断目标是否为亡灵
		boolean undead = isUndead(target);

		// 触发效果
		if (undead) {
			// 亡灵效果：力量、抗性提升、速度
			applyUndeadBuff(target, enchantLevel);
			// Only player attackers get a message; mobs holding the enchanted weapon still apply
			// the effects.
			if (attacker instanceof Player player)
				sendMessage(player, "undead_boost");
		} else {
			// 普通效果：中毒
			applyPoisonEffect(target, enchantLevel);
			if (attacker instanceof Player player)
				sendMessage(player, "poison_trigger");
		}
		// The stamp is written only after success, so failed chance rolls never start a cooldown.
		data.lastTriggerTick = currentTick;
		data.triggerCount++;
		data.totalTriggers++;

		// 高等级反噬
		if (enchantLevel >= 4 && RANDOM.m_188501_() < 0.08F) {
			applyPoisonEffect(attacker, 1);
			if (attacker instanceof Player player)
				sendMessage(player, "poison_backlash");
		}
	}

	// 事件：装备变化
	@SubscribeEvent
	public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		if (event.getSlot() != EquipmentSlot.MAINHAND)
			return; // 只关注主手武器
		if (!(event.getEntity() instanceof Player player))
			return;
		if (player.m_9236_().m_5776_())
			return;
		// TARGET_DATA is keyed by the hurt entity, so this looks up triggers recorded with this
		// player as the target.
		int level = getPoisonQuenchingLevel(player);
		if (level > 0) {
			TargetData data = TARGET_DATA.get(player.m_20148_());
			if (data == null || data.triggerCount == 0)
				sendMessage(player, "status_title");
		}
	}

	// 事件：玩家登出
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Only the leaving player's entry is removed; entries for mobs and other hit entities stay
		// in the map.
		if (event.getEntity() != null)
			TARGET_DATA.remove(event.getEntity().m_20148_());
	}

	// 公共API方法
	public static boolean hasEnchant(Entity entity) {
		// The pattern match gives false for null and for any non-living entity.
		return entity instanceof LivingEntity living && hasPoisonQuenching(living);
	}

	public static int getCurrentLevel(Entity entity) {
		return entity instanceof LivingEntity living ? getPoisonQuenchingLevel(living) : 0;
	}

	/**
	 * Counts are looked up by this entity's UUID, i.e. triggers that landed on it; 0 when it has
	 * no entry.
	 */
	public static int getTriggerCount(Entity entity) {
		if (entity == null)
			return 0;
		TargetData data = TARGET_DATA.get(entity.m_20148_());
		return data != null ? data.triggerCount : 0;
	}

	public static int getTotalTriggers(Entity entity) {
		if (entity == null)
			return 0;
		TargetData data = TARGET_DATA.get(entity.m_20148_());
		return data != null ? data.totalTriggers : 0;
	}

	/**
	 * Calls inside this class with a LivingEntity resolve to the private overload, which applies
	 * the same test.
	 */
	public static boolean isUndead(Entity entity) {
		return entity instanceof LivingEntity && ((LivingEntity) entity).m_6336_() == MobType.f_21641_;
	}

	/**
	 * Removes the whole entry, cooldown included, so the next hit on this entity starts from a
	 * fresh entry.
	 */
	public static void resetPlayerData(Entity entity) {
		if (entity != null)
			TARGET_DATA.remove(entity.m_20148_());
	}

	public static String getPlayerStatus(Player player) {
		if (player == null)
			return "无数据";
		int level = getPoisonQuenchingLevel(player);
		if (level <= 0)
			return "§7" + getMessage("status_no_enchant");

		TargetData data = TARGET_DATA.get(player.m_20148_());
		int triggers = data != null ? data.triggerCount : 0;
		int total = data != null ? data.totalTriggers : 0;
		// Level 2: chance 25, poison 80/20 = 4 s, buff 100/20 = 5 s; integer division drops any
		// fraction.
		float chance = getTriggerChance(level) * 100;
		int poisonDuration = getPoisonDuration(level) / 20;
		int buffDuration = getBuffDuration(level) / 20;

		String roman = switch (level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> String.valueOf(level);
		};
		// The duration line is built inline rather than from MESSAGES, so it reads the same in
		// every language; the status line is always the active text because level 0 returned
		// earlier.
		return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s", getMessage("status_title"),
				getMessage("status_level", roman), getMessage("status_chance", chance),
				"§7中毒时间: §e" + poisonDuration + "§7秒 / 增益时间: §e" + buffDuration + "§7秒",
				getMessage("status_triggers", triggers), getMessage("status_total", total),
				getMessage("status_status", getMessage("status_active")));
	}

	public static void execute(DamageSource damagesource, Entity entity) {
		execute(null, damagesource, entity);
	}

	private static void execute(@Nullable Event event, DamageSource damagesource, Entity entity) {}
}
