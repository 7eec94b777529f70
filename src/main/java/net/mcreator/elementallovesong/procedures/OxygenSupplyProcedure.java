/*
 * Server-side breathing aid driven by the level of the mod's OXYGEN_SUPPLY enchantment on the
 * head-slot item. On every 5th player tick in the END phase, execute raises a submerged enchanted
 * player's air to 300 plus 50 per level above 1, spawns bubble particles, applies effects by
 * level, shows a status message every 20 ticks and warns once when air falls below 60. A
 * PlayerData entry per UUID in a ConcurrentHashMap keeps the bubble count, whether the last check
 * was underwater, the sound timestamp and the warning flag, and the entry is removed when the
 * enchantment is gone. Text comes from three hard-coded language tables chosen from the current
 * language code.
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class OxygenSupplyProcedure {
	// ============ 配置常量 ============
	private static final class Config {
		// 氧气系统配置
		static final int AIR_SUPPLY_BASE = 300;          // 满氧气值
		/**
		 * Maximum air grows by this amount for each level above 1: level 1 gives 300, level 2
		 * gives 350, level 3 gives 400.
		 */
		static final int AIR_SUPPLY_PER_LEVEL = 50;      // 每级增加的氧气
		static final float BREATH_EFFICIENCY_BASE = 0.8f; // 基础呼吸效率
		/**
		 * Efficiency is 0.8 plus 0.15 per level above 1, clamped to 1.0 where it is used: level 2
		 * gives 0.95, and level 3 gives 1.1, which is clamped to 1.0.
		 */
		static final float BREATH_EFFICIENCY_PER_LEVEL = 0.15f; // 每级提升
		
		// 检查间隔（tick）
		static final int CHECK_INTERVAL = 5;
		
		// 粒子配置
		static final int PARTICLE_COUNT = 3;             // 每次粒子数量
		/**
		 * spawnBubbleParticles emits nothing unless both this flag and SHOW_BUBBLES are true.
		 */
		static final boolean ENABLE_PARTICLES = true;   // 是否启用气泡粒子
		static final boolean ENABLE_SOUNDS = true;      // 是否启用音效
		static final boolean ENABLE_MESSAGES = true;    // 是否启用消息提示
		static final boolean SHOW_BUBBLES = true;       // 是否显示气泡
		
		// 效果配置
		static final int EFFECT_DURATION = 40;           // 效果持续时间(tick)
	}
	
	// ============ 附魔引用 ============
	private static final RegistryObject<Enchantment> OXYGEN_SUPPLY_REG = ElementallovesongModEnchantments.OXYGEN_SUPPLY;
	
	// ============ 线程安全的缓存系统 ============
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
	
	/**
	 * Mutable per-player state stored in PLAYER_DATA; it is written only by execute, while
	 * getBubbleCount and getPlayerStatus read it.
	 */
	private static class PlayerData {
		/**
		 * Air value recorded at the end of each check.
		 */
		int lastAirSupply = 0;
		/**
		 * Set after an underwater check, so the first dry check that follows plays the
		 * leaving-water sound and message exactly once.
		 */
		boolean wasUnderWater = false;
		/**
		 * Counts checks where air was raised since the player last surfaced; it is reset to 0 on
		 * leaving water.
		 */
		int bubbleCount = 0;
		long lastParticleTime = 0;
		/**
		 * Wall-clock milliseconds of the last refill sound, used to limit that sound to one per
		 * second.
		 */
		long lastSoundTime = 0;
		/**
		 * Stops the low-air warning from repeating until air climbs above 100.
		 */
		boolean hasWarned = false;
		
		/**
		 * Called on an entry just removed from the map, so anyone still holding it sees zeroed
		 * state.
		 */
		void reset() {
			this.lastAirSupply = 0;
			this.wasUnderWater = false;
			this.bubbleCount = 0;
			this.lastParticleTime = 0;
			this.lastSoundTime = 0;
			this.hasWarned = false;
		}
	}
	
	// ============ 多语言消息系统 ============
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	
	static {
		// 中文消息
		Map<String, String> zh = new HashMap<>();
		// Arguments fill in order: the colored bar string, the integer percentage and the integer
		// level, as getBubbleStatus supplies them.
		zh.put("oxygen_status", "§b🌊 氧气: %s §7(%d%%) §f[附魔 %d级]");
		zh.put("oxygen_warning", "§c⚠ 氧气即将耗尽！");
		zh.put("entered_water", "§b✦ 氧气供应已激活！");
		zh.put("exited_water", "§7✦ 已离开水域");
		zh.put("status_title", "§8§l═══ §b🌊§8§l 氧气供应 §b🌊§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_oxygen", "§7氧气值: §e%d§7/300");
		// The %.0f specifier needs a floating value; getPlayerStatus passes efficiency times 100,
		// so 95.0 prints as 95%.
		zh.put("status_efficiency", "§7呼吸效率: §e%.0f%%");
		zh.put("status_bubbles", "§7气泡触发: §e%d次");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§a已激活(水下)");
		zh.put("status_inactive", "§7未激活(陆地)");
		// Table keys are the codes that getLanguage returns.
		MESSAGES.put("zh_cn", zh);
		// 英文消息
		Map<String, String> en = new HashMap<>();
		en.put("oxygen_status", "§b🌊 Oxygen: %s §7(%d%%) §f[Level %d]");
		en.put("oxygen_warning", "§c⚠ Oxygen running low!");
		en.put("entered_water", "§b✦ Oxygen Supply activated!");
		en.put("exited_water", "§7✦ Left water");
		en.put("status_title", "§8§l═══ §b🌊§8§l Oxygen Supply §b🌊§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_oxygen", "§7Oxygen: §e%d§7/300");
		en.put("status_efficiency", "§7Breath Efficiency: §e%.0f%%");
		en.put("status_bubbles", "§7Bubble Triggers: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§aActive (Underwater)");
		en.put("status_inactive", "§7Inactive (Land)");
		MESSAGES.put("en_us", en);
		// 古语消息
		Map<String, String> ancient = new HashMap<>();
		ancient.put("oxygen_status", "§b🌊 气: %s §7(%d%%) §f[附魔 %d级]");
		ancient.put("oxygen_warning", "§c⚠ 气将尽！");
		ancient.put("entered_water", "§b✦ 氧气供已启！");
		ancient.put("exited_water", "§7✦ 已离水");
		ancient.put("status_title", "§8§l═══ §b🌊§8§l 氧气供 §b🌊§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_oxygen", "§7气值: §e%d§7/300");
		ancient.put("status_efficiency", "§7呼吸效: §e%.0f%%");
		ancient.put("status_bubbles", "§7气泡数: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§a已启(水下)");
		ancient.put("status_inactive", "§7未启(陆地)");
		MESSAGES.put("zh_ancient", ancient);
	}
	
	// ============ 语言检测 ============
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			// 检测古汉语
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			if (lang.startsWith("zh")) {
				return "zh_cn";
			}
			return "en_us";
		} catch (Exception e) {
			// Any exception during lookup falls back to English.
			return "en_us";
		}
	}
	
	// ============ 消息获取 ============
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		// An unknown language uses the English table, and an unknown key becomes its own template.
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		// String.format throws when the arguments do not fit the template's specifiers, for
		// example a String given to %d.
		return String.format(template, args);
	}
	
	// ============ 安全发送消息 ============
	private static void sendMessage(Entity entity, String key, Object... args) {
		// Non-player entities get nothing.
		if (entity instanceof Player player) {
			String message = getMessage(key, args);
			player.m_5661_(Component.m_237113_(message), true);
		} else {
			return;
		}
	}
	
	// 每tick检查所有玩家
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		if (event.player == null) return;
		// Only the END phase on the server reaches execute.
		if (event.player.m_9236_().m_5776_()) return; // 客户端跳过
		
		execute(event, event.player);
	}
	
	// 跳跃时检查（水中跳跃时的效果）
	@SubscribeEvent
	public static void onEntitySwim(LivingEvent.LivingJumpEvent event) {
		if (event.getEntity() == null) return;
		if (event.getEntity().m_9236_().m_5776_()) return;
		
		LivingEntity entity = event.getEntity();
		
		if (entity instanceof Player player) {
			// Each jump while underwater with the enchantment sets air to the level's maximum at
			// once, plays a sound and shows the entered-water text; this is not limited by the
			// 5-tick interval.
			if (player.m_5842_()) {
				int enchantLevel = getEnchantLevel(player);
				if (enchantLevel > 0) {
					// 水中跳跃时立即补满氧气
					int airSupply = Config.AIR_SUPPLY_BASE + (enchantLevel - 1) * Config.AIR_SUPPLY_PER_LEVEL;
					player.m_20301_(airSupply);
					player.m_5496_(SoundEvents.f_11775_, 0.5F, 0.8F);
					sendMessage(player, "entered_water");
				}
			}
			return;
		}
	}
	
	public static void execute(Entity entity) {
		// Public entry without an event; it goes through the same 5-tick gate, so a call on any
		// other tick does nothing.
		execute(null, entity);
	}
	
	// 每次检查时的主逻辑
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null) return;
		
		if (entity instanceof Player player) {
			if (player.m_9236_().m_5776_()) return;
			
			// 非检查间隔 tick 跳过
			if (player.f_19797_ % Config.CHECK_INTERVAL != 0) return;
			
			// 获取附魔等级
			int enchantLevel = getEnchantLevel(player);
			
			// Without the enchantment the entry is dropped and reset, so the bubble count and
			// underwater state start fresh when the enchantment returns; no leaving-water message
			// is sent on this path.
			if (enchantLevel <= 0) {
				// 清理缓存
				PlayerData data = PLAYER_DATA.remove(player.m_20148_());
				if (data != null) data.reset();
				return;
			}
			
			// 获取或创建玩家数据（线程安全）
			PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
			
			boolean isUnderWater = player.m_5842_();
			
			if (isUnderWater) {
				// ===== 水下效果 =====
				
				// 补充氧气
				int airSupply = Config.AIR_SUPPLY_BASE + (enchantLevel - 1) * Config.AIR_SUPPLY_PER_LEVEL;
				// Air is raised only when below the level maximum, so bubbleCount, particles and
				// sound mark actual refills; for example, air at 290 with level 1 is raised to 300
				// and counts once.
				if (player.m_20146_() < airSupply) {
					player.m_20301_(airSupply);
					data.bubbleCount++;
					
					// 生成气泡粒子
					spawnBubbleParticles(player, enchantLevel);
					
					// 播放音效（每秒一次）
					if (System.currentTimeMillis() - data.lastSoundTime > 1000) {
						player.m_5496_(SoundEvents.f_11775_, 0.3F, 0.7F + new Random().nextFloat() * 0.3F);
						data.lastSoundTime = System.currentTimeMillis();
					}
				}
				
				// 计算呼吸效率
				float efficiency = Config.BREATH_EFFICIENCY_BASE + (enchantLevel - 1) * Config.BREATH_EFFICIENCY_PER_LEVEL;
				efficiency = Math.min(efficiency, 1.0f);  // 最大100%
				
				if (player.m_20146_() > 0) {
					if (player.f_19797_ % 2 == 0 && new Random().nextFloat() > efficiency) {
					}
				}
				
				// 提供海豚的恩惠（更高附魔等级效果）
				if (enchantLevel >= 2) {
					// Amplifier is level minus 2, so level 2 applies amplifier 0 and level 3
					// applies amplifier 1, for 40 ticks; it is reapplied at each 5-tick check, so
					// it does not lapse while the player stays underwater.
					player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, Config.EFFECT_DURATION, enchantLevel - 2, false, true));
				}
				
				// 提供夜视
				if (enchantLevel >= 3) {
					// From level 3 a second effect runs for 80 ticks at amplifier 0.
					player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, Config.EFFECT_DURATION * 2, 0, false, true));
				}
				
				// ===== 创造丰富的交互体验 =====
				// 每秒显示一次状态（每20 tick）
				if (player.f_19797_ % 20 == 0) {
					String status = getBubbleStatus(player.m_20146_(), enchantLevel);
					player.m_5661_(Component.m_237113_(status), true);
				}
				
				data.wasUnderWater = true;
			} else {
				// ===== 陆地状态 =====
				
				// 上岸时的消息
				if (data.wasUnderWater) {
					// Runs once per surfacing: it clears the flag and the bubble count, removes
					// the effect applied from level 2 at once, and plays a higher-pitched sound.
					// The level-3 effect is left to run out.
					data.wasUnderWater = false;
					data.bubbleCount = 0;
					
					// 清除海豚的恩惠效果
					player.m_21195_(MobEffects.f_19593_);
					
					// 播放上岸音效
					player.m_5496_(SoundEvents.f_11775_, 0.3F, 1.2F);
					
					sendMessage(player, "exited_water");
				}
			}
			
			// ===== 警告系统（氧气不足时）=====
			if (isUnderWater && player.m_20146_() < 60 && !data.hasWarned) {
				// Fires once per dive when air is below 60 underwater; hasWarned clears only once
				// air exceeds 100, so air moving between 60 and 100 does not warn again.
				sendMessage(player, "oxygen_warning");
				data.hasWarned = true;
			} else if (player.m_20146_() > 100) {
				data.hasWarned = false;
			}
			
			data.lastAirSupply = player.m_20146_();
			
			return;
		}
	}
	
	// ============ 工具方法 ============
	
	private static int getEnchantLevel(LivingEntity entity) {
		// Returns 0 when the handle is missing or unresolved; otherwise only the head-slot item's
		// level counts, so the enchantment on any other equipment is ignored.
		if (OXYGEN_SUPPLY_REG == null || !OXYGEN_SUPPLY_REG.isPresent()) return 0;
		Enchantment enchantment = OXYGEN_SUPPLY_REG.get();
		if (enchantment == null) return 0;
		
		ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
		return EnchantmentHelper.m_44843_(enchantment, helmet);
	}
	
	private static void spawnBubbleParticles(Player player, int level) {
		if (!Config.ENABLE_PARTICLES || !Config.SHOW_BUBBLES) return;
		
		// 只在服务端生成粒子
		if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
		
		Random rand = new Random();
		// Per call this emits 3 + level particles of the first kind, plus level × 2 of a second
		// kind from level 2, plus three of a third kind from level 3; level 3 gives 6 + 6 + 3 =
		// 15. Each send uses a count of 1 with a small upward offset.
		int count = Config.PARTICLE_COUNT + level;  // 等级越高粒子越多
		
		// 气泡粒子
		for (int i = 0; i < count; i++) {
			// Positions fall within ±0.5 horizontally and 0.2 to 0.7 above the player's position;
			// the later loops use tighter and higher ranges.
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
			double y = player.m_20186_() + 0.2 + rand.nextDouble() * 0.5;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
			
			// 生成气泡
			serverLevel.m_8767_(ParticleTypes.f_123795_,
				x, y, z, 1, 0, 0.02 + rand.nextDouble() * 0.03, 0, 0.01);
		}
		
		// 更高等级时生成更多气泡
		if (level >= 2) {
			for (int i = 0; i < level * 2; i++) {
				double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.8;
				double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
				double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.8;
				
				serverLevel.m_8767_(ParticleTypes.f_123772_,
					x, y, z, 1, 0, 0.01, 0, 0.01);
			}
		}
		
		// 最高等级时生成额外粒子效果
		if (level >= 3) {
			for (int i = 0; i < 3; i++) {
				double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.5;
				double y = player.m_20186_() + 1.0 + rand.nextDouble() * 0.3;
				double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.5;
				
				serverLevel.m_8767_(ParticleTypes.f_175827_,
					x, y, z, 1, 0, 0.01, 0, 0.01);
			}
		}
	}
	
	private static String getBubbleStatus(int airSupply, int level) {
		// Integer division against the fixed 300, so higher levels can pass 100: 400 air at level
		// 3 gives 133. Above 66 shows six green blocks, 34 to 66 shows three green then three red,
		// and 33 or less shows six red; for example, 150 air gives 50 and the mixed bar.
		int percentage = (airSupply * 100) / Config.AIR_SUPPLY_BASE;
		String bar = "§a";
		if (percentage > 66) {
			bar += "██████";
		} else if (percentage > 33) {
			bar += "███";
			bar += "§c███";
		} else {
			bar += "§c██████";
		}
		return getMessage("oxygen_status", bar, percentage, level);
	}
	
	// ============ 外部调用方法 ============
	
	// 获取附魔等级
	public static int getCurrentEnchantLevel(Entity entity) {
		// Non-living entities report 0.
		if (entity instanceof LivingEntity living) {
			return getEnchantLevel(living);
		}
		return 0;
	}
	
	// 检测是否正在呼吸（水下且有附魔）
	public static boolean isUnderWaterWithEnchant(Entity entity) {
		if (entity instanceof Player player) {
			return player.m_5842_() && getEnchantLevel(player) > 0;
		}
		return false;
	}
	
	// 手动补充氧气
	public static void refillOxygen(Entity entity) {
		// Unlike execute and the jump handler, this raises air without checking whether the player
		// is underwater.
		if (entity instanceof Player player) {
			int level = getEnchantLevel(player);
			if (level > 0) {
				int airSupply = Config.AIR_SUPPLY_BASE + (level - 1) * Config.AIR_SUPPLY_PER_LEVEL;
				player.m_20301_(airSupply);
			}
		}
	}
	
	// 获取气泡触发次数
	public static int getBubbleCount(Entity entity) {
		if (entity == null) return 0;
		// Reads the cached count, which is 0 when the player has no entry, for example after the
		// enchantment was removed.
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.bubbleCount : 0;
	}
	
	// 获取格式化的状态字符串（美观显示）
	public static String getPlayerStatus(Player player) {
		// Builds six newline-separated lines from the cache and the player's current state,
		// without changing PLAYER_DATA.
		if (player == null) return "无数据";
		
		int level = getEnchantLevel(player);
		// A player without the enchantment gets only the inactive line, with a grey prefix added.
		if (level <= 0) return "§7" + getMessage("status_inactive");
		
		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		int bubbles = data != null ? data.bubbleCount : 0;
		
		boolean isUnderWater = player.m_5842_();
		int airSupply = player.m_20146_();
		int maxAir = Config.AIR_SUPPLY_BASE;
		
		// 计算呼吸效率
		float efficiency = Config.BREATH_EFFICIENCY_BASE + (level - 1) * Config.BREATH_EFFICIENCY_PER_LEVEL;
		efficiency = Math.min(efficiency, 1.0f);
		
		String status = isUnderWater ? getMessage("status_active") : getMessage("status_inactive");
		// Levels above 3 fall back to decimal digits, so level 4 shows as 4.
		String roman = switch (level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			default -> String.valueOf(level);
		};
		
		String line1 = getMessage("status_title");
		String line2 = getMessage("status_level", roman);
		String line3 = getMessage("status_oxygen", airSupply);
		String line4 = getMessage("status_efficiency", efficiency * 100);
		String line5 = getMessage("status_bubbles", bubbles);
		String line6 = getMessage("status_status", status);
		
		return String.format("%s\n%s\n%s\n%s\n%s\n%s",
			line1, line2, line3, line4, line5, line6);
	}
	
	public static void execute(Entity entity, ItemStack itemStack) {
		// Sets air to the level maximum only when the player is underwater, with no tick gate,
		// cache update, particles or effects.
		if (entity instanceof Player player) {
			int level = getEnchantLevel(player);
			if (level > 0 && player.m_5842_()) {
				int airSupply = Config.AIR_SUPPLY_BASE + (level - 1) * Config.AIR_SUPPLY_PER_LEVEL;
				player.m_20301_(airSupply);
			}
		}
	}
}
