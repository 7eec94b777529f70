/*
 * Applies a curse-like enchantment that sets its wearer on fire, running on the server side. For
 * each player, onPlayerTick calls execute on counts that are multiples of CHECK_INTERVAL. execute
 * takes the highest enchantment level across equipment and rolls an ignition chance scaled by
 * brightness and level. It also ignites the wearer near fire, lava or campfires, and puts the fire
 * out in rain or water. Two damage handlers add more ignition when the wearer is hit by the arrow
 * damage type or when a wearing player attacks. Per-UUID counters live in a concurrent map that
 * execute fills, the query methods read and logout clears.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 易燃附魔 - 有几率点燃使用者
 * 
 * 核心逻辑：
 * 1. 玩家穿着带有易燃附魔的装备时，每隔一段时间检查是否随机着火
 * 2. 附魔等级越高，着火概率和持续时间越高
 * 
 * 特性：
 * - 每次检查时有一定概率自己点燃自己
 * - 附魔等级影响着火概率和持续时间
 * - 接近火、熔岩、篝火等火源时会被点燃
 * - 雨天或在水中时火焰会被熄灭
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class FlammabilitycProcedure {

	// ==================== 配置参数 ====================
	private static final class Config {
		// 基础着火概率（每10 ticks检查一次）
		static final double BASE_FIRE_CHANCE = 0.05;    // 5% 基础概率
		/**
		 * This cap is applied after the level bonus. In full light it is reached from level 6 on:
		 * 0.05 + 0.03 + 5 × 0.08 = 0.48, clamped to 0.45.
		 */
		static final double MAX_FIRE_CHANCE = 0.45;     // 最大45%概率
		/**
		 * Scaled by brightness / 15, so full brightness adds at most 0.03 and darkness adds
		 * nothing.
		 */
		static final double BRIGHTNESS_MULTIPLIER = 0.03; // 亮度越高越容易着火
		
		// 着火持续时间（秒）
		static final int BASE_FIRE_DURATION = 3;        // 基础3秒
		/**
		 * Clamps only the random-ignition and status durations; arrow, backlash and fire-source
		 * durations are not clamped by it.
		 */
		static final int MAX_FIRE_DURATION = 12;        // 最大12秒
		
		// 检查间隔（ticks）
		static final int CHECK_INTERVAL = 10;
		
		// 箭矢触发系统配置
		static final double ARROW_FIRE_CHANCE = 0.35;   // 被箭射中时35%概率点燃
		/**
		 * Base for level 1; each level above adds DURATION_PER_LEVEL, e.g. level 3 gives 8 + 2 × 2
		 * = 12 seconds.
		 */
		static final int ARROW_FIRE_DURATION = 8;       // 箭矢点燃持续8秒
		
		// 火源接触配置
		static final int FIRE_SOURCE_DURATION = 10;     // 接触火源时持续10秒
		
		// 每级加成
		static final double CHANCE_PER_LEVEL = 0.08;    // 每级增加8%概率
		/**
		 * Applied as (level − 1) times this value, so level 1 gets no bonus.
		 */
		static final int DURATION_PER_LEVEL = 2;        // 每级增加2秒持续时间
	}

	// ==================== 玩家数据管理（线程安全） ====================
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

	private static class PlayerData {
		long lastTickCheck = 0;        // 上次检查时间
		/**
		 * Incremented only by a successful random roll in execute; it drives the warning cadence
		 * and the status display.
		 */
		int fireCount = 0;             // 着火次数计数
		boolean wasOnFire = false;     // 上次是否着火
		long lastWarnTick = 0;         // 上次警告时间
		
		void reset() {
			lastTickCheck = 0;
			fireCount = 0;
			wasOnFire = false;
			lastWarnTick = 0;
		}
	}

	// ==================== 多语言支持 ====================
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		// 中文简体
		Map<String, String> zhCn = new HashMap<>();
		zhCn.put("arrow_trigger", "§6✦ 箭矢点燃了你的易燃附魔！");
		zhCn.put("backlash", "§c✦ 你的攻击触发了易燃反噬！");
		zhCn.put("warning_1", "§e⚠ 你感觉身体异常燥热...");
		zhCn.put("warning_2", "§c⚠ 易燃效果让你随时可能着火！");
		zhCn.put("warning_3", "§c⚠ 你的身体像火药桶一样危险！");
		zhCn.put("warning_default", "§e⚠ 你感到一阵燥热...");
		zhCn.put("status_title", "§8§l═══ §c🔥§8§l 易燃附魔 §c🔥§8§l ═══");
		zhCn.put("status_level", "§7等级: §e%s");
		zhCn.put("status_chance", "§7着火概率: §e%.0f%%");
		zhCn.put("status_duration", "§7着火时间: §e%d§7秒");
		zhCn.put("status_fires", "§7着火次数: §e%d");
		zhCn.put("status_status", "§7状态: %s");
		zhCn.put("status_burning", "§c🔥 正在燃烧");
		zhCn.put("status_safe", "§a安全");
		zhCn.put("status_no_enchant", "§7未装备易燃附魔");
		MESSAGES.put("zh_cn", zhCn);
		
		// 英文
		Map<String, String> enUs = new HashMap<>();
		enUs.put("arrow_trigger", "§6✦ Arrow ignited your Flammability enchantment!");
		enUs.put("backlash", "§c✦ Your attack triggered Flammability backlash!");
		enUs.put("warning_1", "§e⚠ You feel unusually hot...");
		enUs.put("warning_2", "§c⚠ Flammability effect makes you prone to fire!");
		enUs.put("warning_3", "§c⚠ Your body is like a powder keg!");
		enUs.put("warning_default", "§e⚠ You feel a wave of heat...");
		enUs.put("status_title", "§8§l═══ §c🔥§8§l Flammability Curse §c🔥§8§l ═══");
		enUs.put("status_level", "§7Level: §e%s");
		enUs.put("status_chance", "§7Fire Chance: §e%.0f%%");
		enUs.put("status_duration", "§7Fire Duration: §e%d§7s");
		enUs.put("status_fires", "§7Fires: §e%d");
		enUs.put("status_status", "§7Status: %s");
		enUs.put("status_burning", "§c🔥 Burning");
		enUs.put("status_safe", "§aSafe");
		enUs.put("status_no_enchant", "§7No Flammability enchantment equipped");
		MESSAGES.put("en_us", enUs);
		
		// 古风中文（zh_ancient）
		Map<String, String> zhAncient = new HashMap<>();
		zhAncient.put("arrow_trigger", "§6✦ 箭燃汝之易燃咒！");
		zhAncient.put("backlash", "§c✦ 攻击触发易燃反噬！");
		zhAncient.put("warning_1", "§e⚠ 体热异常...");
		zhAncient.put("warning_2", "§c⚠ 易燃咒使汝易着！");
		zhAncient.put("warning_3", "§c⚠ 汝身如药桶！");
		zhAncient.put("warning_default", "§e⚠ 热浪袭来...");
		zhAncient.put("status_title", "§8§l═══ §c🔥§8§l 易燃咒 §c🔥§8§l ═══");
		zhAncient.put("status_level", "§7等级: §e%s");
		zhAncient.put("status_chance", "§7着火率: §e%.0f%%");
		zhAncient.put("status_duration", "§7着火时: §e%d§7息");
		zhAncient.put("status_fires", "§7着火数: §e%d");
		zhAncient.put("status_status", "§7状态: %s");
		zhAncient.put("status_burning", "§c🔥 着火");
		zhAncient.put("status_safe", "§a安");
		zhAncient.put("status_no_enchant", "§7未装易燃咒");
		MESSAGES.put("zh_ancient", zhAncient);
	}

	/**
	 * 获取当前语言
	 */
	private static String getLanguage() {
		try {
			// Any exception during this lookup yields en_us through the catch below.
			String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
			// zh_ancient must be tested before the generic zh prefix, otherwise it would map to
			// zh_cn.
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
	 * 获取多语言消息
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		// The template goes through String.format, so an unknown key is printed as the key text,
		// and args must match the placeholders of the chosen template.
		String template = msgs.getOrDefault(key, key);
		return String.format(template, args);
	}

	/**
	 * 安全地给玩家发送消息
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			// Non-player entities receive nothing; the component text is the formatted template
			// and the flag passed is true.
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	// ==================== 核心方法 ====================

	/**
	 * 获取易燃附魔等级
	 * @return 附魔等级，0表示没有附魔
	 */
	private static int getFlammabilityLevel(Entity entity) {
		if (entity instanceof LivingEntity living) {
			// Returns 0 while the registry handle or its value is null, so every caller treats
			// that as having no enchantment.
			if (ElementallovesongModEnchantments.FLAMMABILITY == null) return 0;
			Enchantment enchantment = ElementallovesongModEnchantments.FLAMMABILITY.get();
			if (enchantment == null) return 0;
			
			// 检查所有装备槽
			int maxLevel = 0;
			// Takes the highest level over all equipment slots rather than summing, e.g. helmet II
			// and boots III give 3.
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				ItemStack stack = living.m_6844_(slot);
				if (!stack.m_41619_()) {
					int level = EnchantmentHelper.m_44843_(enchantment, stack);
					if (level > maxLevel) {
						maxLevel = level;
					}
				}
			}
			return maxLevel;
		}
		return 0;
	}

	/**
	 * 检查实体是否有易燃附魔
	 */
	private static boolean hasFlammabilityEnchantment(Entity entity) {
		return getFlammabilityLevel(entity) > 0;
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Handles only the END phase, and returns when m_5776_ reports true for the player's
		// level.
		if (event.phase != TickEvent.Phase.END) return;
		if (event.player == null) return;
		if (event.player.m_9236_().m_5776_()) return;
		
		// 控制检查频率
		if (event.player.f_19797_ % Config.CHECK_INTERVAL != 0) return;
		
		// Passing null as the event with six arguments selects the private overload.
		execute(null, event.player.m_9236_(), event.player.m_20185_(), event.player.m_20186_(), event.player.m_20189_(), event.player);
	}

	/**
	 * 处理箭矢攻击
	 */
	@SubscribeEvent
	public static void onEntityHurt(LivingHurtEvent event) {
		if (event == null || event.isCanceled()) return;
		if (event.getSource() == null) return;
		
		// 箭矢攻击触发
		if (event.getSource().m_276093_(DamageTypes.f_268739_)) {
			LivingEntity entity = event.getEntity();
			if (entity == null) return;
			
			if (!hasFlammabilityEnchantment(entity)) return;
			
			// 根据概率点燃
			if (Math.random() < Config.ARROW_FIRE_CHANCE) {
				int duration = Config.ARROW_FIRE_DURATION;
				int level = getFlammabilityLevel(entity);
				// Not clamped: level 1 gives 8 seconds, level 4 gives 14.
				duration += (level - 1) * Config.DURATION_PER_LEVEL;
				
				entity.m_20254_(duration);
				
				// 特效
				spawnFireParticles(entity, 15);
				
				// 提示消息
				if (entity instanceof Player player) {
					sendMessage(player, "arrow_trigger");
				}
			}
		}
	}

	/**
	 * 处理攻击触发（玩家攻击时反噬）
	 */
	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		if (event == null || event.isCanceled()) return;
		if (event.getSource() == null) return;
		
		// The attacker is taken from the source's m_7639_; if it is not a Player nothing happens,
		// and the target is never inspected.
		if (!(event.getSource().m_7639_() instanceof Player player)) return;
		
		if (!hasFlammabilityEnchantment(player)) return;
		
		// 攻击时有概率反噬
		double backlashChance = 0.05 + (getFlammabilityLevel(player) * 0.03);
		if (Math.random() < backlashChance) {
			// Reuses the random-ignition base: level 2 burns 3 + 2 = 5 seconds, with no
			// MAX_FIRE_DURATION clamp.
			int duration = Config.BASE_FIRE_DURATION + ((getFlammabilityLevel(player) - 1) * Config.DURATION_PER_LEVEL);
			player.m_20254_(duration);
			spawnFireParticles(player, 20);
			sendMessage(player, "backlash");
		}
	}

	/**
	 * 主要执行逻辑
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// Entry point for callers outside this class; delegates with no event.
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || world == null) return;
		
		// 检查是否有易燃附魔
		if (!hasFlammabilityEnchantment(entity)) return;
		
		UUID playerId = entity.m_20148_();
		// An entry exists only for entities that passed the enchantment check at least once.
		PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
		
		// 获取位置信息
		BlockPos pos = BlockPos.m_274561_(x, y, z);
		int level = getFlammabilityLevel(entity);
		
		// 检查是否在火中或接近火源
		boolean nearFire = isNearFireOrLava(world, pos);
		boolean nearCampfire = isNearCampfire(world, pos);
		
		// 基础着火概率检查
		float brightness = world.m_46849_(pos, 0);
		// Example: level 2 at brightness 15 gives 0.05 + 0.03 + 0.08 = 0.16 per check; at
		// brightness 0 it is 0.13.
		double fireChance = Config.BASE_FIRE_CHANCE + (brightness / 15.0) * Config.BRIGHTNESS_MULTIPLIER;
		fireChance += (level - 1) * Config.CHANCE_PER_LEVEL;
		
		// 上限检查
		fireChance = Math.min(fireChance, Config.MAX_FIRE_CHANCE);
		
		// 触发随机着火
		if (Math.random() < fireChance) {
			int duration = Config.BASE_FIRE_DURATION + ((level - 1) * Config.DURATION_PER_LEVEL);
			// Level 5 gives 3 + 8 = 11 seconds; level 6 would give 13 and is clamped to 12.
			duration = Math.min(duration, Config.MAX_FIRE_DURATION);
			
			entity.m_20254_(duration);
			// Only this branch counts; fire-source ignition does not change fireCount.
			data.fireCount++;
			
			// 随机着火粒子
			if (brightness > 10) {
				spawnFireParticles(entity, 5);
			}
		}
		
		// 接近火源触发
		if (nearFire || nearCampfire) {
			int duration = Config.FIRE_SOURCE_DURATION + ((level - 1) * Config.DURATION_PER_LEVEL);
			entity.m_20254_(duration);
			
			spawnFireParticles(entity, 25);
			
			// 着火次数为3的倍数时警告
			if (data.fireCount % 3 == 0) {
				sendFireWarning(entity, level);
			}
		}
		
		// 如果在雨天或水中，熄灭火焰
		if (entity.m_9236_().m_46758_(entity.m_20183_()) || entity.m_20069_()) {
			entity.m_20095_();
			spawnExtinguishParticles(entity);
			
			// 熄灭音效
			if (entity.m_6060_() && entity.f_19797_ % 40 == 0) {
				entity.m_9236_().m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5f, 0.8f);
			}
		}
		
		// 着火超过10次后，每5次警告一次
		if (data.fireCount > 10 && data.fireCount % 5 == 0) {
			sendFireWarning(entity, level);
		}
		
		// Recorded after extinguishing, so it reflects the final m_6060_ state of this check.
		data.wasOnFire = entity.m_6060_();
	}

	/**
	 * 检查周围是否有火焰或熔岩
	 */
	private static boolean isNearFireOrLava(LevelAccessor world, BlockPos center) {
		// Scans a 5 × 5 × 5 cube (125 positions) around the position and stops at the first of the
		// four listed block types.
		int radius = 2;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = center.m_7918_(dx, dy, dz);
					net.minecraft.world.level.block.state.BlockState state = world.m_8055_(pos);
					
					if (state.m_60713_(Blocks.f_50083_) || 
					    state.m_60713_(Blocks.f_49991_) ||
					    state.m_60713_(Blocks.f_50084_) ||
					    state.m_60713_(Blocks.f_50684_)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 检查周围是否有营地篝火
	 */
	private static boolean isNearCampfire(LevelAccessor world, BlockPos center) {
		int radius = 2;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = center.m_7918_(dx, dy, dz);
					net.minecraft.world.level.block.state.BlockState state = world.m_8055_(pos);
					
					// Scans the same cube as isNearFireOrLava for any block that is a
					// CampfireBlock; the two scans run separately, so one call may read up to 250
					// states.
					if (state.m_60734_() instanceof net.minecraft.world.level.block.CampfireBlock) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 生成火焰粒子
	 */
	private static void spawnFireParticles(Entity entity, int count) {
		// Spawns only on a server level; elsewhere the call does nothing.
		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			Random rand = new Random();
			
			// 火焰粒子
			for (int i = 0; i < count; i++) {
				// Spreads flames within ±0.75 horizontally and 0 to 1.5 above the entity's
				// position.
				double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
				double y = entity.m_20186_() + rand.nextDouble() * 1.5;
				double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
				
				serverLevel.m_8767_(
					net.minecraft.core.particles.ParticleTypes.f_123744_,
					x, y, z, 1,
					0.1, 0.1, 0.1, 0.05
				);
			}
			
			// 烟雾粒子
			for (int i = 0; i < count / 2; i++) {
				// The smoke count uses integer division, so a count of 15 gives 7 puffs and a
				// count of 1 gives none.
				double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.2;
				double y = entity.m_20186_() + rand.nextDouble() * 1.2;
				double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.2;
				
				serverLevel.m_8767_(
					net.minecraft.core.particles.ParticleTypes.f_175834_,
					x, y, z, 1,
					0.05, 0.1, 0.05, 0.02
				);
			}
		}
	}

	/**
	 * 生成熄灭粒子
	 */
	private static void spawnExtinguishParticles(Entity entity) {
		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			Random rand = new Random();
			
			// 白烟粒子
			for (int i = 0; i < 10; i++) {
				// Ten puffs, within ±0.5 horizontally and up to 1.0 above.
				double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
				double y = entity.m_20186_() + rand.nextDouble() * 1.0;
				double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
				
				serverLevel.m_8767_(
					net.minecraft.core.particles.ParticleTypes.f_123796_,
					x, y, z, 1,
					0.05, 0.05, 0.05, 0.02
				);
			}
		}
	}

	/**
	 * 发送着火警告消息
	 */
	private static void sendFireWarning(Entity entity, int level) {
		if (entity instanceof Player player) {
			// Levels above 3 share the default text; execute returns before any call with level 0.
			String key = switch (level) {
				case 1 -> "warning_1";
				case 2 -> "warning_2";
				case 3 -> "warning_3";
				default -> "warning_default";
			};
			sendMessage(player, key);
		}
	}

	/**
	 * 玩家登出时清理数据
	 */
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() != null) {
			// Removing the entry resets the fire count at the next login, because execute then
			// creates a fresh one.
			PLAYER_DATA.remove(event.getEntity().m_20148_());
		}
	}

	// ==================== 公共接口方法 ====================

	/**
	 * 检查实体是否有易燃附魔
	 * @param entity 要检查的实体
	 * @return 如果实体有易燃附魔返回true
	 */
	public static boolean hasFlammability(Entity entity) {
		return hasFlammabilityEnchantment(entity);
	}

	/**
	 * 获取着火次数
	 * @param entity 要检查的实体
	 * @return 着火次数，没有记录时返回0
	 */
	public static int getFireCount(Entity entity) {
		if (entity == null) return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		// Absent entries, whether never checked or logged out, report 0.
		return data != null ? data.fireCount : 0;
	}

	/**
	 * 获取玩家当前状态信息
	 */
	public static String getPlayerStatus(Player player) {
		if (player == null) return "无数据";
		
		int level = getFlammabilityLevel(player);
		if (level <= 0) return "§7" + getMessage("status_no_enchant");
		
		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		int fireCount = data != null ? data.fireCount : 0;
		
		boolean isOnFire = player.m_6060_();
		// Brightness is read at the player's current block, and the chance follows the same
		// formula execute uses.
		float brightness = player.m_9236_().m_46849_(player.m_20183_(), 0);
		
		// 计算当前着火概率
		double chance = Config.BASE_FIRE_CHANCE + (brightness / 15.0) * Config.BRIGHTNESS_MULTIPLIER;
		chance += (level - 1) * Config.CHANCE_PER_LEVEL;
		// Example: level 2 in darkness gives 0.13, printed by the %.0f template as 13%.
		chance = Math.min(chance, Config.MAX_FIRE_CHANCE);
		
		// 计算可能的最大持续时间
		int maxDuration = Config.BASE_FIRE_DURATION + ((level - 1) * Config.DURATION_PER_LEVEL);
		maxDuration = Math.min(maxDuration, Config.MAX_FIRE_DURATION);
		
		String status = isOnFire ? getMessage("status_burning") : getMessage("status_safe");
		// Only levels 1–3 get numerals; higher levels print as digits.
		String roman = switch (level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			default -> String.valueOf(level);
		};
		
		return String.format("""
			%s
			%s
			%s
			%s
			%s
			%s""",
			getMessage("status_title"),
			getMessage("status_level", roman),
			getMessage("status_chance", chance * 100),
			getMessage("status_duration", maxDuration),
			getMessage("status_fires", fireCount),
			getMessage("status_status", status)
		);
	}
}
