/*
 * Reacts to the server-side death of a living entity that wears the PERISH_TOGETHER enchantment on
 * any armor piece. It damages and knocks back nearby non-player living entities, may apply effects
 * to them, then spawns particles and plays a sound. onLivingDeath checks the enchantment with
 * hasPerishTogetherEnchant and hands off to performPerishTogether, which calls applyKnockback and
 * spawnEnemyParticles for each hit and spawnVisualEffects once per trigger. Per-player statistics
 * and an announcement flag live in the shared PLAYER_DATA map, keyed by UUID; the death and
 * equipment handlers create entries as needed, and logout or resetPlayerData removes them. All
 * chat text goes through getMessage, which picks one of three message tables from the current
 * language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

// 同归于尽处理类
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class PerishogetherProcedure {

    // 同归于尽配置
    private static final class Config {
        // 攻击范围（方块）
        static final double DAMAGE_RADIUS = 6.0;
        // 击退范围（方块）
        static final double KNOCKBACK_RADIUS = 8.0;
        // 周围敌人接收的玩家伤害百分比
        static final float DAMAGE_MULTIPLIER = 1.0F; // 100% 玩家伤害
        // 击退力度
        static final float KNOCKBACK_STRENGTH = 1.5F;
        // 粒子数量
        static final int PARTICLE_COUNT = 30;
        // 音效音量
        static final float SOUND_VOLUME = 2.0F;
        // 药水效果持续时间（ticks）
        static final int EFFECT_DURATION = 100;
    }

    // 注册表对象
    private static final RegistryObject<Enchantment> PERISH_TOGETHER_REG = ElementallovesongModEnchantments.PERISH_TOGETHER;

    // 装备槽位列表
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    );

    // 存储玩家数据
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // 随机数生成器
    private static final Random RANDOM = new Random();

    // 玩家数据内部类
    private static class PlayerData {
        /**
         * Set when the activation notice is sent or when the player triggers on death; while it is
         * true, onEquipmentChange sends no further activated message, and only reset clears it.
         */
        boolean hasWarned = false;
        /**
         * Sum of killedCount over every trigger by this player, shown by getPlayerStatus and read
         * through getTotalKills.
         */
        int totalKills = 0;
        /**
         * Grows by each hit's damagePerEnemy through an int compound assignment, so fractions are
         * cut off: starting from 0, two hits of 20.5 give (int)(0 + 20.5) = 20, then (int)(20 +
         * 20.5) = 40.
         */
        int totalDamageDealt = 0;

        /**
         * Clears both statistics as well as the flag, so taking off the enchanted armor loses the
         * counts shown in the status text.
         */
        void reset() {
            hasWarned = false;
            totalKills = 0;
            totalDamageDealt = 0;
        }
    }

    // 消息映射
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文消息
        Map<String, String> zh = new HashMap<>();
        // Templates with %d, such as killed, are filled by getMessage through String.format; each
        // key must exist in every language table, or getMessage falls back to the key string
        // itself.
        zh.put("activated", "§4✦ 同归于尽附魔已激活！死亡时将拖敌人一起！");
        zh.put("triggered", "§4✦ 同归于尽！周围的敌人将与你一同毁灭！");
        zh.put("deactivated", "§7✦ 同归于尽附魔已失效");
        zh.put("killed", "§4✦ 同归于尽！拖了 §e%d §4个敌人一起死！");
        zh.put("status_title", "§8§l═══ §4💀§8§l 同归于尽 §4💀§8§l ═══");
        zh.put("status_kills", "§7已拖敌人: §e%d§7个");
        zh.put("status_damage", "§7造成总伤害: §e%d§7点");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备同归于尽附魔");
        // Table names here must match what getLanguage returns: zh_cn, en_us and zh_ancient.
        MESSAGES.put("zh_cn", zh);

        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§4✦ Perish Together activated! Take enemies with you when you die!");
        en.put("triggered", "§4✦ Perish Together! Nearby enemies will perish with you!");
        en.put("deactivated", "§7✦ Perish Together deactivated");
        en.put("killed", "§4✦ Perish Together! Took §e%d §4enemies with you!");
        en.put("status_title", "§8§l═══ §4💀§8§l Perish Together §4💀§8§l ═══");
        en.put("status_kills", "§7Enemies Taken: §e%d");
        en.put("status_damage", "§7Total Damage: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Perish Together enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言文消息
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§4✦ 同归咒已启！死时将拖敌同尽！");
        ancient.put("triggered", "§4✦ 同归！周围敌将同灭！");
        ancient.put("deactivated", "§7✦ 同归咒已失");
        ancient.put("killed", "§4✦ 同归！拖 §e%d §4敌同死！");
        ancient.put("status_title", "§8§l═══ §4💀§8§l 同归咒 §4💀§8§l ═══");
        ancient.put("status_kills", "§7已拖敌: §e%d§7个");
        ancient.put("status_damage", "§7总伤: §e%d§7点");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装同归咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // 获取当前语言
    private static String getLanguage() {
        // Any exception from the lookup falls back to English, so picking a table never throws.
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Checked before the general zh prefix, because zh_ancient also starts with zh and
            // would otherwise map to zh_cn; for example zh_tw gives zh_cn and fr_fr gives en_us.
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

    // 获取本地化消息
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // A language code with no table uses the English table.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A missing message key returns the key itself, so getMessage("unknown") yields "unknown".
        String template = msgs.getOrDefault(key, key);

        if (args != null && args.length > 0) {
            try {
                // Example: key killed with argument 3 in en_us gives the text with §e3 in place of
                // %d; an argument of the wrong type for %d raises IllegalFormatException, and the
                // unfilled template is returned instead.
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }

    // 发送消息
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities get nothing.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 检查实体是否拥有同归于尽附魔
    private static boolean hasPerishTogetherEnchant(LivingEntity entity) {
        if (entity == null) return false;

        // Returns false while the registry entry is null or not present, so no trigger can happen
        // in that state.
        if (PERISH_TOGETHER_REG == null || !PERISH_TOGETHER_REG.isPresent()) return false;

        Enchantment enchantment = PERISH_TOGETHER_REG.get();
        if (enchantment == null) return false;

        // Only the four armor slots are scanned, so an enchanted item held in a hand does not
        // count; the loop returns at the first slot with level 1 or more.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = entity.m_6844_(slot);
            if (!armor.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, armor);
                if (level >= 1) {
                    return true;
                }
            }
        }
        return false;
    }

    // 执行同归于尽逻辑
    private static void performPerishTogether(LevelAccessor world, LivingEntity entity, Entity killer) {
        // A LevelAccessor that is not a Level turns the whole trigger into a no-op, with no
        // effects or messages.
        if (world == null || entity == null) return;
        if (!(world instanceof Level level)) return;

        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();

        // 计算攻击范围
        AABB aabb = new AABB(
                x - Config.DAMAGE_RADIUS, y - Config.DAMAGE_RADIUS, z - Config.DAMAGE_RADIUS,
                x + Config.DAMAGE_RADIUS, y + Config.DAMAGE_RADIUS, z + Config.DAMAGE_RADIUS
        );

        // 获取范围内的敌人（排除死亡的实体本身、玩家和盟友）
        List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, aabb,
                e -> e != entity &&
                        e.m_6084_() &&
                        !(e instanceof Player) &&
                        !e.m_7307_(entity)
        );

        // Candidates exclude the dying entity, every Player and any entity for which m_7307_ with
        // the dying entity is true; with none left, only the visual burst with zero kills runs,
        // and no sound, message or statistic update happens.
        if (enemies.isEmpty()) {
            spawnVisualEffects(level, x, y, z, 0);
            return;
        }

        // 计算总伤害值（最大生命值 + 伤害吸收值）
        float baseDamage = entity.m_21233_() + entity.m_6103_();
        // The fallback keeps damage positive when the summed values are zero or negative; for
        // example, values 20 and 4 give 24, and times DAMAGE_MULTIPLIER 1.0 that is 24 per enemy.
        if (baseDamage <= 0) {
            baseDamage = 10.0F; // 如果计算结果小于等于0，使用默认值
        }

        // 计算每个敌人承受的伤害
        float damagePerEnemy = baseDamage * Config.DAMAGE_MULTIPLIER;

        int killedCount = 0;
        int totalDamageDealt = 0;

        // 对每个敌人造成伤害和击退
        for (LivingEntity enemy : enemies) {
            // 检查距离，增加一些随机性
            boolean canHit = true;
            // With DAMAGE_RADIUS 6, an enemy whose dist exceeds 4.2 is skipped 30% of the time,
            // while closer ones are always hit.
            double dist = enemy.m_20270_(entity);

            // 超过攻击范围 70% 的敌人有 30% 几率不受影响
            if (dist > Config.DAMAGE_RADIUS * 0.7 && RANDOM.nextDouble() < 0.3) {
                canHit = false;
            }

            if (canHit) {
                // 创建伤害源
                DamageSource damageSource = level.m_269111_().m_269104_(entity, entity);
                // Knockback, effects and particles below follow this call whether or not the hit
                // was fatal.
                enemy.m_6469_(damageSource, damagePerEnemy);

                // 应用击退效果
                applyKnockback(enemy, entity, Config.KNOCKBACK_STRENGTH);

                // 随机应用负面药水效果
                if (RANDOM.nextDouble() < 0.5) {
                    // Two independent rolls, 50% for the first effect and 30% for the second, each
                    // lasting EFFECT_DURATION of 100 ticks at amplifier 1; both, one or neither
                    // can land.
                    enemy.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Config.EFFECT_DURATION, 1, false, true));
                }
                if (RANDOM.nextDouble() < 0.3) {
                    enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Config.EFFECT_DURATION, 1, false, true));
                }

                // Adds the intended damage of every hit, not what the enemy actually lost.
                totalDamageDealt += damagePerEnemy;

                // 检查敌人是否被杀死
                if (!enemy.m_6084_()) {
                    // Counts enemies that passed the alive filter before the hit and fail
                    // m_6084_() after it.
                    killedCount++;
                }

                // 在敌人身上生成粒子效果
                if (level instanceof ServerLevel serverLevel) {
                    spawnEnemyParticles(serverLevel, enemy);
                }
            }
        }

        // 更新玩家数据统计
        if (entity instanceof Player player) {
            // Statistics are recorded only when the dying entity is a player; an entry is
            // recreated if logout or reset removed it.
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            data.totalKills += killedCount;
            data.totalDamageDealt += totalDamageDealt;
        }

        // 生成视觉效果
        spawnVisualEffects(level, x, y, z, killedCount);

        // 播放音效
        level.m_5594_(null, BlockPos.m_274561_(x, y, z),
                SoundEvents.f_11913_, SoundSource.HOSTILE,
                Config.SOUND_VOLUME, 0.6F + RANDOM.nextFloat() * 0.4F);

        // 发送消息给玩家
        if (entity instanceof Player player) {
            // A dying player gets the kill count; otherwise a player killer gets the triggered
            // message, and a non-player death with a non-player killer sends nothing.
            sendMessage(player, "killed", killedCount);
        } else if (killer instanceof Player player) {
            sendMessage(player, "triggered");
        }
    }

    // 应用击退效果
    private static void applyKnockback(LivingEntity target, Entity source, float strength) {
        // Direction uses only the horizontal x and z differences, and the vertical push is random;
        // for example, dx 3 and dz 4 give distance 5, and with strength 1.5 the push is 0.9 and
        // 1.2.
        if (target == null || source == null) return;

        // 计算方向向量（从死亡点到目标）
        double dx = target.m_20185_() - source.m_20185_();
        double dz = target.m_20189_() - source.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);

        // 防止除零错误
        if (distance < 0.1) {
            // 如果距离太近，给个随机方向
            dx = RANDOM.nextDouble() - 0.5;
            dz = RANDOM.nextDouble() - 0.5;
            distance = Math.sqrt(dx * dx + dz * dz);
        }

        // 归一化方向向量
        double knockX = (dx / distance) * strength;
        double knockZ = (dz / distance) * strength;
        // The upward component falls in [0.3, 0.6) and is not scaled by strength.
        double knockY = 0.3 + RANDOM.nextDouble() * 0.3; // 随机向上力度

        // 应用击退效果
        target.m_20334_(knockX, knockY, knockZ);
        target.f_19864_ = true; // 标记速度已更改
    }

    // 生成视觉效果
    private static void spawnVisualEffects(Level level, double x, double y, double z, int killedCount) {
        if (level == null) return;

        if (level instanceof ServerLevel serverLevel) {
            // 主要爆炸效果
            serverLevel.m_8767_(ParticleTypes.f_123812_,
                    x, y + 0.5, z,
                    1, 0.0, 0.0, 0.0, 0.0);

            // 根据击杀数调整粒子数量
            int count = Config.PARTICLE_COUNT + killedCount * 5;

            // 爆炸粒子
            for (int i = 0; i < count; i++) {
                // Attempts grow with kills as 30 plus 5 per kill, so 3 kills give 45 attempts;
                // offsets span ±2 horizontally and ±1 vertically.
                double offsetX = (RANDOM.nextDouble() - 0.5) * 4;
                double offsetY = (RANDOM.nextDouble() - 0.5) * 2;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 4;

                // 跳过离中心过近的粒子
                double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY + offsetZ * offsetZ);
                // Attempts landing within 0.5 of the centre are dropped, so fewer than count
                // particles may appear.
                if (distance > 0.5) {
                    serverLevel.m_8767_(ParticleTypes.f_123813_,
                            x + offsetX, y + 0.5 + offsetY, z + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.1);
                }
            }

            // 烟雾效果
            for (int i = 0; i < 20 + killedCount * 3; i++) {
                // This loop runs 20 plus 3 per kill times, spread ±3 horizontally and 0 to 3
                // upward from the given y.
                double offsetX = (RANDOM.nextDouble() - 0.5) * 6;
                double offsetY = RANDOM.nextDouble() * 3;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 6;

                serverLevel.m_8767_(ParticleTypes.f_123746_,
                        x + offsetX, y + offsetY, z + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.05);
            }

            // 范围指示
            for (int i = 0; i < 10 + killedCount * 2; i++) {
                // This loop runs 10 plus 2 per kill times, spread ±2.5 horizontally and up to 2
                // upward.
                double offsetX = (RANDOM.nextDouble() - 0.5) * 5;
                double offsetY = RANDOM.nextDouble() * 2;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 5;

                serverLevel.m_8767_(ParticleTypes.f_123744_,
                        x + offsetX, y + offsetY, z + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.02);
            }
        }

        // 客户端效果
        if (level.m_5776_()) {
            // Runs only when level.m_5776_() is true, the same condition on which onLivingDeath
            // returns early, so the death handler never reaches it; it adds 20 particles
            // regardless of kills.
            for (int i = 0; i < 20; i++) {
                level.m_7106_(ParticleTypes.f_123813_,
                        x + (RANDOM.nextDouble() - 0.5) * 4,
                        y + (RANDOM.nextDouble() - 0.5) * 2,
                        z + (RANDOM.nextDouble() - 0.5) * 4,
                        0.0, 0.0, 0.0);
            }
        }
    }

    // 在敌人身上生成粒子
    private static void spawnEnemyParticles(ServerLevel serverLevel, LivingEntity enemy) {
        // Five particles for each hit enemy, placed within ±0.25 horizontally and 0.5 to 1.0 above
        // the enemy's y.
        for (int i = 0; i < 5; i++) {
            double x = enemy.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.5;
            double y = enemy.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.5;
            double z = enemy.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.5;

            float red = 0.8f + RANDOM.nextFloat() * 0.2f;    // 0.8 - 1.0
            float green = 0.1f + RANDOM.nextFloat() * 0.2f;  // 0.1 - 0.3
            float blue = 0.1f + RANDOM.nextFloat() * 0.2f;   // 0.1 - 0.3

            serverLevel.m_8767_(ParticleTypes.f_123811_,
                    x, y, z,
                    1, red, green, blue, 0.5);
        }
    }

    // 事件监听器
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Null events or entities are ignored, and work continues only when the entity's level
        // reports m_5776_() false.
        if (event == null) return;
        if (event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();

        // 检查死亡的实体是否拥有同归于尽附魔
        if (!hasPerishTogetherEnchant(entity)) return;

        // 标记玩家已提示
        if (entity instanceof Player player) {
            // Marks the player as warned without sending a message, so a later equipment change
            // does not announce activation again until the enchantment is removed.
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            if (!data.hasWarned) {
                data.hasWarned = true;
            }
        }

        // 执行同归于尽
        performPerishTogether(
                entity.m_9236_(),
                entity,
                source != null ? source.m_7639_() : null
        );
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Runs on every equipment change of a player and creates their entry if it is missing.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;

            boolean hasEnchant = hasPerishTogetherEnchant(player);
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            // 状态变化时给出提示
            if (hasEnchant && !data.hasWarned) {
                // Announces only on the change into wearing the enchantment; further changes while
                // it stays equipped send nothing.
                sendMessage(player, "activated");
                data.hasWarned = true;
            } else if (!hasEnchant && data.hasWarned) {
                // Removing the enchantment wipes the statistics too, so re-equipping starts the
                // counts from zero and announces again.
                data.reset();
            }
        }
    }

    // 玩家登出时清理数据
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry means statistics last only for the session.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // 公开工具方法
    public static boolean hasEnchant(Entity entity) {
        // False for null and for non-living entities, since instanceof fails on both.
        return entity instanceof LivingEntity living && hasPerishTogetherEnchant(living);
    }

    /**
     * Zero when the entity is null or has no entry, for example after logout or resetPlayerData.
     */
    public static int getTotalKills(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalKills : 0;
    }

    /**
     * Same lookup as getTotalKills, returning the truncated int damage sum.
     */
    public static int getTotalDamage(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDamageDealt : 0;
    }

    /**
     * Removes the whole entry, including the warned flag, so the next equipment change with the
     * enchantment announces again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    // 获取玩家状态
    public static String getPlayerStatus(Player player) {
        // The null case returns a fixed string that does not go through the message tables.
        if (player == null) return "无数据";

        if (!hasPerishTogetherEnchant(player)) {
            return "§7" + getMessage("status_no_enchant");
        }

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.get(uuid);
        // Wearing the enchantment is not enough: without an entry, created by an equipment change
        // or a death, the no-enchant text is shown.
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }

        String status = getMessage("status_active");

        // Joins the title, kills, damage and status lines with newlines, and the status line
        // always uses the active text here.
        return String.format("%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_kills", data.totalKills),
                getMessage("status_damage", data.totalDamageDealt),
                getMessage("status_status", status)
        );
    }

    // 手动触发方法
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity killer) {
        // Applies the same enchantment check as the death handler before delegating, so calling it
        // for an unenchanted or non-living entity does nothing.
        if (entity instanceof LivingEntity living && hasPerishTogetherEnchant(living)) {
            performPerishTogether(world, living, killer);
        }
    }
}
