/*
 * Deals repeated damage, on the server, to players who carry the mod's suffocation mob effect,
 * with the damage growing with the effect level. onPlayerTick runs once per player tick and reads
 * the level through getSuffocationLevel. It checks a 20-tick gate against per-player PlayerData
 * held in a concurrent map keyed by UUID, then calls applySuffocationDamage. That call deals the
 * damage, spawns particles, plays a sound and updates counters that decide when chat messages go
 * out. Entries reset when the effect is gone and are dropped on logout; the public helpers read
 * the level, counters and a localized status text, and execute deals one hit outside the gate.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SuffocateProcedure {

    // ==================== 配置常量 ====================
    private static final class Config {
        // 窒息伤害配置
        static final int DAMAGE_INTERVAL = 20;      // 伤害间隔（ticks，1秒）
        /**
         * Together with DAMAGE_PER_LEVEL this gives 1.0 at level 1 and 1.0 + 4 × 0.5 = 3.0 at the
         * capped level 5.
         */
        static final float BASE_DAMAGE = 1.0f;      // 基础伤害
        static final float DAMAGE_PER_LEVEL = 0.5f; // 每级额外伤害

        // 粒子特效配置
        static final int PARTICLE_COUNT = 5;

        // 最大等级
        static final int MAX_LEVEL = 5;
    }

    // ==================== 玩家状态追踪 ====================
    // 使用 Map 追踪每个玩家的伤害状态
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // 随机数生成器
    private static final Random RANDOM = new Random();

    /**
     * 玩家数据类 - 追踪窒息相关状态
     */
    private static class PlayerData {
        /**
         * Zero on a new or reset entry, so the first hit comes as soon as the player's tick value
         * is at least DAMAGE_INTERVAL.
         */
        long lastDamageTick = 0;        // 上次伤害时间
        /**
         * Drives the message cadence in applySuffocationDamage and tells onPlayerTick whether a
         * reset is needed.
         */
        int damageCount = 0;            // 伤害次数
        /**
         * Adds the computed damage on every hit, whatever the hurt call itself returns.
         */
        float totalDamage = 0f;         // 总伤害值

        /**
         * Zeroes the fields but leaves the entry in PLAYER_DATA, so the next effect starts
         * counting from scratch.
         */
        void reset() {
            lastDamageTick = 0;
            damageCount = 0;
            totalDamage = 0f;
        }
    }

    // ==================== 支持多语言的消息系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文消息
        Map<String, String> zh = new HashMap<>();
        // Every language table must use the same keys and the same format specifiers, because
        // getMessage passes the same arguments whichever table it picks.
        zh.put("suffocate_damage", "§c💀 你因窒息而受到伤害！");
        zh.put("suffocate_severe", "§c💀 严重窒息！你快要窒息了！");
        zh.put("status_title", "§8§l═══ §c💀§8§l 窒息伤害 §c💀§8§l ═══");
        zh.put("status_damage", "§7每次伤害: §e%.1f");
        zh.put("status_count", "§7伤害次数: §e%d");
        zh.put("status_total", "§7总伤害: §e%.1f");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c窒息中");
        zh.put("status_inactive", "§a安全");
        zh.put("status_no_effect", "§7未拥有窒息效果");
        // Table names must match the codes getLanguage returns, or lookups fall back to the
        // English table.
        MESSAGES.put("zh_cn", zh);

        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("suffocate_damage", "§c💀 You took damage from suffocation!");
        en.put("suffocate_severe", "§c💀 Severe suffocation! You are suffocating!");
        en.put("status_title", "§8§l═══ §c💀§8§l Suffocation Damage §c💀§8§l ═══");
        en.put("status_damage", "§7Damage per Tick: §e%.1f");
        en.put("status_count", "§7Damage Count: §e%d");
        en.put("status_total", "§7Total Damage: §e%.1f");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cSuffocating");
        en.put("status_inactive", "§aSafe");
        en.put("status_no_effect", "§7No suffocation effect");
        MESSAGES.put("en_us", en);

        // 文言消息
        Map<String, String> ancient = new HashMap<>();
        ancient.put("suffocate_damage", "§c💀 汝因窒息而伤！");
        ancient.put("suffocate_severe", "§c💀 重窒息！汝将窒！");
        ancient.put("status_title", "§8§l═══ §c💀§8§l 窒伤 §c💀§8§l ═══");
        ancient.put("status_damage", "§7每次伤: §e%.1f");
        ancient.put("status_count", "§7伤次数: §e%d");
        ancient.put("status_total", "§7总伤: §e%.1f");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c窒息");
        ancient.put("status_inactive", "§a安");
        ancient.put("status_no_effect", "§7未拥窒效");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ==================== 语言系统方法 ====================
    private static String getLanguage() {
        try {
            // The string that comes back is reduced to one of the three table names, e.g. "zh_tw"
            // becomes zh_cn and "fr_fr" becomes en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Tested before the general "zh" prefix, which would otherwise claim zh_ancient as
            // well.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language code uses the English table.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A missing key shows the key itself as the text.
        String template = msgs.getOrDefault(key, key);
        // A %.1f template needs a float or double and a %d template needs an integer, which the
        // callers supply.
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Non-player entities are ignored, so messages reach only players.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 窒息效果检测 ====================

    /**
     * 获取实体的窒息等级
     * @param entity 要检测的实体
     * @return 窒息等级（0-5），0表示没有窒息效果
     */
    private static int getSuffocationLevel(LivingEntity entity) {
        // Null input and a missing effect registration both read as level 0, so callers never need
        // their own checks.
        if (entity == null) return 0;

        // 检查窒息效果是否存在
        if (!ElementallovesongModMobEffects.SUFFOCATION.isPresent()) return 0;

        MobEffectInstance effect = entity.m_21124_(ElementallovesongModMobEffects.SUFFOCATION.get());
        if (effect == null) return 0;

        // The amplifier counts from 0, so adding 1 gives the displayed level, capped at MAX_LEVEL;
        // amplifier 7 gives min(8, 5) = 5.
        int amplifier = effect.m_19564_();
        return Math.min(amplifier + 1, Config.MAX_LEVEL);
    }

    /**
     * 检查实体是否拥有窒息效果
     * @param entity 要检查的实体
     * @return 如果拥有窒息效果返回true
     */
    private static boolean hasSuffocation(LivingEntity entity) {
        return getSuffocationLevel(entity) > 0;
    }

    /**
     * 根据等级计算每次伤害值
     * @param level 窒息等级
     * @return 伤害值
     */
    private static float getDamage(int level) {
        // Example: level 3 gives 1.0 + 2 × 0.5 = 2.0; callers only pass levels above 0.
        return Config.BASE_DAMAGE + (level - 1) * Config.DAMAGE_PER_LEVEL;
    }

    // ==================== 核心伤害逻辑 ====================

    /**
     * 对实体应用窒息伤害
     * @param world 世界级访问器
     * @param entity 目标实体
     * @param level 窒息等级
     */
    private static void applySuffocationDamage(LevelAccessor world, LivingEntity entity, int level) {
        if (world == null || entity == null) return;
        if (world.m_5776_()) return; // 客户端不处理

        // The level passed in has already been capped at 5, so the damage here is at most 3.0.
        float damage = getDamage(level);

        // 造成窒息伤害
        DamageSource damageSource = new DamageSource(
            world.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(DamageTypes.f_268612_)
        );

        // A new damage source is built for every hit from the damage type looked up just above.
        entity.m_6469_(damageSource, damage);

        // 生成粒子效果
        if (world instanceof ServerLevel serverLevel) {
            // The particle count grows with the level.
            spawnSuffocationParticles(serverLevel, entity, level);
        }

        // 播放音效
        entity.m_9236_().m_5594_(
            null,
            entity.m_20183_(),
            SoundEvents.f_12323_,
            SoundSource.PLAYERS,
            0.3f,
            0.5f + (float) Math.random() * 0.3f
        );

        // 如果是玩家，记录数据并发送消息
        if (entity instanceof Player player) {
            // The entry is created here too, so a hit through execute also counts for a player the
            // tick handler has not yet seen.
            UUID playerId = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
            data.damageCount++;
            data.totalDamage += damage;

            // 每3次伤害发送一次消息
            if (data.damageCount % 3 == 0) {
                sendMessage(player, "suffocate_damage");
            }

            // 严重窒息警告
            if (level >= 4 && data.damageCount % 5 == 0) {
                sendMessage(player, "suffocate_severe");
            }
        }
    }

    /**
     * 生成窒息粒子效果
     */
    private static void spawnSuffocationParticles(ServerLevel level, LivingEntity entity, int enchantLevel) {
        Random rand = new Random();

        // 基础窒息粒子
        int count = Config.PARTICLE_COUNT + enchantLevel;
        // count is 5 + level, e.g. 8 at level 3; each particle lands within ±0.75 on x and z and
        // 0.5 to 1.5 above the base y.
        for (int i = 0; i < count; ++i) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            // Each of the three values passed after the count falls between 0.1 and 0.3.
            float red = 0.1f + rand.nextFloat() * 0.2f;
            float green = 0.1f + rand.nextFloat() * 0.2f;
            float blue = 0.1f + rand.nextFloat() * 0.2f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }

        // 高级窒息粒子（等级3及以上）
        if (enchantLevel >= 3) {
            // From level 3 on, five more particles go in a tighter box: ±0.5 horizontally and 0.3
            // to 0.8 up. Level 3 therefore totals 13 particles.
            for (int i = 0; i < 5; ++i) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = entity.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

                level.m_8767_(ParticleTypes.f_123762_, x, y, z, 1,
                    0.1, 0.1, 0.1, 0.02);
            }
        }
    }

    // ==================== 事件监听 ====================

    /**
     * 监听玩家tick事件，处理窒息效果
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The handler fires twice per tick, once per phase, so it acts only in END to keep one
        // check per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player == null) return;
        if (event.player.m_9236_().m_5776_()) return; // 客户端不处理

        Player player = event.player;
        UUID playerId = player.m_20148_();
        // The entry is created before the effect check, so every server-side player keeps an entry
        // until logout or resetPlayerData.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // 检查是否拥有窒息效果
        int level = getSuffocationLevel(player);

        // Clearing counters when the effect ends also zeroes lastDamageTick, so a new effect can
        // hit without waiting out the old interval.
        if (level <= 0) {
            // 没有窒息效果，重置状态
            if (data.damageCount > 0) {
                data.reset();
            }
            return;
        }

        // 计算时间差
        long currentTick = player.f_19797_;
        // Example: last hit at 100, current 115 gives 15 < 20, so skip; at 120 it hits. If the
        // current value is below the stored one, the difference is negative and hits wait until it
        // catches up.
        long timeSinceLastDamage = currentTick - data.lastDamageTick;

        // 检查是否到达伤害间隔
        if (timeSinceLastDamage < Config.DAMAGE_INTERVAL) {
            return;
        }

        // 应用窒息伤害
        applySuffocationDamage(player.m_9236_(), player, level);

        // 更新最后伤害时间
        data.lastDamageTick = currentTick;
    }

    /**
     * 玩家登出时清理数据
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The tick handler recreates the entry if the player returns.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 检查实体是否拥有窒息效果（供外部调用）
     * @param entity 要检查的实体
     * @return 如果拥有窒息效果返回true
     */
    public static boolean hasSuffocation(Entity entity) {
        // Inside the branch, living has the static type LivingEntity, so the private overload is
        // called and this method does not recurse.
        if (entity instanceof LivingEntity living) {
            return hasSuffocation(living);
        }
        return false;
    }

    /**
     * 获取实体的窒息等级（供外部调用）
     * @param entity 要检查的实体
     * @return 窒息等级（0-5）
     */
    public static int getCurrentLevel(Entity entity) {
        // Non-living entities always report level 0.
        if (entity instanceof LivingEntity living) {
            return getSuffocationLevel(living);
        }
        return 0;
    }

    /**
     * 获取实体的伤害次数
     * @param entity 要检查的实体
     * @return 伤害次数
     */
    public static int getDamageCount(Entity entity) {
        // Entries are only ever created for players, so any other entity gets 0 here.
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.damageCount : 0;
    }

    /**
     * 获取实体的总伤害值
     * @param entity 要检查的实体
     * @return 总伤害值
     */
    public static float getTotalDamage(Entity entity) {
        // Like getDamageCount, this returns 0 for non-players and for players without an entry.
        if (entity == null) return 0f;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDamage : 0f;
    }

    /**
     * 重置玩家的窒息数据
     * @param entity 要重置数据的实体
     */
    public static void resetPlayerData(Entity entity) {
        // The next server tick recreates a zeroed entry while the player is online.
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * 获取玩家的窒息状态信息
     * @param player 玩家实体
     * @return 格式化的状态字符串
     */
    public static String getPlayerStatus(Player player) {
        // This fallback text is fixed and does not go through getMessage.
        if (player == null) return "无数据";

        int level = getSuffocationLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_effect");
        }

        // The effect may be present before the first tick creates an entry; that case shows the
        // no-effect text.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_effect");
        }

        float damage = getDamage(level);
        int count = data.damageCount;
        float total = data.totalDamage;

        // The level is already capped at 5, so it always maps to a numeral.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };

        // Only the level label is fixed text outside the tables. The status line always shows the
        // active text, because level is above 0 here; at level 2 the damage line reads 1.5.
        return String.format("%s\n§7等级: §e%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            roman,
            getMessage("status_damage", damage),
            getMessage("status_count", count),
            getMessage("status_total", total),
            getMessage("status_status", getMessage("status_active"))
        );
    }

    /**
     * 对拥有窒息效果的实体应用一次窒息伤害
     */
    public static void execute(LevelAccessor world, Entity entity) {
        // Deals one hit at once, outside the 20-tick gate, and leaves lastDamageTick unchanged.
        // These hits therefore add to the periodic ones, though they still count toward a player's
        // messages and totals.
        if (entity == null) return;
        if (!(entity instanceof LivingEntity living)) return;

        int level = getSuffocationLevel(living);
        if (level > 0) {
            applySuffocationDamage(world, living, level);
        }
    }
}
