/*
 * Gives a living entity a zombie-attracting mob effect when it kills a zombie and spawns zombies
 * around anyone who has that effect. A kill rolls a difficulty-based chance, then may raise the
 * effect level and extend its duration. The per-tick handler calls the summon routine every 40
 * ticks, which spawns zombies 20–39 blocks away aimed at the holder, within a per-entity
 * cumulative cap and a world-wide cap. Per-entity counters live in a UUID-keyed map, updated by
 * the kill, tick, death and logout handlers. Player-facing text is looked up in one of three
 * language tables.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 引尸效果过程类
 * 实现：
 * 1. 击杀僵尸时按难度概率获得或刷新引尸效果，并按概率提升一级
 * 2. 已有效果时延长持续时间（最多60秒）
 * 3. 带效果的实体每2秒在附近补充召唤僵尸，每个实体累计最多20只
 * 4. 世界上僵尸数量硬性上限50只
 */

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class AttractingZombieProcedure {
	
    // ==================== 配置区 ====================
    private static final class Config {
        // 基础数值提高触发概率（根据难度）
        static final double EASY_TRIGGER_CHANCE = 0.08;      // 简单 8%触发
        static final double NORMAL_TRIGGER_CHANCE = 0.12;    // 普通 12%触发
        static final double HARD_TRIGGER_CHANCE = 0.18;      // 困难 18%触发
        
        // 等级提升概率
        static final double[] LEVEL_UP_CHANCE = {
            0.40,   // 1阶→2阶: 40%
            0.30,   // 2阶→3阶: 30%
            0.20,   // 3阶→4阶: 20%
            0.12,   // 4阶→5阶: 12%
            0.06    // 5阶→6阶: 6%（满级后不再使用）
        };
        
        // 召尸触发机制
        static final int SUMMON_INTERVAL = 40;               // 40tick=2秒
        /**
         * Caps the cumulative summon count held in AttractData, which is kept for any living
         * holder, not only players; summonAttractedZombies trims each wave to the remaining
         * allowance.
         */
        static final int MAX_SUMMONS_PER_PLAYER = 20;        // 每玩家最多20只
        static final int SUMMON_RADIUS_MIN = 20;             // 召唤最小距离
        static final int SUMMON_RADIUS_MAX = 40;             // 召唤最大距离
        
        // 效果持续时间（tick）
        static final int BASE_DURATION = 600;                // 基础30秒
        static final int MAX_DURATION = 1200;                // 最大60秒
        
        // 效果等级上限
        static final int MAX_LEVEL = 5;                      // 效果等级1-5
        
        // 世界级控制：两个层面
        static final int MAX_TOTAL_ZOMBIES = 50;             // 世界僵尸硬性上限
        static final int MIN_ACTIVE_ZOMBIES = 2;             // 每次至少保持2只活跃僵尸
        static final int MAX_ACTIVE_ZOMBIES_PER_LEVEL = 4;   // 每个人每级的最大活跃僵尸
        static final int MAX_ACTIVE_ZOMBIES = 12;            // 单个玩家绝对最大活跃僵尸数
    }
    
    // ==================== 数据存储 ====================
    private static class AttractData {
        /**
         * Counted only when a zombie is added to the world, and cleared by reset() once the holder
         * loses the effect.
         */
        int summonCount = 0;           // 已召唤数量（累计）
        long lastSummonTick = 0;       // 上次召唤时间
        /**
         * Concurrent set because the death-cleanup handler removes UUIDs from every entry while
         * the tick path prunes and adds to it.
         */
        Set<UUID> activeZombies = ConcurrentHashMap.newKeySet(); // 当前活跃僵尸
        /**
         * Incremented only on kills whose trigger roll succeeded, so it counts triggered kills
         * rather than all zombie kills; it drives the upgrade bonus.
         */
        int totalKills = 0;
        
        void reset() {
            summonCount = 0;
            lastSummonTick = 0;
            totalKills = 0;
            activeZombies.clear();
        }
    }
    
    /**
     * Keyed by entity UUID; entries are created lazily with computeIfAbsent and removed only on
     * player logout or resetEntityData, so non-player holders keep an entry after the effect ends.
     */
    private static final Map<UUID, AttractData> ENTITY_DATA = new ConcurrentHashMap<>();
    /**
     * One shared generator for trigger, upgrade, message, position and sound-pitch rolls.
     */
    private static final Random RANDOM = new Random();
    
    // ==================== 消息系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // ========== 中文普通 ==========
        Map<String, String> zh = new HashMap<>();
        // Templates are passed to String.format, so each %s or %d must match the arguments given
        // at the sendMessage or getMessage call that uses the key.
        zh.put("triggered", "§5✦ 引尸效果触发！%s 吸引了周围的僵尸！");
        zh.put("level_up", "§5✦ 引尸效果升级至 §e%s §5级！（击杀 §e%d §5只僵尸升级）");
        zh.put("level_up_fail", "§7✦ 引尸效果未能升级...继续击杀僵尸吧！");
        zh.put("max_level", "§5✦ 引尸效果已满级！§e%s §5（最大等级）");
        zh.put("expired", "§7✦ %s 的引尸效果已消退...");
        zh.put("summon", "§5✦ %s 的引尸效果召唤了 §e%d §5只僵尸！");
        zh.put("max_summon", "§c✦ %s 的引尸效果已达到最大召唤数量！");
        zh.put("max_total", "§c✦ 世界中的僵尸已达到上限（%d只），停止召唤！");
        zh.put("status_title", "§8§l═══ §5🧟§8§l 引尸效果 §5🧟§8§l ═══");
        zh.put("status_level", "§7当前等级: §e%s");
        zh.put("status_kills", "§7已击杀僵尸: §e%d §7只");
        // Takes a double percentage; %.0f rounds it and %% prints a literal percent sign.
        zh.put("status_upgrade_chance", "§7下次升级概率: §e%.0f%%");
        zh.put("status_summoned", "§7已召唤僵尸: §e%d§7/%d");
        zh.put("status_active", "§7当前活跃僵尸: §e%d");
        zh.put("status_duration", "§7剩余时间: §e%d§7秒");
		zh.put("status_active", "§5已激活");
		zh.put("status_inactive", "§7未激活");
		zh.put("status_no_effect", "§7未获得引尸效果");
        MESSAGES.put("zh_cn", zh);
        
        // ========== English ==========
        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§5✦ Attracting effect triggered! %s attracted nearby zombies!");
        en.put("level_up", "§5✦ Attracting effect upgraded to §e%s §5! (§e%d §5zombies killed to upgrade)");
        en.put("level_up_fail", "§7✦ Attracting effect failed to upgrade... Keep killing zombies!");
        en.put("max_level", "§5✦ Attracting effect maxed! §e%s §5(Max Level)");
        en.put("expired", "§7✦ %s's Attracting effect has faded...");
        en.put("summon", "§5✦ %s's Attracting effect summoned §e%d §5zombies!");
        en.put("max_summon", "§c✦ %s's Attracting effect reached maximum summons!");
        en.put("max_total", "§c✦ World has reached maximum zombies (%d)! Stopping summons!");
        en.put("status_title", "§8§l═══ §5🧟§8§l Attracting Effect §5🧟§8§l ═══");
        en.put("status_level", "§7Current Level: §e%s");
        en.put("status_kills", "§7Zombies Killed: §e%d");
        en.put("status_upgrade_chance", "§7Next Upgrade Chance: §e%.0f%%");
        en.put("status_summoned", "§7Zombies Summoned: §e%d§7/%d");
        en.put("status_active", "§7Active Zombies: §e%d");
        en.put("status_duration", "§7Time Remaining: §e%d§7s");
		en.put("status_active", "§5Active");
		en.put("status_inactive", "§7Inactive");
		en.put("status_no_effect", "§7No Attracting effect");
        MESSAGES.put("en_us", en);
        
        // ========== 中文远古 ==========
        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§5✦ 引尸发！%s 引尸近！");
        ancient.put("level_up", "§5✦ 引尸升至 §e%s §5级！（杀 §e%d §5尸升级）");
        ancient.put("level_up_fail", "§7✦ 引尸未升...继续杀尸！");
        ancient.put("max_level", "§5✦ 引尸满级！§e%s §5（极）");
        ancient.put("expired", "§7✦ %s 引尸消退...");
        ancient.put("summon", "§5✦ %s 引尸召 §e%d §5尸！");
        ancient.put("max_summon", "§c✦ %s 引尸已满！");
        ancient.put("max_total", "§c✦ 世中尸已达上限（%d只）！停召！");
        ancient.put("status_title", "§8§l═══ §5🧟§8§l 引尸 §5🧟§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_kills", "§7已杀尸: §e%d §7只");
        ancient.put("status_upgrade_chance", "§7下次升级率: §e%.0f%%");
        ancient.put("status_summoned", "§7已召尸: §e%d§7/%d");
        ancient.put("status_active", "§7活跃尸: §e%d");
        ancient.put("status_duration", "§7余时: §e%d§7息");
		ancient.put("status_active", "§5已启");
		ancient.put("status_inactive", "§7未启");
		ancient.put("status_no_effect", "§7未得引尸");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    // ==================== 工具方法 ====================
    private static String getLanguage() {
        try {
            // Reads the translated "language.code" entry of the current language, with "en_us" as
            // default; any exception also falls back to English.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Must be tested before the plain "zh" prefix, because "zh_ancient" also starts with
            // "zh" and would otherwise map to the modern Chinese table.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }
    
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // Two-step fallback: an unknown language uses the English table, and an unknown key
        // returns the key text itself.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            // A template whose placeholders don't match the arguments is returned unformatted
            // instead of throwing.
            return template;
        }
    }
    
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity == null) return;
        // Only players receive text; the true flag sends it as an overlay message rather than a
        // chat line.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    private static String getEntityName(Entity entity) {
        // Order of precedence: player name, then a custom name, then the entity type's
        // description.
        if (entity == null) return "未知";
        if (entity instanceof Player) return entity.m_7755_().getString();
        if (entity.m_8077_()) return entity.m_7770_().getString();
        return entity.m_6095_().m_20676_().getString();
    }
    
    // ==================== 效果控制 ====================
    
    // 基础数值提高：根据难度获取触发概率
    private static double getTriggerChance(Level level) {
        return switch (level.m_46791_()) {
            case EASY -> Config.EASY_TRIGGER_CHANCE;
            case NORMAL -> Config.NORMAL_TRIGGER_CHANCE;
            case HARD -> Config.HARD_TRIGGER_CHANCE;
            // Covers peaceful difficulty: a chance of 0.0 means nextDouble() >= chance always
            // holds, so kills never trigger the effect.
            default -> 0.0;
        };
    }
    
    // 等级提升概率
    private static double getLevelUpChance(int currentLevel) {
        if (currentLevel <= 0) return Config.LEVEL_UP_CHANCE[0];
        if (currentLevel >= Config.MAX_LEVEL) return 0.0;
        // The array is shifted by one: level 1 reads index 0 (40%), level 4 reads index 3 (12%).
        // Level 0 also gets 40%, and level 5 gets 0, so the last array entry is never read.
        return Config.LEVEL_UP_CHANCE[currentLevel - 1];
    }
    
    // 获取引尸效果等级（效果放大器0-4 → 等级1-5）
    public static int getAttractingLevel(LivingEntity entity) {
        if (entity == null) return 0;
        MobEffectInstance effect = entity.m_21124_(ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get());
        if (effect == null) return 0;
        // Converts amplifier to level and clamps; an amplifier of 7 applied elsewhere still
        // reports level 5.
        return Math.min(effect.m_19564_() + 1, Config.MAX_LEVEL);
    }
    
    // 获取引尸剩余时间（秒）
    public static int getRemainingDuration(LivingEntity entity) {
        if (entity == null) return 0;
        MobEffectInstance effect = entity.m_21124_(ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get());
        if (effect == null) return 0;
        // Integer division of ticks by 20, so 399 remaining ticks report 19 seconds.
        return effect.m_19557_() / 20;
    }
    
    // 获取已召唤数量
    public static int getSummonCount(LivingEntity entity) {
        if (entity == null) return 0;
        AttractData data = ENTITY_DATA.get(entity.m_20148_());
        return data != null ? data.summonCount : 0;
    }
    
    // 获取当前活跃僵尸数量
    public static int getActiveZombieCount(LivingEntity entity) {
        if (entity == null) return 0;
        AttractData data = ENTITY_DATA.get(entity.m_20148_());
        if (data == null) return 0;
        // 清理无效UUID
        data.activeZombies.removeIf(uuid -> {
            // The cast assumes a server-side entity; callers reach here only after client-side
            // checks have returned early.
            ServerLevel level = (ServerLevel) entity.m_9236_();
            Entity e = level.m_8791_(uuid);
            // Prunes UUIDs whose zombie is no longer loaded in this level or is dead, so the
            // returned size reflects living summons only; this mutates the stored set.
            return e == null || !e.m_6084_();
        });
        return data.activeZombies.size();
    }
    
    // 检查是否有引尸效果
    public static boolean hasAttractingEffect(LivingEntity entity) {
        return getAttractingLevel(entity) > 0;
    }
	
	/**
	 * 获取玩家当前引尸等级（尸潮用）
	 * @param player 玩家实体
	 * @return 当前引尸等级（0-5）
	 */
	public static int getAttractingLevelForHorde(Player player) {
		return getAttractingLevel(player);
	}
    
    // 统计世界上的僵尸数量
    private static int getTotalZombiesInWorld(ServerLevel level) {
        int count = 0;
        // 遍历所有实体
        for (Entity entity : level.m_8583_()) {
            // Counts every loaded live entity that is a Zombie, including subclasses, not just
            // summoned ones.
            if (entity instanceof Zombie && entity.m_6084_()) {
                count++;
            }
        }
        return count;
    }
    
    // ==================== 事件逻辑 ====================
    
    // 【基础数值提高 + 等级提升】僵尸死亡事件
    @SubscribeEvent
    public static void onZombieDeath(LivingDeathEvent event) {
        // Logic runs only on the server; client-side deaths are ignored.
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Zombie)) return;
        // Uses the entity credited with the kill; kills without one, or credited to a non-living
        // entity, are ignored.
        if (event.getSource().m_7639_() == null) return;
        
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            Level level = attacker.m_9236_();
            
            // 按难度概率触发
            double chance = getTriggerChance(level);
            // Fails when the roll is at or above the chance: on normal difficulty a roll of 0.12
            // or more ends handling with no state change.
            if (RANDOM.nextDouble() >= chance) return;
            
            UUID attackerId = attacker.m_20148_();
            AttractData data = ENTITY_DATA.computeIfAbsent(attackerId, k -> new AttractData());
            data.totalKills++;
            
            // 获取当前等级
            int currentLevel = getAttractingLevel(attacker);
            int newLevel = currentLevel;
            int duration = Config.BASE_DURATION;
            boolean leveledUp = false;
            
            // 按概率提升一级
            if (currentLevel < Config.MAX_LEVEL) {
                // 基础升级概率 + 击杀数加成
                double upgradeChance = getLevelUpChance(currentLevel);
                // Integer division gives 3% per full five triggered kills, capped at 20%: 12 kills
                // give 2 × 0.03 = 0.06, and 35 kills would give 0.21, clamped to 0.20.
                double bonusChance = Math.min(0.20, (data.totalKills / 5) * 0.03);
                // Example: level 1 with 12 triggered kills gives 0.40 + 0.06 = 0.46.
                double finalChance = Math.min(upgradeChance + bonusChance, 0.90);
                
                if (RANDOM.nextDouble() < finalChance) {
                    newLevel = currentLevel + 1;
                    leveledUp = true;
                }
            }
            
            // 已有效果时延长持续时间
            MobEffectInstance existing = attacker.m_21124_(ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get());
            if (existing != null) {
                // Adds 10 seconds to the remaining time, capped at 60 seconds: 1100 ticks left
                // becomes 1200. With only 100 ticks left the result is 300, which is below
                // BASE_DURATION.
                duration = Math.min(existing.m_19557_() + 200, Config.MAX_DURATION);
            }
            
            // 应用效果（只刷新时间+增加等级）
            attacker.m_7292_(new MobEffectInstance(
                ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get(),
                duration,
                Math.max(newLevel, 1) - 1,  // 放大器0-4，等级1-5
                false,
                true
            ));
            
            // 消息提示
            String name = getEntityName(attacker);
            // Reaching the top level reports max_level instead of level_up; a holder already at
            // level 5 falls into the 15% reminder branch.
            if (leveledUp && newLevel >= Config.MAX_LEVEL) {
                sendMessage(attacker, "max_level", newLevel);
            } else if (leveledUp) {
                sendMessage(attacker, "level_up", newLevel, data.totalKills);
            } else if (currentLevel > 0) {
                // 未升级时偶尔提示
                if (RANDOM.nextDouble() < 0.15) {
                    sendMessage(attacker, "level_up_fail");
                }
            } else {
                // Reached only on a first trigger with no prior effect that also failed to level
                // up.
                sendMessage(attacker, "triggered", name);
            }
            
            // 视觉效果
            if (level instanceof ServerLevel serverLevel) {
                // Scales with the resulting level, from 10 particles at level 0 to 25 at level 5.
                int particleCount = 10 + (newLevel * 3);
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                    attacker.m_20185_(), attacker.m_20186_() + 1.0, attacker.m_20189_(),
                    particleCount, 1.0, 1.0, 1.0, 0.05);
            }
            
            level.m_5594_(null, attacker.m_20183_(), 
                SoundEvents.f_12286_, SoundSource.PLAYERS, 0.5f,
                0.8f + (RANDOM.nextFloat() * 0.3f));
        }
    }
    
    // 计算应召唤的僵尸数（根据引尸等级）
    private static int getZombiesToSummon(int level, int currentActive) {
        // 基础最大数 = 2 + level * 4，不超过12
        int maxActive = Config.MIN_ACTIVE_ZOMBIES + (level * Config.MAX_ACTIVE_ZOMBIES_PER_LEVEL);
        // Level 1 allows 6 active zombies, level 2 allows 10, and levels 3 and above hit the 12
        // ceiling.
        maxActive = Math.min(maxActive, Config.MAX_ACTIVE_ZOMBIES);
        
        if (currentActive >= maxActive) return 0;
        int toSummon = maxActive - currentActive;
        int maxPerWave = 3 + level;  // 每波最多 3+level 只
        // Example: level 2 with 4 alive gives 10 − 4 = 6 missing, trimmed to a wave of 3 + 2 = 5.
        return Math.min(toSummon, maxPerWave);
    }
    
    // 为带引尸效果的实体在附近召唤僵尸
    private static void summonAttractedZombies(LivingEntity entity) {
        if (entity == null || entity.m_9236_().m_5776_()) return;
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        
        // 检查有无引尸效果
        int attractLevel = getAttractingLevel(entity);
        if (attractLevel <= 0) return;
        
        // 检查当前活跃僵尸是否需要补充
        int activeCount = getActiveZombieCount(entity);
        int toSummon = getZombiesToSummon(attractLevel, activeCount);
        if (toSummon <= 0) return;
        
        // 世界级控制：检查世界总僵尸数
        int totalZombies = getTotalZombiesInWorld(level);
        // The world-wide cap is checked against all zombies before any per-entity allowance.
        if (totalZombies >= Config.MAX_TOTAL_ZOMBIES) {
            // 每20tick提示一次
            if (entity.f_19797_ % 20 == 0) {
                sendMessage(entity, "max_total", Config.MAX_TOTAL_ZOMBIES);
            }
            return;
        }
        
        UUID entityId = entity.m_20148_();
        AttractData data = ENTITY_DATA.computeIfAbsent(entityId, k -> new AttractData());
        
        // 检查累计召唤上限
        if (data.summonCount >= Config.MAX_SUMMONS_PER_PLAYER) return;
        
        // 计算实际可召唤数量（考虑世界上限）
        int worldCanSummon = Config.MAX_TOTAL_ZOMBIES - totalZombies;
        int playerCanSummon = Config.MAX_SUMMONS_PER_PLAYER - data.summonCount;
        // Example: 46 zombies in the world and 17 summoned so far allow min(wave, 4, 3).
        toSummon = Math.min(toSummon, Math.min(worldCanSummon, playerCanSummon));
        if (toSummon <= 0) return;
        
        int summoned = 0;
        BlockPos center = entity.m_20183_();
        
        for (int i = 0; i < toSummon; i++) {
            BlockPos spawnPos = findSummonPos(level, center);
            // A failed position search skips that zombie, so a wave may spawn fewer than toSummon.
            if (spawnPos == null) continue;
            
            Zombie zombie = new Zombie(EntityType.f_20501_, level);
            zombie.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
            zombie.m_21530_();
            
            if (entity instanceof LivingEntity) {
                // Each summon is aimed at the effect holder.
                zombie.m_6710_(entity);
            }
            
            // 根据引尸等级强化僵尸
            if (attractLevel >= 3) {
                AttributeInstance hp = zombie.m_21051_(Attributes.f_22276_);
                if (hp != null) {
                    // From level 3 the max-health base is raised to 24 + 2 × level (30, 32 or 34),
                    // then the zombie is healed to that maximum so it spawns at full health.
                    hp.m_22100_(24.0 + (attractLevel * 2));
                    zombie.m_21153_(zombie.m_21233_());
                }
            }
            if (attractLevel >= 4) {
                zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42425_));
            }
            if (attractLevel >= 5) {
                AttributeInstance attack = zombie.m_21051_(Attributes.f_22281_);
                if (attack != null) {
                    // At level 5 the attack-damage base becomes 4 + 5 = 9.
                    attack.m_22100_(4.0 + attractLevel);
                }
            }
            
            // Counters and the active set change only when the world accepts the entity, so
            // rejected spawns use none of the caps.
            if (level.m_7967_(zombie)) {
                summoned++;
                data.summonCount++;
                data.activeZombies.add(zombie.m_20148_());
            }
        }
        
        // 视觉和声音效果
        if (summoned > 0) {
            level.m_8767_(ParticleTypes.f_123760_,
                entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                20, 2.0, 1.0, 2.0, 0.05);
            level.m_5594_(null, entity.m_20183_(), 
                SoundEvents.f_12598_, SoundSource.HOSTILE, 0.3f,
                0.5f + (RANDOM.nextFloat() * 0.3f));
            // 发送召唤通知
    		sendMessage(entity, "summon", getEntityName(entity), summoned);
        }
    }
    
    // 在中心点附近寻找合法的生成位置
    private static BlockPos findSummonPos(ServerLevel level, BlockPos center) {
        for (int attempt = 0; attempt < 20; attempt++) {
            // nextInt excludes its bound, so the distance falls in 20–39 blocks.
            int distance = Config.SUMMON_RADIUS_MIN + RANDOM.nextInt(Config.SUMMON_RADIUS_MAX - Config.SUMMON_RADIUS_MIN);
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            int dx = (int)(Math.cos(angle) * distance);
            // Casting to int truncates toward zero, so the real offset can be up to one block
            // shorter on each axis.
            int dz = (int)(Math.sin(angle) * distance);
            
            BlockPos target = new BlockPos(center.m_123341_() + dx, center.m_123342_(), center.m_123343_() + dz);
            // Starts from the highest motion-blocking surface at that column, ignoring the
            // holder's own height.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, target);
            
            for (int dy = 0; dy < 4; dy++) {
                BlockPos p = surface.m_6630_(dy);
                // Needs two air blocks for the zombie's body and a solid block beneath; up to four
                // heights above the surface are tried.
                if (level.m_8055_(p).m_60795_() 
                    && level.m_8055_(p.m_7494_()).m_60795_()
                    && level.m_8055_(p.m_7495_()).m_280296_()) {
                    return p;
                }
            }
        }
        // Null after 20 failed random columns; the caller treats it as one skipped spawn.
        return null;
    }
    
    // 持续检查：定期尝试召唤 + 效果失效提示
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Fires for every living entity on every tick, so work is kept light until the effect is
        // present.
        if (event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        LivingEntity entity = event.getEntity();
        
        // 检查是否有引尸效果
        if (!hasAttractingEffect(entity)) {
            // 没有效果时重置召唤数据
            AttractData data = ENTITY_DATA.get(entity.m_20148_());
            // Clears summon and kill counters only if something was summoned; an entity that lost
            // the effect without summoning keeps its kill count.
            if (data != null && data.summonCount > 0) {
                data.reset(); // 效果结束后重置召唤数
            }
            return;
        }
        
        UUID entityId = entity.m_20148_();
        AttractData data = ENTITY_DATA.computeIfAbsent(entityId, k -> new AttractData());
        
        // 已达累计召唤上限
        if (data.summonCount >= Config.MAX_SUMMONS_PER_PLAYER) return;
        
        // 每2秒检查一次补充活跃僵尸（40tick）
        if (entity.f_19797_ % Config.SUMMON_INTERVAL == 0) {
            summonAttractedZombies(entity);
        }
        
        // 效果失效提示（剩余时间<5秒时，每秒提示一次）
        MobEffectInstance effect = entity.m_21124_(ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get());
        // Under 5 seconds (100 ticks) left, the "expired" text is shown once per second until the
        // effect ends.
        if (effect != null && effect.m_19557_() < 100 && effect.m_19557_() > 0) {
            if (entity.f_19797_ % 20 == 0) {
                sendMessage(entity, "expired", getEntityName(entity));
            }
        }
    }
    
    // 死亡清理
    @SubscribeEvent
    public static void onZombieDeathCleanup(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (event.getEntity() instanceof Zombie zombie) {
            UUID zombieId = zombie.m_20148_();
            // A dead zombie's UUID is removed from every holder's active set, so it leaves the
            // quota without waiting for pruning.
            for (AttractData data : ENTITY_DATA.values()) {
                data.activeZombies.remove(zombieId);
            }
        }
    }
    
    // 玩家登出清理
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Drops all counters for the player, so a returning player starts from zero kills and
            // summons.
            ENTITY_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    // ==================== 公开API ====================
    
    // 重置实体数据
    public static void resetEntityData(LivingEntity entity) {
        if (entity != null) {
            ENTITY_DATA.remove(entity.m_20148_());
        }
    }
    
    // 获取状态信息
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        
        int level = getAttractingLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_effect");
        }
        
        AttractData data = ENTITY_DATA.get(player.m_20148_());
        int summoned = data != null ? data.summonCount : 0;
        int kills = data != null ? data.totalKills : 0;
        int active = getActiveZombieCount(player);
        int duration = getRemainingDuration(player);
        // Kept in percent units; at level 5 the base is 0, so only the kill bonus is shown.
        double upgradeChance = getLevelUpChance(level) * 100;
        
        if (data != null) {
            // Same bonus rule as onZombieDeath in percent: 10 triggered kills at level 2 show 30 +
            // 6 = 36%.
            double bonus = Math.min(20, (data.totalKills / 5) * 3);
            upgradeChance = Math.min(90, upgradeChance + bonus);
        }
        
        return String.format("""
            %s
            %s
            %s
            %s
            %s
            %s
            %s""",
            getMessage("status_title"),
            getMessage("status_level", level),
            getMessage("status_kills", kills),
            getMessage("status_upgrade_chance", upgradeChance),
            getMessage("status_summoned", summoned, Config.MAX_SUMMONS_PER_PLAYER),
            getMessage("status_active", active),
            getMessage("status_duration", duration)
        );
    }
    
    // 手动触发效果
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living && !living.m_9236_().m_5776_()) {
            MobEffectInstance existing = living.m_21124_(ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get());
            // Adds one level (amplifier + 1 + 1) capped at 5: amplifier 1 (level 2) becomes level
            // 3. Without the effect it starts at level 1 for BASE_DURATION ticks.
            int newLevel = existing != null ? Math.min(existing.m_19564_() + 2, Config.MAX_LEVEL) : 1;
            int duration = existing != null ? 
                Math.min(existing.m_19557_() + 200, Config.MAX_DURATION) : 
                Config.BASE_DURATION;
            
            living.m_7292_(new MobEffectInstance(
                ElementallovesongModMobEffects.ATTRACTING_ZOMBIE.get(),
                duration,
                newLevel - 1,
                false,
                true
            ));
            
            // Always sends the "triggered" text, even when the call raised an existing level.
            sendMessage(living, "triggered", getEntityName(living));
        }
    }
}
