/*
 * Applies a weapon enchantment: when a player holding it in the main hand damages a living entity
 * on the server, the target gets horizontal velocity toward the player. onLivingHurt reads the
 * level from the main-hand item and sends a one-time activation notice. executePullEffect then
 * applies the pull, scaled by the target's knockback resistance, plus self-slowness from level 2
 * and a random self-damage backlash at level 3, with particles, sounds and a throttled notice.
 * Per-player flags and counters live in PLAYER_DATA keyed by UUID; a main-hand change without the
 * enchantment resets them and logout drops them. The public static methods read the same level and
 * counters.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class PullmobsProcedure {
    
    // ========== 配置常量 ==========
    private static final class Config {
        /**
         * Caps the level read from the item; each per-level array below has exactly this many
         * entries, indexed by level minus one.
         */
        static final int MAX_LEVEL = 3;
        /**
         * Base horizontal speed added per pull at levels 1, 2 and 3, before knockback-resistance
         * scaling and clamping to 0.1..2.5.
         */
        static final float[] PULL_STRENGTH = {0.5f, 1.0f, 1.6f};
        /**
         * Slowness ticks for the attacking player; the level 1 entry is never read because the
         * getters return 0 for level 1.
         */
        static final int[] SLOW_DURATION = {0, 60, 100};
        static final int[] SLOW_AMPLIFIER = {0, 0, 1};
        static final int PARTICLE_COUNT = 10;
        /**
         * A pull is skipped when the distance is above MAX or below MIN, so a target already
         * within 2 blocks is not pulled at all.
         */
        static final float MAX_PULL_DISTANCE = 20.0f;
        static final float MIN_PULL_DISTANCE = 2.0f;
        
        // 三级特殊效果配置
        static final float BACKLASH_DAMAGE = 1.5f;
        /**
         * At level 3 each pull has a 25% chance (RANDOM.nextFloat() < 0.25) of dealing
         * BACKLASH_DAMAGE to the attacker.
         */
        static final float BACKLASH_CHANCE = 0.25f;
    }
    
    // ========== 附魔注册 ==========
    private static final RegistryObject<Enchantment> PULLMOB_ENCHANT = 
        ElementallovesongModEnchantments.PULL_MOB;
    
    // 玩家数据
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared by the particle jitter and colours, the sound pitch and the backlash roll.
     */
    private static final Random RANDOM = new Random();
    
    /**
     * 玩家数据类
     */
    private static class PlayerData {
        /**
         * Cleared whenever the main hand changes to an item carrying the enchantment, so the
         * activation notice shows again on the next hit after each such change.
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        int totalPulls = 0;
        int totalBacklash = 0;
        /**
         * Game time of the last pull notice; starting at 0 means the first pull shows the notice
         * once game time exceeds 30.
         */
        long lastPullTick = 0;
        
        /**
         * Called when the main hand loses the enchantment. It zeroes the counters as well, so
         * totals only accumulate while an enchanted item stays in hand.
         */
        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalPulls = 0;
            totalBacklash = 0;
            lastPullTick = 0;
        }
    }
    
    // ========== 语言支持 ==========
    private static final Map<String, Map<String, String>> MESSAGES;
    
    static {
        // Each language map holds the same keys; values containing %s, %d or %.1f are format
        // templates filled in by getMessage.
        MESSAGES = new HashMap<>();
        
        // 简体中文
        Map<String, String> zhCn = new HashMap<>();
        zhCn.put("activated", "§c✦ 拉近附魔已激活！攻击会将敌人拉向自己！");
        zhCn.put("pull_close", "§c✦ 拉近！敌人被拉向了你！");
        zhCn.put("backlash", "§c✦ 拉近反噬！你受到了 §e%.1f §c点伤害！");
        zhCn.put("self_slow", "§c✦ 拉近使你行动迟缓！");
        zhCn.put("deactivated", "§7✦ 拉近附魔已失效");
        zhCn.put("status_title", "§8§l═══ §c🔄§8§l 拉近 §c🔄§8§l ═══");
        zhCn.put("status_level", "§7等级: §e%s");
        zhCn.put("status_strength", "§7拉力强度: §e%.1f");
        zhCn.put("status_pulls", "§7已拉次数: §e%d");
        zhCn.put("status_backlash", "§7反噬次数: §e%d");
        zhCn.put("status_status", "§7状态: %s");
        zhCn.put("status_active", "§c已激活 (危险)");
        zhCn.put("status_inactive", "§a未激活");
        zhCn.put("status_no_enchant", "§7未装备拉近附魔");
        MESSAGES.put("zh_cn", zhCn);
        
        // English
        Map<String, String> enUs = new HashMap<>();
        enUs.put("activated", "§c✦ Pull Close activated! Attacks will pull enemies toward you!");
        enUs.put("pull_close", "§c✦ Pull Close! Enemy pulled toward you!");
        enUs.put("backlash", "§c✦ Pull Close backlash! You took §e%.1f §cdamage!");
        enUs.put("self_slow", "§c✦ Pull Close slowed you down!");
        enUs.put("deactivated", "§7✦ Pull Close deactivated");
        enUs.put("status_title", "§8§l═══ §c🔄§8§l Pull Close §c🔄§8§l ═══");
        enUs.put("status_level", "§7Level: §e%s");
        enUs.put("status_strength", "§7Pull Strength: §e%.1f");
        enUs.put("status_pulls", "§7Total Pulls: §e%d");
        enUs.put("status_backlash", "§7Backlashes: §e%d");
        enUs.put("status_status", "§7Status: %s");
        enUs.put("status_active", "§cActive (Dangerous)");
        enUs.put("status_inactive", "§aInactive");
        enUs.put("status_no_enchant", "§7No Pull Close enchantment equipped");
        MESSAGES.put("en_us", enUs);
        
        // 文言文
        Map<String, String> zhAncient = new HashMap<>();
        zhAncient.put("activated", "§c✦ 拉近咒已启！攻则引敌近身！");
        zhAncient.put("pull_close", "§c✦ 拉近！敌近身！");
        zhAncient.put("backlash", "§c✦ 拉近反噬！尔受 §e%.1f §c点伤！");
        zhAncient.put("self_slow", "§c✦ 拉近使尔行缓！");
        zhAncient.put("deactivated", "§7✦ 拉近咒已失");
        zhAncient.put("status_title", "§8§l═══ §c🔄§8§l 拉近咒 §c🔄§8§l ═══");
        zhAncient.put("status_level", "§7等级: §e%s");
        zhAncient.put("status_strength", "§7引力: §e%.1f");
        zhAncient.put("status_pulls", "§7已引次数: §e%d");
        zhAncient.put("status_backlash", "§7反噬数: §e%d");
        zhAncient.put("status_status", "§7状态: %s");
        zhAncient.put("status_active", "§c已启 (危)");
        zhAncient.put("status_inactive", "§a未启");
        zhAncient.put("status_no_enchant", "§7未装拉近咒");
        MESSAGES.put("zh_ancient", zhAncient);
    }
    
    /**
     * Reads a code from the active Language instance, defaulting to en_us, and any exception also
     * yields en_us. The zh_ancient test must come before the generic zh prefix test, because
     * zh_ancient also starts with zh and would otherwise map to zh_cn.
     */
    private static String getLanguage() {
        try {
            Language lang = Language.m_128107_();
            String code = lang.m_118919_("language.code", "en_us");
            if (code.equals("zh_ancient") || code.startsWith("zh_ancient")) return "zh_ancient";
            if (code.startsWith("zh")) return "zh_cn";
        } catch (Exception e) {}
        return "en_us";
    }
    
    /**
     * Looks up the key in the chosen language map, falling back to en_us for an unknown language
     * and to the key itself for an unknown key. With arguments the template is formatted, and a
     * mismatched specifier returns the raw template instead of throwing. Example:
     * getMessage("backlash", 1.5f) in en_us fills %.1f with 1.5.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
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
     * Non-player entities get nothing; passing true shows the text in the action-bar overlay
     * rather than in chat.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player) {
            Player player = (Player) entity;
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    // ========== 等级计算 ==========
    
    private static int getPullLevel(LivingEntity entity) {
        // Returns 0 for a null entity, an absent registry entry or an empty main hand. Otherwise
        // it returns the main-hand item's level capped at MAX_LEVEL, so a level 5 item acts as
        // level 3 and the config arrays stay in bounds.
        if (entity == null) return 0;
        if (PULLMOB_ENCHANT == null || !PULLMOB_ENCHANT.isPresent()) return 0;
        
        Enchantment enchantment = PULLMOB_ENCHANT.get();
        if (enchantment == null) return 0;
        
        ItemStack mainHand = entity.m_21205_();
        if (mainHand.m_41619_()) return 0;
        
        int level = EnchantmentHelper.m_44843_(enchantment, mainHand);
        return Math.min(level, Config.MAX_LEVEL);
    }
    
    /**
     * Only 1 to 3 get numerals; any other value falls back to its decimal text.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
    }
    
    /**
     * Precondition: level is 1..3. Level 0 would index -1 and throw, so callers pass only levels
     * already checked to be positive.
     */
    private static float getPullStrength(int level) {
        return Config.PULL_STRENGTH[level - 1];
    }
    
    // 安全获取自减速持续时间
    private static int getSelfSlowDuration(int level) {
        // Level 1 returns 0 without indexing, so slowness starts at level 2: 60 ticks at level 2
        // and 100 ticks at level 3.
        return (level > 1) ? Config.SLOW_DURATION[level - 1] : 0;
    }
    
    // 安全获取自减速等级
    private static int getSelfSlowAmplifier(int level) {
        // Amplifier 0 at level 2 and 1 at level 3; level 1 returns 0.
        return (level > 1) ? Config.SLOW_AMPLIFIER[level - 1] : 0;
    }
    
    // ========== 粒子效果 ==========
    
    private static void spawnPullParticles(ServerLevel level, LivingEntity attacker, LivingEntity target, int enchantLevel) {
        // Offsets from target to attacker, used to lay the particle stream along the line between
        // them.
        double dx = attacker.m_20185_() - target.m_20185_();
        double dy = attacker.m_20186_() - target.m_20186_();
        double dz = attacker.m_20189_() - target.m_20189_();
        
        // 基础粒子数量，等级越高粒子越多
        int particleCount = Config.PARTICLE_COUNT + enchantLevel * 3;
        
        // 生成拉力粒子流
        for (int i = 0; i < particleCount; i++) {
            // t runs from 0 up to (n-1)/n, so the stream starts at the target and stops just short
            // of the attacker. At level 3, n is 10 + 9 = 19.
            double t = (double) i / particleCount;
            // Each point gets up to ±0.15 random jitter per axis, and y is also raised by 0.5 so
            // the stream sits above the feet.
            double x = target.m_20185_() + dx * t + (RANDOM.nextDouble() - 0.5) * 0.3;
            double y = target.m_20186_() + 0.5 + dy * t + (RANDOM.nextDouble() - 0.5) * 0.3;
            double z = target.m_20189_() + dz * t + (RANDOM.nextDouble() - 0.5) * 0.3;
            
            // 酒红色粒子参数
            float red = 0.7f + RANDOM.nextFloat() * 0.3f;
            float green = 0.0f + RANDOM.nextFloat() * 0.1f;
            float blue = 0.1f + RANDOM.nextFloat() * 0.2f;
            
            level.m_8767_(
                ParticleTypes.f_123811_,
                x, y, z,
                1,
                red, green, blue,
                0.5
            );
        }
        
        // 在目标位置生成爆炸粒子
        for (int i = 0; i < 15 + enchantLevel * 5; i++) {
            // Burst around the target of 15 + 5 × level particles (30 at level 3), spread within
            // ±0.6 per axis.
            double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.2;
            double y = target.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 1.2;
            double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.2;
            
            float red = 1.0f;
            float green = 0.0f + RANDOM.nextFloat() * 0.2f;
            float blue = 0.0f + RANDOM.nextFloat() * 0.1f;
            
            level.m_8767_(
                ParticleTypes.f_123811_,
                x, y, z,
                1,
                red, green, blue,
                0.8f
            );
        }
        
        // 如果是三级拉近，在攻击者位置添加反噬警告粒子
        if (enchantLevel == 3) {
            // A fixed 15 extra particles around the attacker, only at level 3, the one level where
            // backlash can happen.
            for (int i = 0; i < 15; i++) {
                double x = attacker.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.8;
                double y = attacker.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;
                double z = attacker.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.8;
                
                level.m_8767_(
                    ParticleTypes.f_123798_,
                    x, y, z,
                    1,
                    0, 0, 0,
                    0.01
                );
            }
        }
    }
    
    // ========== 核心拉拽逻辑 ==========
    
    private static void executePullEffect(LivingEntity attacker, LivingEntity target, int level) {
        // A null entity, or a target caught by the check below, ends the call before any motion,
        // effect or counter changes.
        if (attacker == null || target == null) return;
        if (target.m_20147_()) return; // 目标无敌
        
        // 检查距离
        double dx = attacker.m_20185_() - target.m_20185_();
        double dz = attacker.m_20189_() - target.m_20189_();
        // Range uses the full 3D distance, while the pull direction below uses only the horizontal
        // offsets dx and dz.
        double distance = attacker.m_20270_(target);
        
        if (distance > Config.MAX_PULL_DISTANCE) return;
        // Below 2 blocks nothing happens: no pull, slowness, backlash, counter increment or
        // notice.
        if (distance < Config.MIN_PULL_DISTANCE) return;
        
        // 计算拉力方向
        Vec3 direction = new Vec3(dx, 0, dz).m_82541_();
        
        // 应用拉力
        float strength = getPullStrength(level);
        
        // 减免击退抗性
        double knockbackResistance = target.m_21133_(Attributes.f_22278_);
        // Knockback resistance removes 80% of its value from the strength multiplier, floored at
        // 0. Example: level 2 (1.0) against resistance 0.5 gives 1.0 × (1 − 0.4) = 0.6; resistance
        // of 1.25 or more gives 0.
        strength *= (float) Math.max(0, 1.0 - knockbackResistance * 0.8);
        // The clamp keeps at least 0.1 even against fully resistant targets; the 2.5 ceiling is
        // above every table value, so it never lowers a level's strength.
        strength = Math.max(0.1f, Math.min(strength, 2.5f));
        
        // 添加拉力速度
        Vec3 currentMotion = target.m_20184_();
        Vec3 pullVelocity = direction.m_82490_(strength);
        // The pull is added to the existing horizontal motion and vertical motion is kept, so a
        // target already moving away keeps part of that speed.
        target.m_20334_(
            currentMotion.f_82479_ + pullVelocity.f_82479_,
            currentMotion.f_82480_,
            currentMotion.f_82481_ + pullVelocity.f_82481_
        );
        // Both flags are set after the velocity change so the new motion takes effect and is sent
        // to clients.
        target.f_19812_ = true;
        target.f_19864_ = true;
        
        // 二级及以上效果：行动迟缓
        int slowDuration = getSelfSlowDuration(level);
        // Only player attackers are slowed; level 1 has duration 0 and skips this block.
        if (slowDuration > 0 && attacker instanceof Player) {
            ((Player) attacker).m_7292_(
                new MobEffectInstance(
                    MobEffects.f_19597_,
                    slowDuration,
                    getSelfSlowAmplifier(level),
                    false,
                    true
                )
            );
            
            // The slow notice goes out only at level 3 and on every pull, unlike the throttled
            // pull notice.
            if (level >= 3) {
                sendMessage(attacker, "self_slow");
            }
        }
        
        // 三级效果：反噬
        if (level == 3 && RANDOM.nextFloat() < Config.BACKLASH_CHANCE) {
            // Backlash damage is fixed at 1.5 with no scaling; only player attackers get the
            // counter increment and the message.
            float backlashDamage = Config.BACKLASH_DAMAGE;
            DamageSource damageSource = attacker.m_9236_().m_269111_().m_269425_();
            attacker.m_6469_(damageSource, backlashDamage);
            
            if (attacker instanceof Player) {
                Player player = (Player) attacker;
                UUID uuid = player.m_20148_();
                // computeIfAbsent creates the record if the player has none, so the increment
                // never hits a missing entry.
                PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
                data.totalBacklash++;
                sendMessage(attacker, "backlash", backlashDamage);
            }
        }
        
        // 更新统计
        if (attacker instanceof Player) {
            Player player = (Player) attacker;
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            // Counted for every pull that passed the distance checks, including pulls that also
            // triggered backlash.
            data.totalPulls++;
        }
        
        // 播放效果
        if (attacker.m_9236_() instanceof ServerLevel) {
            // Particles and sounds are sent only from a server level; the first sound's pitch
            // varies randomly between 0.6 and 0.8.
            ServerLevel serverLevel = (ServerLevel) attacker.m_9236_();
            spawnPullParticles(serverLevel, attacker, target, level);
            
            // 播放音效
            serverLevel.m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_11852_,
                SoundSource.PLAYERS,
                0.8f,
                0.6f + RANDOM.nextFloat() * 0.2f
            );
            
            // A second, quieter sound at the attacker's position from level 2 up, the same levels
            // that apply self-slowness.
            if (level >= 2) {
                serverLevel.m_5594_(
                    null,
                    attacker.m_20183_(),
                    SoundEvents.f_215772_,
                    SoundSource.PLAYERS,
                    0.3f,
                    0.8f + RANDOM.nextFloat() * 0.2f
                );
            }
        }
        
        // 通知玩家
        if (attacker instanceof Player) {
            Player player = (Player) attacker;
            // Uses get rather than computeIfAbsent; for player attackers the entry was created a
            // few lines above, so it is present here.
            PlayerData data = PLAYER_DATA.get(player.m_20148_());
            if (data != null) {
                long currentTick = target.m_9236_().m_46467_();
                // Shows the pull notice at most once per 31 ticks. With lastPullTick 100, a pull
                // at tick 130 is silent (30 is not > 30) and one at tick 131 shows it.
                if (currentTick - data.lastPullTick > 30) {
                    sendMessage(attacker, "pull_close");
                    data.lastPullTick = currentTick;
                }
            }
        }
    }
    
    // ========== 事件处理 ==========
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null) return;
        // Runs only on the server; client-side hurt events return before any lookup.
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        LivingEntity target = event.getEntity();
        if (target == null || target.m_20147_()) return;
        
        // Only hits whose source has a living causing entity continue, and of those only players
        // get the pull below.
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity)) return;
        
        LivingEntity attackerLiving = (LivingEntity) attacker;
        
        if (attacker instanceof Player) {
            Player player = (Player) attacker;
            
            // The level comes from the main-hand item at the moment of the hit, not from the
            // stored currentLevel.
            int level = getPullLevel(attackerLiving);
            if (level <= 0) return;
            
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            
            // The first enchanted hit after the record is created, or after an enchanted equip,
            // sends the activation notice. currentLevel is recorded only here and in
            // onEquipmentChange.
            if (!data.hasWarned) {
                sendMessage(player, "activated");
                data.hasWarned = true;
                data.currentLevel = level;
            }
            
            // Runs for every qualifying hurt event, so each damaging hit can add another pull.
            executePullEffect(attackerLiving, target, level);
        }
    }
    
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        
        if (player.m_9236_().m_5776_()) return;
        
        EquipmentSlot slot = event.getSlot();
        // Only main-hand changes matter, because getPullLevel reads only the main hand.
        if (slot != EquipmentSlot.MAINHAND) return;
        
        int level = getPullLevel(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        
        // Equipping an enchanted item re-arms the activation notice; unequipping clears the flag
        // and all counters through reset.
        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Removing the entry discards the pull and backlash totals when the player logs out.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    // ========== 公共 API ==========
    
    public static boolean hasEnchant(Entity entity) {
        // Read live from the main-hand item, independent of PLAYER_DATA.
        return entity instanceof LivingEntity && getPullLevel((LivingEntity) entity) > 0;
    }
    
    public static int getCurrentLevel(Entity entity) {
        return (entity instanceof LivingEntity) ? getPullLevel((LivingEntity) entity) : 0;
    }
    
    public static float getPullStrength(Entity entity) {
        int level = getCurrentLevel(entity);
        // Returns the table value without knockback-resistance scaling, or 0 when no enchantment
        // is held.
        return level > 0 ? Config.PULL_STRENGTH[level - 1] : 0;
    }
    
    public static int getTotalPulls(Entity entity) {
        if (entity == null) return 0;
        // Returns 0 when no record exists, for example after logout or resetPlayerData.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalPulls : 0;
    }
    
    public static int getTotalBacklash(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalBacklash : 0;
    }
    
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }
    
    /**
     * Builds a six-line status text in the current language. A null player gets a fixed Chinese
     * string, and a player with no stored record gets the no-enchantment line even while holding
     * an enchanted item. On the full path the status line uses status_active.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        
        int level = getPullLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }
        
        // Indexing is in bounds because level is known to be 1..3 here.
        float strength = Config.PULL_STRENGTH[level - 1];
        
        return String.format(
            "%s\n" +
            "%s\n" +
            "%s\n" +
            "%s\n" +
            "%s\n" +
            "%s",
            getMessage("status_title"),
            getMessage("status_level", getRomanLevel(level)),
            getMessage("status_strength", strength),
            getMessage("status_pulls", data.totalPulls),
            getMessage("status_backlash", data.totalBacklash),
            getMessage("status_status", getMessage("status_active"))
        );
    }
    public static void execute(Entity entity) {
    
	}
	
}
