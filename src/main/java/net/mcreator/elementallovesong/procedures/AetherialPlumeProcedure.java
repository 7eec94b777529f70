/*
 * Cancels fall damage for living entities whose FEET-slot item carries the AETHERIAL_PLUME
 * enchantment. onEntityFall is the main path: it clears f_19789_, sets the damage multiplier to
 * zero, cancels the event, counts the trigger, and plays particles and a sound. onLivingDamage
 * also cancels any damage of type f_268671_ that still arrives. On every tenth player tick,
 * onPlayerTick clears f_19789_ above 0.5, shows gliding particles, and drops the record of a
 * player who has lost the enchantment. Records live in a concurrent UUID map that is cleared on
 * logout and read by the public queries, and text comes from a three-language table.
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
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class AetherialPlumeProcedure {

	// 常量配置
	private static final class Config {
		/**
		 * Compared against the player's f_19797_ modulo this value, so checks run on ticks 0, 10,
		 * 20 and so on.
		 */
		static final int CHECK_INTERVAL = 10; // 检查间隔(tick)
		/**
		 * The fall effect spawns this many dust particles plus count / 2 (4) of the second kind.
		 */
		static final int PARTICLE_COUNT = 8; // 粒子数量
		/**
		 * Only onLivingDamage uses this constant; the other handlers write 0.0F directly.
		 */
		static final float FALL_DISTANCE_RESET = 0.0F;
	}

	// 魔咒注册引用
	private static final RegistryObject<Enchantment> AETHERIAL_PLUME_REG = ElementallovesongModEnchantments.AETHERIAL_PLUME;

	// 线程安全的玩家数据存储
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

	/**
	 * hasWarned is shared by the "fall_protected" and "activated" notices, so whichever is sent
	 * first suppresses the other for the lifetime of the record.
	 */
	private static class PlayerData {
		int triggerCount = 0;
		boolean wasFalling = false;
		long lastEffectTick = 0;
		boolean hasWarned = false;

		/**
		 * Called only on a record that has just been removed from the map, so it affects only code
		 * still holding that object.
		 */
		void reset() {
			this.triggerCount = 0;
			this.wasFalling = false;
			this.lastEffectTick = 0;
			this.hasWarned = false;
		}
	}

	// 多语言消息键值
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		// Each language map must hold the same keys, because getMessage falls back to the key text
		// itself and not to English when a key is absent.
		Map<String, String> zh = new HashMap<>();
		zh.put("activated", "§b✦ 苍穹之羽已激活！你已免疫摔落伤害！");
		zh.put("fall_protected", "§b✦ 苍穹之羽抵消了摔落伤害！");
		zh.put("status_title", "§8§l═══ §b🪶§8§l 苍穹之羽 §b🪶§8§l ═══");
		zh.put("status_triggers", "§7触发次数: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§a已激活(御空)");
		zh.put("status_inactive", "§7未激活");
		zh.put("status_protected", "§b🪶 苍穹护体");
		zh.put("status_no_enchant", "§7未装备苍穹之羽附魔");
		MESSAGES.put("zh_cn", zh);

		Map<String, String> en = new HashMap<>();
		en.put("activated", "§b✦ Aetherial Plume activated! You are immune to fall damage!");
		en.put("fall_protected", "§b✦ Aetherial Plume negated fall damage!");
		en.put("status_title", "§8§l═══ §b🪶§8§l Aetherial Plume §b🪶§8§l ═══");
		en.put("status_triggers", "§7Triggers: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§aActive (Soaring)");
		en.put("status_inactive", "§7Inactive");
		en.put("status_protected", "§b🪶 Plume Protected");
		en.put("status_no_enchant", "§7No Aetherial Plume enchantment equipped");
		MESSAGES.put("en_us", en);

		Map<String, String> ancient = new HashMap<>();
		ancient.put("activated", "§b✦ 苍穹羽已启！免坠伤！");
		ancient.put("fall_protected", "§b✦ 苍穹羽免坠伤！");
		ancient.put("status_title", "§8§l═══ §b🪶§8§l 苍穹羽 §b🪶§8§l ═══");
		ancient.put("status_triggers", "§7触发数: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§a已启(翔)");
		ancient.put("status_inactive", "§7未启");
		ancient.put("status_protected", "§b🪶 苍穹护");
		ancient.put("status_no_enchant", "§7未装苍穹羽");
		MESSAGES.put("zh_ancient", ancient);
	}

	private static String getLanguage() {
		try {
			// Reads the "language.code" entry from the current Language with "en_us" as the
			// default; any exception also falls back to English.
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			// Tested before the general "zh" prefix, because "zh_ancient" would otherwise map to
			// zh_cn; for example "zh_tw" gives zh_cn and "fr_fr" gives en_us.
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			if (lang.startsWith("zh")) {
				return "zh_cn";
			}
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		// An unknown language code falls back to the English map.
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		// String.format is not guarded here, so callers must pass arguments matching the template;
		// "status_triggers" needs an int for its %d.
		return String.format(template, args);
	}

	/**
	 * Non-player entities get no text; the message is built for the current language on every
	 * call.
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	// 检查附魔
	private static boolean hasAetherialPlumeEnchant(LivingEntity entity) {
		// Returns false while the RegistryObject is null or not present, so every handler does
		// nothing until the enchantment exists.
		if (AETHERIAL_PLUME_REG == null || !AETHERIAL_PLUME_REG.isPresent()) {
			return false;
		}
		Enchantment enchantment = AETHERIAL_PLUME_REG.get();
		if (enchantment == null) {
			return false;
		}
		// Only the FEET slot counts; the enchantment in any other slot has no effect.
		ItemStack boots = entity.m_6844_(EquipmentSlot.FEET);
		return EnchantmentHelper.m_44843_(enchantment, boots) > 0;
	}

	/**
	 * LivingFallEvent：拦截摔落伤害。将 damageMultiplier 归零并取消事件。
	 * 带 null 保护，仅在服务端执行。
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onEntityFall(LivingFallEvent event) {
		// Returns early on a null event or entity, then on levels for which m_5776_ is true.
		if (event == null || event.getEntity() == null) {
			return;
		}
		if (event.getEntity().m_9236_().m_5776_()) {
			return;
		}

		LivingEntity entity = event.getEntity();

		// 检查附魔
		if (!hasAetherialPlumeEnchant(entity)) {
			return;
		}

		UUID entityId = entity.m_20148_();
		// A record is created for any living entity with the enchantment, including non-players,
		// so mobs also accumulate a trigger count.
		PlayerData data = PLAYER_DATA.computeIfAbsent(entityId, k -> new PlayerData());

		// 重置摔落距离
		entity.f_19789_ = 0.0F;
		// 将伤害乘数置 0：乘数为 0 时实体不受伤害
		event.setDamageMultiplier(0.0F);
		// 取消事件，彻底取消摔落流程
		event.setCanceled(true);

		// triggerCount goes up once per cancelled fall event, whatever the fall distance, and it
		// is the value getTriggerCount returns.
		data.triggerCount++;
		spawnFallProtectionParticles(entity);
		entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 0.5F, 1.2F);

		// The notice goes out at most once per record; removing the record through logout,
		// resetPlayerData or losing the enchant lets it show again.
		if (!data.hasWarned && entity instanceof Player player) {
			sendMessage(player, "fall_protected");
			data.hasWarned = true;
		}
	}

	/**
	 * LivingDamageEvent：拦截摔落伤害作为备用方案。
	 * 此事件在伤害计算之后触发，主要拦截逻辑在 LivingFallEvent 中。
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onLivingDamage(LivingDamageEvent event) {
		// A fallback for fall damage that reaches this event despite onEntityFall; the guards on
		// event, entity, level and source match that handler.
		if (event == null || event.getEntity() == null) {
			return;
		}
		if (event.getEntity().m_9236_().m_5776_()) {
			return;
		}

		LivingEntity entity = event.getEntity();
		DamageSource damageSource = event.getSource();

		if (damageSource == null) {
			return;
		}

		// 仅处理摔落伤害（这是一个备用方案，主要拦截逻辑在 LivingFallEvent 中）
		if (damageSource.m_276093_(DamageTypes.f_268671_)) {
			// Only damage of type f_268671_ is cancelled here, and this path does not count a
			// trigger or spawn particles.
			if (hasAetherialPlumeEnchant(entity)) {
				// 作为备用方案清除伤害
				event.setCanceled(true);
				// 清除摔落距离
				entity.f_19789_ = Config.FALL_DISTANCE_RESET;
			}
		}
	}

	/**
	 * LivingEvent.LivingTickEvent：处理玩家滞空时的特效
	 */
	@SubscribeEvent
	public static void onPlayerTick(LivingEvent.LivingTickEvent event) {
		// Runs for every living tick but returns unless the entity is a player, m_5776_ is false
		// and f_19797_ is a multiple of CHECK_INTERVAL.
		if (!(event.getEntity() instanceof Player player)) {
			return;
		}
		if (player.m_9236_().m_5776_()) {
			return;
		}

		// 频率检查：每隔 CHECK_INTERVAL tick 才检测一次
		if (player.f_19797_ % Config.CHECK_INTERVAL != 0) {
			return;
		}

		// A player without the enchant loses their record on the next check, which also resets the
		// trigger count and the one-time notice.
		if (!hasAetherialPlumeEnchant(player)) {
			// 清理无附魔玩家的数据
			PlayerData data = PLAYER_DATA.remove(player.m_20148_());
			if (data != null) {
				data.reset();
			}
			return;
		}

		UUID playerId = player.m_20148_();
		PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

		// Because the check runs every tenth tick, f_19789_ is cleared again and again during a
		// long drop instead of building up until landing; a value of exactly 0.5 is not treated as
		// falling.
		boolean isFalling = player.f_19789_ > 0.5F;

		if (isFalling) {
			// 清除摔落距离
			player.f_19789_ = 0.0F;

			// 生成滞空特效
			if (player.m_9236_() instanceof ServerLevel serverLevel) {
				spawnGlidingParticles(serverLevel, player);
			}
		}

		// 首次获得时提示
		if (!data.hasWarned && player.m_20096_()) {
			// The activation notice also requires m_20096_ to be true, so a player who gains the
			// enchant mid-air sees it on a later check.
			sendMessage(player, "activated");
			data.hasWarned = true;
		}
	}

	// 生成摔落保护特效
	private static void spawnFallProtectionParticles(Entity entity) {
		// Particles are sent only through a ServerLevel; on any other level type the method
		// returns.
		if (!(entity.m_9236_() instanceof ServerLevel serverLevel))
			return;

		Random rand = new Random();
		int count = Config.PARTICLE_COUNT;

		// Positions are spread ±0.75 around the entity on x and z and 0 to 1.5 above its y, with
		// one particle per call.
		for (int i = 0; i < count; i++) {
			double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
			double y = entity.m_20186_() + rand.nextDouble() * 1.5;
			double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

			// 青色羽毛粒子
			float red = 0.2F + rand.nextFloat() * 0.2F;
			// The random floats are red 0.2–0.4, green 0.7–1.0 and blue 0.8–1.0, and they are
			// passed in m_8767_'s three offset arguments.
			float green = 0.7F + rand.nextFloat() * 0.3F;
			float blue = 0.8F + rand.nextFloat() * 0.2F;

			serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8F);
		}

		// 额外的魔法粒子
		for (int i = 0; i < count / 2; i++) {
			// A tighter spread of ±0.5 on x and z and 0 to 1.0 upward, with a fixed 0.02 y offset
			// and 0.02 final argument.
			double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
			double y = entity.m_20186_() + rand.nextDouble() * 1.0;
			double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
			serverLevel.m_8767_(ParticleTypes.f_123796_, x, y, z, 1, 0.0, 0.02, 0.0, 0.02);
		}
	}

	// 生成滞空特效
	private static void spawnGlidingParticles(ServerLevel level, Player player) {
		// A fixed count of 5, placed ±0.5 on x and z and from 0.2 below to 0.1 above the player's
		// y.
		Random rand = new Random();
		int count = 5;

		for (int i = 0; i < count; i++) {
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
			double y = player.m_20186_() - 0.2 + rand.nextDouble() * 0.3;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

			// 青白色羽毛粒子
			float red = 0.3F + rand.nextFloat() * 0.2F;
			float green = 0.7F + rand.nextFloat() * 0.3F;
			float blue = 0.9F + rand.nextFloat() * 0.1F;

			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
		}
	}

	// 清理玩家数据
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Without this removal, the map would keep a record for every player who ever triggered
		// the enchant.
		if (event.getEntity() != null) {
			PLAYER_DATA.remove(event.getEntity().m_20148_());
		}
	}

	// 公共查询方法

	public static boolean hasEnchant(Entity entity) {
		// Non-living entities and null both return false.
		if (entity instanceof LivingEntity living) {
			return hasAetherialPlumeEnchant(living);
		}
		return false;
	}

	public static int getTriggerCount(Entity entity) {
		if (entity == null) {
			return 0;
		}
		// Returns 0 for null or for an entity that has no record, for example one that has not
		// fallen yet.
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.triggerCount : 0;
	}

	/**
	 * The next fall or tick check creates a fresh record, so the one-time notice will be sent
	 * again.
	 */
	public static void resetPlayerData(Entity entity) {
		if (entity != null) {
			PLAYER_DATA.remove(entity.m_20148_());
		}
	}

	public static String getPlayerStatus(Player player) {
		if (player == null) {
			// Returned as is for null, without going through the language table.
			return "无数据";
		}

		if (!hasAetherialPlumeEnchant(player)) {
			return "§7" + getMessage("status_no_enchant");
		}

		// A missing record shows 0 triggers instead of the no-enchant line.
		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		int triggers = data != null ? data.triggerCount : 0;

		// Below 0.5 shows "status_protected", otherwise "status_active", using the same 0.5
		// threshold as onPlayerTick; exactly 0.5 reads as active.
		boolean isProtected = player.f_19789_ < 0.5F;
		String status = isProtected ? getMessage("status_protected") : getMessage("status_active");

		return String.format("%s\n%s\n%s", getMessage("status_title"), getMessage("status_triggers", triggers),
				getMessage("status_status", status));
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity != null && entity instanceof LivingEntity)
			return;
	}
}
