/*
 * Repairs damaged equipment at the cost of the wearer's health, on the server, for players whose
 * gear carries the LIFE_REPAIR enchantment. onPlayerTick gates each player by a 10-tick check
 * interval and a 20-tick cooldown, then repairAllEquipments takes health and restores one point of
 * damage on one enchanted item, recording counts in a per-UUID PlayerData held in PLAYER_DATA.
 * That map is shared by the tick, equipment-change, logout and public query methods. An entry is
 * created on the first repair and dropped when the player has no enchanted gear, logs out or is
 * reset. Messages come from a three-language table chosen on each call.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 检查装备栏的生命警告系统
 * 1. 检查所有装备栏的装备
 * 2. 消耗生命修复装备耐久度
 * 3. 所有装备都没有生命修复附魔不生效
 * 4. 修复生命是持续性的
 * 5. 生命消耗递增（1 + (等级-1) * 0.5）
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class LifeRepairProcedure {
	/**
	 * Checked with isPresent() and get() at each use, so lookups made while the enchantment is not
	 * yet registered report level 0 or false.
	 */
	private static final RegistryObject<Enchantment> LIFE_REPAIR_ENCHANT = ElementallovesongModEnchantments.LIFE_REPAIR;
	
	/**
	 * 配置常量
	 */
	private static final class Config {
		/**
		 * Caps the level read from any item in getEnchantLevel, so the cost formula tops out at 1
		 * + 4 × 0.5 = 3.0 health.
		 */
		static final int MAX_LEVEL = 5;                    // 最大附魔等级
		static final float BASE_HEALTH_COST = 1.0f;        // 基础生命消耗
		static final float HEALTH_COST_PER_LEVEL = 0.5f;   // 每级增加的生命消耗
		static final int REPAIR_AMOUNT = 1;                // 每次修复量
		/**
		 * Compared against lastRepairTick in game ticks; together with CHECK_INTERVAL this means a
		 * player is repaired at most once every 20 ticks.
		 */
		static final long COOLDOWN_TICKS = 20;             // 冷却时间（tick）
		/**
		 * onPlayerTick only goes on when game time is a multiple of this value.
		 */
		static final int CHECK_INTERVAL = 10;              // 检查间隔（tick）
		/**
		 * Health below this after a repair triggers the one-time low_health message.
		 */
		static final float MIN_HEALTH_WARNING = 4.0f;      // 生命警告阈值
		static final int PARTICLE_COUNT = 8;               // 粒子数量
	}
	
	/**
	 * 玩家数据
	 */
	private static class PlayerData {
		int repairCount = 0;           // 修复次数统计
		int totalRepaired = 0;         // 总修复量统计
		/**
		 * Game time of the last successful repair; 0 in a fresh entry, so the first cooldown check
		 * only needs game time of at least 20.
		 */
		long lastRepairTick = 0;       // 上次修复时间
		/**
		 * Shared by the activation notice and the first-repair notice, so whichever sets it first
		 * suppresses the other.
		 */
		boolean hasWarned = false;     // 是否已警告过
		/**
		 * Set the first time health drops below MIN_HEALTH_WARNING and not cleared until the entry
		 * is reset or removed.
		 */
		boolean lowHealthWarned = false; // 是否已警告低生命
		
		/**
		 * onPlayerTick calls this on an entry it has already taken out of PLAYER_DATA.
		 */
		void reset() {
			repairCount = 0;
			totalRepaired = 0;
			lastRepairTick = 0;
			hasWarned = false;
			lowHealthWarned = false;
		}
	}
	
	/**
	 * 存储玩家数据 - 使用ConcurrentHashMap
	 */
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
	
	/**
	 * 随机数生成器 - 线程安全
	 */
	private static final Random RANDOM = new Random();
	
	/**
	 * 装备栏列表
	 */
	private static final List<EquipmentSlot> ALL_EQUIP_SLOTS = Arrays.asList(
		EquipmentSlot.MAINHAND,
		EquipmentSlot.OFFHAND,
		EquipmentSlot.HEAD,
		EquipmentSlot.CHEST,
		EquipmentSlot.LEGS,
		EquipmentSlot.FEET
	);
	
	/**
	 * 多语言消息映射
	 */
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	static {
		// Each language map holds the same fourteen keys; repaired and status_cost take one float,
		// status_repairs and status_repaired an int, status_level and status_status a string.
		Map<String, String> zh = new HashMap<>();
		zh.put("activated", "§c⚠ 生命诅咒已激活！装备正在吸取你的生命！");
		zh.put("repaired", "§c💀 消耗 %.1f ❤️ 修复了 §e1 §c格耐久！");
		zh.put("no_health", "§c💀 生命值不足！你感到虚弱不堪！");
		zh.put("low_health", "§c💀 你的生命正在被装备吞噬！");
		zh.put("death", "§c💀 你被自己的装备吸干了生命！");
		zh.put("status_title", "§8§l═══ §c💀§8§l 生命诅咒 §c💀§8§l ═══");
		zh.put("status_level", "§7诅咒等级: §e%s");
		zh.put("status_cost", "§7每次消耗: §c%.1f ❤️");
		zh.put("status_repairs", "§7生命吸取次数: §e%d");
		zh.put("status_repaired", "§7修复耐久总量: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§c已激活(被诅咒)");
		zh.put("status_inactive", "§a未激活");
		zh.put("status_no_enchant", "§7未装备生命诅咒附魔");
		MESSAGES.put("zh_cn", zh);
		
		Map<String, String> en = new HashMap<>();
		en.put("activated", "§c⚠ Life Curse activated! Your equipment is draining your life!");
		en.put("repaired", "§c💀 Consumed %.1f ❤️ to repair §e1 §cdurability!");
		en.put("no_health", "§c💀 Not enough health! You feel weak!");
		en.put("low_health", "§c💀 Your equipment is consuming your life!");
		en.put("death", "§c💀 You were drained dry by your own equipment!");
		en.put("status_title", "§8§l═══ §c💀§8§l Life Curse §c💀§8§l ═══");
		en.put("status_level", "§7Curse Level: §e%s");
		en.put("status_cost", "§7Cost per Repair: §c%.1f ❤️");
		en.put("status_repairs", "§7Life Drains: §e%d");
		en.put("status_repaired", "§7Total Durability Repaired: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§cActive (Cursed)");
		en.put("status_inactive", "§aInactive");
		en.put("status_no_enchant", "§7No Life Curse enchantment equipped");
		MESSAGES.put("en_us", en);
		
		Map<String, String> ancient = new HashMap<>();
		ancient.put("activated", "§c⚠ 命咒已启！装备噬汝命！");
		ancient.put("repaired", "§c💀 耗 %.1f ❤️ 修 §e1 §c耐！");
		ancient.put("no_health", "§c💀 命不足！汝虚弱！");
		ancient.put("low_health", "§c💀 装备噬汝命！");
		ancient.put("death", "§c💀 汝为装备所噬！");
		ancient.put("status_title", "§8§l═══ §c💀§8§l 命咒 §c💀§8§l ═══");
		ancient.put("status_level", "§7咒级: §e%s");
		ancient.put("status_cost", "§7每耗: §c%.1f ❤️");
		ancient.put("status_repairs", "§7噬命数: §e%d");
		ancient.put("status_repaired", "§7总修耐: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§c已启(咒)");
		ancient.put("status_inactive", "§a未启");
		ancient.put("status_no_enchant", "§7未装命咒");
		// This key matches what getLanguage returns for any language code starting with
		// zh_ancient.
		MESSAGES.put("zh_ancient", ancient);
	}
	
	/**
	 * 获取当前语言
	 */
	private static String getLanguage() {
		// Reads language.code from the current Language instance with en_us as default; any
		// exception also falls back to en_us, so the result is always one of the three MESSAGES
		// keys.
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			// Checked after zh_ancient because that code also starts with zh; any other zh code,
			// such as zh_tw, maps to zh_cn.
			if (lang.startsWith("zh")) {
				return "zh_cn";
			}
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}
	
	/**
	 * 获取本地化消息
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		// The en_us fallback only guards the map lookup; a key missing from the chosen map becomes
		// the template itself and is formatted with the given args.
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		return String.format(template, args);
	}
	
	/**
	 * 发送消息给玩家
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		// Non-player entities get nothing; the text goes through the same call with true that
		// LightingArrowProcedure wraps as sendActionBar.
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}
	
	/**
	 * 检查物品是否有生命修复附魔
	 */
	private static boolean hasLifeRepairEnchant(ItemStack stack) {
		// An empty stack or an unregistered enchantment counts as not enchanted; any level above
		// zero counts, with no cap.
		if (stack.m_41619_() || !LIFE_REPAIR_ENCHANT.isPresent()) {
			return false;
		}
		Enchantment enchantment = LIFE_REPAIR_ENCHANT.get();
		if (enchantment == null) {
			return false;
		}
		return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}
	
	/**
	 * 检查实体是否有生命修复附魔，返回最高等级
	 */
	private static int getEnchantLevel(LivingEntity entity) {
		if (entity == null || !LIFE_REPAIR_ENCHANT.isPresent()) return 0;
		Enchantment enchantment = LIFE_REPAIR_ENCHANT.get();
		if (enchantment == null) return 0;
		
		// Ends as the highest level over the six slots in ALL_EQUIP_SLOTS, or stays 0 when no item
		// has the enchantment.
		int maxLevel = 0;
		for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
			ItemStack stack = entity.m_6844_(slot);
			if (!stack.m_41619_()) {
				int level = EnchantmentHelper.m_44843_(enchantment, stack);
				if (level > maxLevel) {
					// Clamps while tracking the maximum: a level 7 item records 5, and a later
					// level 6 item passes the comparison but still records 5.
					maxLevel = Math.min(level, Config.MAX_LEVEL);
				}
			}
		}
		return maxLevel;
	}
	
	/**
	 * 检查实体是否有生命修复附魔
	 */
	private static boolean hasAnyLifeRepair(LivingEntity entity) {
		// A true result is what keeps onPlayerTick from clearing the player's entry.
		return getEnchantLevel(entity) > 0;
	}
	
	/**
	 * 获取当前等级的生命消耗
	 */
	private static float getHealthCost(int level) {
		// Linear in level: level 1 costs 1.0, level 3 costs 1 + 2 × 0.5 = 2.0, level 5 costs 3.0;
		// level 0 gives 0.5, which getHealthCost(Entity) returns for an entity without the
		// enchantment.
		return Config.BASE_HEALTH_COST + (level - 1) * Config.HEALTH_COST_PER_LEVEL;
	}
	
	/**
	 * 修复玩家装备
	 */
	private static boolean repairAllEquipments(Player player) {
		// Returns true only after a repair, which also means a PlayerData entry now exists;
		// onPlayerTick relies on that when it stores lastRepairTick.
		boolean repaired = false;
		// The cost uses the highest level across all slots, even when the item actually repaired
		// carries a lower level.
		int level = getEnchantLevel(player);
		float healthCost = getHealthCost(level);
		int repairAmount = Config.REPAIR_AMOUNT;
		
		// 遍历所有装备
		for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
			ItemStack stack = player.m_6844_(slot);
			
			// Slots are visited in ALL_EQUIP_SLOTS order, so an eligible main-hand item is
			// repaired before any armor; items without damage are passed over without touching
			// health.
			if (stack.m_41619_() || !stack.m_41763_() || stack.m_41773_() <= 0) {
				continue;
			}
			
			if (!hasLifeRepairEnchant(stack)) {
				continue;
			}
			
			// 检查生命值是否足够
			if (player.m_21223_() <= healthCost) {
				// 生命不足：直接死亡
				player.m_21153_(0);
				// Health equal to the cost also ends here: at level 5 (cost 3.0) a player with 3.0
				// health is set to 0 and gets the death message, while 3.5 would be left with 0.5.
				sendMessage(player, "death");
				// Returning false leaves lastRepairTick unchanged in onPlayerTick and records no
				// repair.
				return false;
			}
			
			// 消耗生命
			player.m_21153_(player.m_21223_() - healthCost);
			
			// 修复耐久
			int newDamage = stack.m_41773_() - repairAmount;
			// Clamped at zero so a repair amount larger than the remaining damage cannot push the
			// value negative.
			stack.m_41721_(Math.max(newDamage, 0));
			
			repaired = true;
			
			// 更新统计
			UUID playerId = player.m_20148_();
			// The entry is created here on the first repair, not in onPlayerTick, whose
			// getOrDefault only reads a throwaway default.
			PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
			data.repairCount++;
			data.totalRepaired += repairAmount;
			
			// 粒子效果（服务端）
			if (player.m_9236_() instanceof ServerLevel serverLevel) {
				// Particle count grows with the player's highest level, passed on to
				// spawnCurseParticles.
				spawnCurseParticles(serverLevel, player, level);
			}
			
			// 声音效果
			player.m_5496_(SoundEvents.f_12561_, 0.5F, 0.6F + RANDOM.nextFloat() * 0.3F);
			
			// 首次修复时发送消息
			if (!data.hasWarned) {
				// Sent once per entry lifetime, and not at all if the equipment-change handler
				// already set hasWarned on this entry.
				sendMessage(player, "repaired", healthCost);
				data.hasWarned = true;
			}
			
			// 生命值过低警告
			if (player.m_21223_() < Config.MIN_HEALTH_WARNING && !data.lowHealthWarned) {
				// Checked after health was reduced, so dropping from 5.0 to 3.0 at level 3 (cost
				// 2.0) triggers it.
				sendMessage(player, "low_health");
				data.lowHealthWarned = true;
			}
			
			// At most one item per call, so each repair costs health exactly once.
			break; // 每次只修复一个装备
		}
		
		return repaired;
	}
	
	/**
	 * 玩家Tick事件处理
	 */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Runs its body once per player per tick, at the END phase.
		if (event == null || event.phase != TickEvent.Phase.END) return;
		if (event.player == null || event.player.m_9236_().m_5776_()) return;
		
		Player player = event.player;
		// Game time drives both gates below: after a repair at tick 100, the check at 110 is
		// skipped (10 < 20) and the next repair can happen at 120.
		long currentTick = player.m_9236_().m_46467_();
		
		// 检查间隔
		if (currentTick % Config.CHECK_INTERVAL != 0) return;
		
		// 冷却检查
		if (currentTick - PLAYER_DATA.getOrDefault(player.m_20148_(), new PlayerData()).lastRepairTick < Config.COOLDOWN_TICKS) return;
		
		// 快速检查是否有生命修复附魔
		if (!hasAnyLifeRepair(player)) {
			// 清理数据
			PlayerData data = PLAYER_DATA.remove(player.m_20148_());
			// Taking off all enchanted gear clears the counts and message flags, so the notices
			// show again the next time.
			if (data != null) {
				data.reset();
			}
			return;
		}
		
		// 执行修复
		boolean hasRepaired = repairAllEquipments(player);
		if (hasRepaired) {
			// A true result means repairAllEquipments created or found the entry, so get returns
			// it here.
			PLAYER_DATA.get(player.m_20148_()).lastRepairTick = currentTick;
		}
	}
	
	/**
	 * 装备栏变化事件
	 */
	@SubscribeEvent
	public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		// Fires on any equipment change of a player; a level above zero with no entry, or with an
		// unwarned entry, shows the activation notice.
		if (event.getEntity() instanceof Player player) {
			if (player.m_9236_().m_5776_()) return;
			
			int level = getEnchantLevel(player);
			PlayerData data = PLAYER_DATA.get(player.m_20148_());
			
			// 首次激活时发送提示
			if (level > 0 && (data == null || !data.hasWarned)) {
				sendMessage(player, "activated");
				// Without an entry there is nowhere to store the flag, so the notice repeats on
				// each equipment change until the first repair creates one.
				if (data != null) {
					data.hasWarned = true;
				}
			}
		}
	}
	
	/**
	 * 玩家登出事件 - 清理数据
	 */
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() != null) {
			// Drops the player's counters and flags on logout; the first repair after rejoining
			// starts a fresh entry.
			PLAYER_DATA.remove(event.getEntity().m_20148_());
		}
	}
	
	/**
	 * 生命吸取粒子效果
	 * @param level 服务端世界
	 * @param player 目标玩家
	 * @param enchantLevel 附魔等级（影响特效强度）
	 */
	private static void spawnCurseParticles(ServerLevel level, Player player, int enchantLevel) {
		Random rand = new Random();
		
		// 粒子效果
		int count = Config.PARTICLE_COUNT + enchantLevel * 2;
		// Total is PARTICLE_COUNT + 2 × level, so level 3 gives 14, scattered within half a block
		// horizontally and 0.5 to 1.5 blocks above the player's position.
		for (int i = 0; i < count; i++) {
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
			double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
			
			// These values go into the three arguments after the count: red in 0.5 to 1.0, green
			// and blue in 0 to 0.2.
			float red = 0.5f + rand.nextFloat() * 0.5f;
			float green = 0.0f + rand.nextFloat() * 0.2f;
			float blue = 0.0f + rand.nextFloat() * 0.2f;
			
			level.m_8767_(
				ParticleTypes.f_123811_,
				x, y, z,
				1, // count
				red, green, blue,
				0.8F // speed
			);
		}
		
		// 生命汲取效果
		for (int i = 0; i < 3 + enchantLevel; i++) {
			// A second set of 3 + level particles, in a slightly wider 1.2-block square and a
			// lower 0.5-block band.
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.2;
			double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.2;
			
			level.m_8767_(
				ParticleTypes.f_123746_,
			x, y, z,
			1,
			0.0, 0.02, 0.0,
			0.01
				);
			}
		}
		
		// ========== 公开 API 方法 ==========
		
		/**
		 * 检查实体是否有生命修复附魔
		 */
	public static boolean hasEnchant(Entity entity) {
		// Non-living entities, including null, report false.
		if (entity instanceof LivingEntity living) {
			return hasAnyLifeRepair(living);
		}
		return false;
	}
	
	/**
	 * 获取当前附魔等级
	 */
	public static int getCurrentLevel(Entity entity) {
		if (entity instanceof LivingEntity living) {
			return getEnchantLevel(living);
		}
		return 0;
	}
		
		/**
	 * 获取玩家修复次数
	 */
	public static int getRepairCount(Entity entity) {
		// Only entities with a PLAYER_DATA entry have counts; anything else, including a player
		// whose entry was cleared, reads 0.
		if (entity == null) return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.repairCount : 0;
	}
	
	/**
	 * 获取玩家总修复量
	 */
	public static int getTotalRepaired(Entity entity) {
		if (entity == null) return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.totalRepaired : 0;
	}
	
	/**
	 * 获取当前生命消耗
	 */
	public static float getHealthCost(Entity entity) {
		// An entity without the enchantment gets level 0 and so 0.5, not 0.
		int level = getCurrentLevel(entity);
		return getHealthCost(level);
	}
	
	/**
	 * 重置玩家数据
	 */
	public static void resetPlayerData(Entity entity) {
		if (entity != null) {
			// The next repair recreates the entry with counts from zero.
			PLAYER_DATA.remove(entity.m_20148_());
		}
	}
	
	/**
	 * 获取玩家当前状态信息
	 */
	public static String getPlayerStatus(Player player) {
		if (player == null) {
			return "无数据";
		}
		int level = getEnchantLevel(player);
		if (level <= 0) {
			return "§7" + getMessage("status_no_enchant");
		}
		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		int repairs = data != null ? data.repairCount : 0;
		int total = data != null ? data.totalRepaired : 0;
		float healthCost = getHealthCost(level);
		// getEnchantLevel caps at Config.MAX_LEVEL, so the level here is 1 to 5.
		String roman = switch(level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> String.valueOf(level);
		};
		
			// Reaching this point means the enchantment is equipped, so the status line always
			// uses the active text.
			String activeStatus = getMessage("status_active");
		
			// Six localized lines joined by newlines; healthCost fills the %.1f slot, for example
			// 2.0 at level 3.
			return String.format(
				"%s\n%s\n%s\n%s\n%s\n%s",
				getMessage("status_title"),
				getMessage("status_level", roman),
				getMessage("status_cost", healthCost),
				getMessage("status_repairs", repairs),
				getMessage("status_repaired", total),
				getMessage("status_status", activeStatus)
			);
		}
	
	/**
	 * 兼容MCreator事件系统的execute方法
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		// Forwards with a null event; the private overload only checks for a player and leaves the
		// work to onPlayerTick.
		execute(null, world, entity);
	}
	
	/**
	 * 兼容MCreator事件系统的execute方法（带事件参数版本）
	 */
	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof Player player)) return;
		// 主逻辑由onPlayerTick事件处理
	}
}
