/*
 * Gives an attacker who holds an item with the Blinds enchantment a chance to put a mob effect on
 * the living entity it hurts. The hurt handler reads the attacker's level from its held stacks,
 * checks a per-target cooldown in a shared UUID-keyed map, rolls a level-scaled chance, then
 * applies the effect with particles and a sound and counts the hit. At level 4 or above the
 * attacker can get the same effect at level 1. Other handlers send a title when an enchanted item
 * enters a hand and drop map entries on logout, and public getters expose the counters and a
 * localized status text.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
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
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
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
public class BlindscProcedure {
	/**
	 * Read through the RegistryObject at use time; getBlindsEnchantLevel checks isPresent first,
	 * so calls made before registration just give level 0.
	 */
	private static final RegistryObject<Enchantment> BLINDS_ENCHANT = ElementallovesongModEnchantments.BLINDS;

	/**
	 * Durations and the cooldown are in ticks; getPlayerStatus divides the duration by 20 to show
	 * seconds, so BASE_DURATION 60 shows as 3.
	 */
	private static final class Config {

		static final int BASE_DURATION = 60;

		static final int DURATION_PER_LEVEL = 20;

		static final int MAX_EFFECT_LEVEL = 3;

		/**
		 * With TRIGGER_CHANCE_PER_LEVEL the chance is 0.15 + 0.10 × (level − 1), so level 5 gives
		 * 0.55 and the 0.65 cap in getTriggerChance is never reached while levels stay capped at
		 * 5.
		 */
		static final float TRIGGER_CHANCE_BASE = 0.15f;

		static final float TRIGGER_CHANCE_PER_LEVEL = 0.10f;

		static final long COOLDOWN_TICKS = 60L;

		/**
		 * safeAddEffect replaces an existing instance only when existing.m_19557_() is below this
		 * value.
		 */
		static final int REFRESH_THRESHOLD = 20;

		static final int PARTICLE_COUNT = 8;

		/**
		 * Rolled only after a successful trigger at enchantment level 4 or 5.
		 */
		static final float BACKLASH_CHANCE = 0.08f;
	}

	/**
	 * Keyed by the UUID of the hurt entity, but the status and getter methods look it up by the
	 * caller's UUID, so for a player it holds hits landed on that player. Entries are removed only
	 * on logout or through resetPlayerData.
	 */
	private static final Map<UUID, TargetData> TARGET_DATA = new ConcurrentHashMap<>();

	/**
	 * Shared by the trigger and backlash rolls; particle placement uses a new java.util.Random and
	 * the sound pitch uses Math.random.
	 */
	private static final RandomSource RANDOM = RandomSource.m_216327_();

	/**
	 * blindCount and totalBlinds are always incremented together in onLivingHurt, so in the shown
	 * code they hold the same value.
	 */
	private static class TargetData {
		long lastBlindTick = 0;

		int blindCount = 0;

		int totalBlinds = 0;

		void reset() {
			this.lastBlindTick = 0;
			this.blindCount = 0;
			this.totalBlinds = 0;
		}
	}

	/**
	 * All three tables share one key set; a missing key makes getMessage return the key itself.
	 */
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		Map<String, String> zh = new HashMap<>();
		zh.put("blind_trigger", "§c✦ 刺瞎附魔触发了！目标被致盲！");
		zh.put("blind_resist", "§a✦ 目标抵抗了刺瞎效果！");
		zh.put("blind_backlash", "§c✦ 刺瞎反噬！你被致盲了！");
		zh.put("status_title", "§8§l═══ §c👁§8§l 刺瞎附魔 §c👁§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_chance", "§7触发概率: §e%.0f%%");
		zh.put("status_duration", "§7致盲时间: §e%d§7秒");
		zh.put("status_triggers", "§7触发次数: §e%d");
		zh.put("status_total", "§7总致盲: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§c已激活(刺瞎)");
		zh.put("status_inactive", "§a未激活");
		zh.put("status_no_enchant", "§7未装备刺瞎附魔");
		MESSAGES.put("zh_cn", zh);

		Map<String, String> en = new HashMap<>();
		en.put("blind_trigger", "§c✦ Blinds enchantment triggered! Target blinded!");
		en.put("blind_resist", "§a✦ Target resisted the blind effect!");
		en.put("blind_backlash", "§c✦ Blinds backlash! You are blinded!");
		en.put("status_title", "§8§l═══ §c👁§8§l Blinds Enchantment §c👁§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_chance", "§7Trigger Chance: §e%.0f%%");
		en.put("status_duration", "§7Blind Duration: §e%d§7s");
		en.put("status_triggers", "§7Triggers: §e%d");
		en.put("status_total", "§7Total Blinds: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§cActive (Blinds)");
		en.put("status_inactive", "§aInactive");
		en.put("status_no_enchant", "§7No Blinds enchantment equipped");
		MESSAGES.put("en_us", en);

		Map<String, String> ancient = new HashMap<>();
		ancient.put("blind_trigger", "§c✦ 刺瞎咒发！敌盲！");
		ancient.put("blind_resist", "§a✦ 敌抗刺瞎！");
		ancient.put("blind_backlash", "§c✦ 刺瞎反噬！汝盲！");
		ancient.put("status_title", "§8§l═══ §c👁§8§l 刺瞎咒 §c👁§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_chance", "§7触发率: §e%.0f%%");
		ancient.put("status_duration", "§7盲时: §e%d§7息");
		ancient.put("status_triggers", "§7触发数: §e%d");
		ancient.put("status_total", "§7总盲: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§c已启(刺瞎)");
		ancient.put("status_inactive", "§a未启");
		ancient.put("status_no_enchant", "§7未装刺瞎咒");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * The "language.code" lookup falls back to "en_us"; any code starting with zh_ancient picks
	 * that table, any other zh code picks zh_cn, and everything else, including a thrown
	 * exception, picks en_us.
	 */
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient"))
				return "zh_ancient";
			if (lang.startsWith("zh"))
				return "zh_cn";
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	/**
	 * Example: status_chance with 35.0f formats "%.0f%%" into "35%". If the arguments don't fit
	 * the template, such as a float for %d, the unformatted template is returned instead of
	 * throwing.
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.get(lang);
		if (msgs == null)
			msgs = MESSAGES.get("en_us");
		if (msgs == null)
			return "§c[消息错误]";

		String template = msgs.getOrDefault(key, key);
		if (args != null && args.length > 0) {
			try {
				return String.format(template, args);
			} catch (IllegalFormatException e) {
				return template;
			}
		}
		return template;
	}

	/**
	 * Non-player entities get nothing; the text is sent with true as the second argument.
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player)
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
	}

	/**
	 * The main-hand stack wins whenever its level is positive; the off-hand is read only when it
	 * is 0. Both are capped at 5, so main 0 and off 7 gives 5.
	 */
	private static int getBlindsEnchantLevel(LivingEntity entity) {
		if (entity == null || !BLINDS_ENCHANT.isPresent())
			return 0;

		Enchantment enchantment = BLINDS_ENCHANT.get();
		if (enchantment == null)
			return 0;

		ItemStack mainHand = entity.m_21205_();
		int mainLevel = EnchantmentHelper.m_44843_(enchantment, mainHand);
		if (mainLevel > 0)
			return Math.min(mainLevel, 5);

		ItemStack offHand = entity.m_21206_();
		int offLevel = EnchantmentHelper.m_44843_(enchantment, offHand);
		return Math.min(offLevel, 5);
	}

	private static boolean hasBlindsEnchant(LivingEntity entity) {
		return getBlindsEnchantLevel(entity) > 0;
	}

	private static float getTriggerChance(int level) {
		return Math.min(Config.TRIGGER_CHANCE_BASE + (level - 1) * Config.TRIGGER_CHANCE_PER_LEVEL, 0.65f);
	}

	/**
	 * Level 1 gives 60 ticks and level 5 gives 60 + 4 × 20 = 140 ticks.
	 */
	private static int getBlindDuration(int level) {
		return Config.BASE_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
	}

	/**
	 * Leaves an existing instance alone unless it is below REFRESH_THRESHOLD, so repeated hits
	 * don't stack or reset a long effect.
	 */
	private static void safeAddEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
		MobEffectInstance existing = entity.m_21124_(effect);
		if (existing == null || existing.m_19557_() < Config.REFRESH_THRESHOLD) {
			entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
		}
	}

	private static void applyBlindEffect(LivingEntity target, int level) {
		int duration = getBlindDuration(level);
		// Level − 1 capped at 3, so levels 4 and 5 both get amplifier 3.
		int amplifier = Math.min(level - 1, Config.MAX_EFFECT_LEVEL);

		safeAddEffect(target, MobEffects.f_19610_, duration, amplifier);

		// Particles only on a ServerLevel; the sound below goes through the entity's level in
		// every case, with pitch between 0.5 and 0.8.
		if (target.m_9236_() instanceof ServerLevel serverLevel)
			spawnBlindParticles(serverLevel, target, level);

		target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_144205_,
				SoundSource.PLAYERS, 0.5f, 0.5f + (float)Math.random() * 0.3f);
	}

	private static void spawnBlindParticles(ServerLevel level, LivingEntity target, int enchantLevel) {
		Random rand = new Random();
		// Level 3 spawns 8 + 3 = 11 particles here, plus 5 more in the second loop.
		int count = Config.PARTICLE_COUNT + enchantLevel;

		for (int i = 0; i < count; i++) {
			// Spread up to 0.75 either way horizontally and 0.5 to 1.5 above the entity's base
			// position.
			double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
			double y = target.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
			double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

			float red = 0.0f + rand.nextFloat() * 0.1f;
			float green = 0.0f + rand.nextFloat() * 0.1f;
			float blue = 0.1f + rand.nextFloat() * 0.2f;

			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
		}

		// Levels 3 to 5 add five particles in a tighter box, 0.3 to 0.8 above the base.
		if (enchantLevel >= 3) {
			for (int i = 0; i < 5; i++) {
				double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
				double y = target.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
				double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
				level.m_8767_(ParticleTypes.f_123746_, x, y, z, 1, 0.1, 0.1, 0.1, 0.01);
			}
		}
	}

	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		// Checks run cheapest first: nulls, the m_5776_ level guard, excluded damage types,
		// attacker type, then enchantment level, so the map is touched only for enchanted living
		// attackers.
		if (event == null || event.getEntity() == null || event.getSource() == null)
			return;

		if (event.getEntity().m_9236_().m_5776_())
			return;

		LivingEntity target = event.getEntity();
		DamageSource source = event.getSource();

		// Damage of these two types never triggers, even from an enchanted attacker.
		if (source.m_276093_(DamageTypes.f_268739_))
			return;
		if (source.m_276093_(DamageTypes.f_268428_))
			return;

		Entity attackerEntity = source.m_7639_();
		// The value from m_7639_ must be a LivingEntity, since the level is read from its held
		// items.
		if (!(attackerEntity instanceof LivingEntity attacker))
			return;

		int enchantLevel = getBlindsEnchantLevel(attacker);
		if (enchantLevel <= 0)
			return;

		UUID targetId = target.m_20148_();
		// The entry is created before the cooldown and the roll, so a target gets one even when no
		// blind happens.
		TargetData data = TARGET_DATA.computeIfAbsent(targetId, k -> new TargetData());

		// The cooldown is measured with the target's own tick counter, not the world's. When an
		// entity is new, its counter is small, and lastBlindTick starts at 0. So a target whose
		// counter is still under 60 cannot be blinded until it reaches 60. A counter that restarted
		// below lastBlindTick, as after a reload, ends the cooldown.
		long currentTick = target.f_19797_;
		if (currentTick >= data.lastBlindTick && currentTick - data.lastBlindTick < Config.COOLDOWN_TICKS)
			return;

		float triggerChance = getTriggerChance(enchantLevel);
		// Succeeds when the roll is at most the chance; at level 2 that is 0.25.
		if (RANDOM.m_188501_() > triggerChance)
			return;

		applyBlindEffect(target, enchantLevel);

		// Set only on success, so failed rolls don't start a cooldown.
		data.lastBlindTick = currentTick;
		data.blindCount++;
		data.totalBlinds++;

		if (attacker instanceof Player player)
			sendMessage(player, "blind_trigger");

		// A second, independent roll, made only after a successful blind.
		if (enchantLevel >= 4 && RANDOM.m_188501_() < Config.BACKLASH_CHANCE) {
			// Level 1 means 60 ticks, amplifier 0 and 9 particles on the attacker.
			applyBlindEffect(attacker, 1);
			if (attacker instanceof Player player)
				sendMessage(player, "blind_backlash");
		}
	}

	@SubscribeEvent
	public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		// Only hand-slot changes matter, since only hand stacks are read for the level.
		if (event.getSlot() != EquipmentSlot.MAINHAND && event.getSlot() != EquipmentSlot.OFFHAND)
			return;

		if (!(event.getEntity() instanceof Player player))
			return;
		if (player.m_9236_().m_5776_())
			return;

		int level = getBlindsEnchantLevel(player);
		if (level > 0) {
			TargetData data = TARGET_DATA.get(player.m_20148_());
			// The title is sent only while no successful blind has been recorded under this
			// player's UUID.
			if (data == null || data.blindCount == 0) {
				sendMessage(player, "status_title");
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() != null)
			TARGET_DATA.remove(event.getEntity().m_20148_());
	}

	public static boolean hasEnchant(Entity entity) {
		return entity instanceof LivingEntity living && hasBlindsEnchant(living);
	}

	public static int getCurrentLevel(Entity entity) {
		return entity instanceof LivingEntity living ? getBlindsEnchantLevel(living) : 0;
	}

	public static int getBlindCount(Entity entity) {
		if (entity == null)
			return 0;
		TargetData data = TARGET_DATA.get(entity.m_20148_());
		return data != null ? data.blindCount : 0;
	}

	public static int getTotalBlinds(Entity entity) {
		if (entity == null)
			return 0;
		TargetData data = TARGET_DATA.get(entity.m_20148_());
		return data != null ? data.totalBlinds : 0;
	}

	/**
	 * Clears both counters and the cooldown for that UUID at once.
	 */
	public static void resetPlayerData(Entity entity) {
		if (entity != null)
			TARGET_DATA.remove(entity.m_20148_());
	}

	public static String getPlayerStatus(Player player) {
		if (player == null)
			return "无数据";

		int level = getBlindsEnchantLevel(player);
		if (level <= 0)
			return "§7" + getMessage("status_no_enchant");

		TargetData data = TARGET_DATA.get(player.m_20148_());
		int triggers = data != null ? data.blindCount : 0;
		int total = data != null ? data.totalBlinds : 0;
		// Level 2 shows 25 and "II", and 80 ticks / 20 = 4 seconds; integer division drops any
		// remainder.
		float chance = getTriggerChance(level) * 100;
		int duration = getBlindDuration(level) / 20;

		String roman = switch (level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> String.valueOf(level);
		};

		// The status line always shows status_active, because players without the enchantment
		// already returned above.
		return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
			getMessage("status_title"),
			getMessage("status_level", roman),
			getMessage("status_chance", chance),
			getMessage("status_duration", duration),
			getMessage("status_triggers", triggers),
			getMessage("status_total", total),
			getMessage("status_status", getMessage("status_active")));
	}

	/**
	 * Passes a null event to the private overload.
	 */
	public static void execute(DamageSource damageSource, Entity entity) {
		execute(null, damageSource, entity);
	}

	private static void execute(@Nullable Event event, DamageSource damageSource, Entity entity) {
	}
}
