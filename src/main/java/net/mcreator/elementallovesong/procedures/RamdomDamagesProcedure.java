/*
 * Replaces the damage of each server-side hit with a weighted random amount whenever the
 * attacker's main-hand item carries this mod's enchantment at level 1 to 5. onEntityAttacked hands
 * every hurt event to execute. execute rolls a base value from the level's weight table and scales
 * it by world difficulty. It then clamps the value, adds a per-attacker combo bonus and may apply
 * a critical multiplier before writing the result back into the event. Per-attacker state lives in
 * concurrent maps keyed by UUID, and a combo expires when more than 6000 ms pass between hits.
 * Each hit then triggers knockback and effects, particles, a sound and chat text in the detected
 * language, and getPlayerStats reads the same maps back.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class RamdomDamagesProcedure {

    // 多语言消息
    private static final java.util.Map<String, java.util.Map<String, String>> MESSAGES = new java.util.HashMap<>();

    static {
        // Every language map holds the same seven keys. The damage templates take an int and a
        // level string, and the combo template takes an int and a floating-point percent.
        java.util.Map<String, String> zh = new java.util.HashMap<>();
        zh.put("random_damage", "§c⚡ 随机伤害！ §e%s§c点 §7(等级%s)");
        zh.put("critical_hit", "§4💥 暴击！ §e%s§c点 §7(等级%s)");
        zh.put("low_damage", "§7✦ 轻微伤害 §e%s§c点 §7(等级%s)");
        zh.put("enemy_critical", "§4💥 敌人暴击！ §e%s§c点 §7(等级%s)");
        zh.put("enemy_damage", "§c⚔ 敌人随机伤害 §e%s§c点 §7(等级%s)");
        zh.put("combo", "§e🔥 连击: §c%d §e| 伤害加成: §c%.0f%%");
        zh.put("combo_reset", "§c💔 连击已中断！");
        MESSAGES.put("zh_cn", zh);

        java.util.Map<String, String> en = new java.util.HashMap<>();
        en.put("random_damage", "§c⚡ Random Damage! §e%s§c points §7(Lv.%s)");
        en.put("critical_hit", "§4💥 Critical Hit! §e%s§c points §7(Lv.%s)");
        en.put("low_damage", "§7✦ Light Damage §e%s§c points §7(Lv.%s)");
        en.put("enemy_critical", "§4💥 Enemy Critical! §e%s§c points §7(Lv.%s)");
        en.put("enemy_damage", "§c⚔ Enemy Random Damage §e%s§c points §7(Lv.%s)");
        en.put("combo", "§e🔥 Combo: §c%d §e| Damage Bonus: §c%.0f%%");
        en.put("combo_reset", "§c💔 Combo interrupted!");
        MESSAGES.put("en_us", en);

        // 文言朝廷语消息
        java.util.Map<String, String> ancient = new java.util.HashMap<>();
        ancient.put("random_damage", "§c⚡ 随机伤！ §e%s§c点 §7(级%s)");
        ancient.put("critical_hit", "§4💥 暴击！ §e%s§c点 §7(级%s)");
        ancient.put("low_damage", "§7✦ 轻伤 §e%s§c点 §7(级%s)");
        ancient.put("enemy_critical", "§4💥 敌暴击！ §e%s§c点 §7(级%s)");
        ancient.put("enemy_damage", "§c⚔ 敌随机伤 §e%s§c点 §7(级%s)");
        ancient.put("combo", "§e🔥 连击: §c%d §e| 伤加: §c%.0f%%");
        ancient.put("combo_reset", "§c💔 连击中断！");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the client language setting onto one of the three MESSAGES keys, using "en_us" when the
     * lookup throws.
     */
    private static String getLanguage() {
        try {
            // Reads the "language.code" entry of the current language table, with "en_us" as the
            // fallback value.
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            // 文言朝廷语判断（zh_ancient 或以 zh_ancient 开头）
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            // This check must come after the zh_ancient test, because "zh_ancient" also starts
            // with "zh" and would otherwise be sent to the zh_cn map.
            if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Formats a template with String.format, so the args must match the template's specifiers; for
     * example "combo" needs an integer and then a floating-point value.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English map, and an unknown key becomes its own
        // template.
        java.util.Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    /**
     * Only players receive text; for any other entity the call does nothing. The true flag is
     * passed with the component on each call.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof LivingEntity living && living instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 附魔缓存
    private static Enchantment cachedEnchantment = null;

    /**
     * Lazily resolves the enchantment and caches it. It tries the mod's RegistryObject first and
     * otherwise looks it up by resource location. A failure only prints to stderr and leaves the
     * cache null, so the next call tries again.
     */
    private static Enchantment getEnchantment() {
        if (cachedEnchantment == null) {
            RegistryObject<Enchantment> reg = ElementallovesongModEnchantments.RAMDOM_DAMAGE;
            // The RegistryObject is used only once it reports a value; before that, the registry
            // lookup by name is tried.
            if (reg != null && reg.isPresent()) {
                cachedEnchantment = reg.get();
            } else {
                try {
                    cachedEnchantment = ForgeRegistries.ENCHANTMENTS.getValue(new net.minecraft.resources.ResourceLocation("elementallovesong:random_damage"));
                } catch (Exception e) {
                    System.err.println("[随机伤害] 无法加载附魔: " + e.getMessage());
                }
            }
        }
        return cachedEnchantment;
    }

    /**
     * Clearing the cache makes the next getEnchantment call resolve the enchantment afresh.
     */
    public static void resetEnchantmentCache() {
        cachedEnchantment = null;
    }

    /**
     * 等级配置 - 控制每个等级的强度
     */
    private static class LevelConfig {
        /**
         * The min and max bounds clamp every stage of the damage. A critical hit may go up to
         * twice maxDamage but never below minDamage.
         */
        final int minDamage;
        final int maxDamage;
        /**
         * Chance in the range 0 to 1, compared against RANDOM.nextDouble() once per hit.
         */
        final double criticalChance;
        final double criticalMultiplier;
        /**
         * Added to the damage multiplier for each previous hit in the current combo. maxCombo caps
         * the bonus, not the combo count itself.
         */
        final double comboBonusPerHit;
        final int maxCombo;
        final int particleMultiplier;
        /**
         * Base sound pitch, which playDamageSound varies by up to 0.1 either way.
         */
        final float soundPitch;

        LevelConfig(int minDamage, int maxDamage, double criticalChance,
                    double criticalMultiplier, double comboBonusPerHit,
                    int maxCombo, int particleMultiplier, float soundPitch) {
            this.minDamage = minDamage;
            this.maxDamage = maxDamage;
            this.criticalChance = criticalChance;
            this.criticalMultiplier = criticalMultiplier;
            this.comboBonusPerHit = comboBonusPerHit;
            this.maxCombo = maxCombo;
            this.particleMultiplier = particleMultiplier;
            this.soundPitch = soundPitch;
        }
    }

    // 难度配置
    private static final double PEACEFUL_SCALE = 0.20;
    /**
     * Multipliers applied to the rolled base damage before clamping. Because of the clamp, low
     * scales cannot push damage below the level's minDamage; for example, level V on peaceful
     * gives 5 × 0.20 = 1, which is raised back to 5.
     */
    private static final double EASY_SCALE = 0.60;
    private static final double NORMAL_SCALE = 1.00;
    private static final double HARD_SCALE = 1.40;

    /**
     * Indexed by enchantment level minus one, so entry 0 is level I.
     */
    private static final LevelConfig[] LEVEL_CONFIGS = {
            new LevelConfig(1, 5, 0.05, 1.5, 0.05, 5, 1, 1.2f),
            new LevelConfig(1, 10, 0.08, 1.6, 0.08, 8, 2, 1.1f),
            new LevelConfig(2, 20, 0.10, 1.8, 0.10, 10, 3, 1.0f),
            new LevelConfig(3, 35, 0.12, 2.0, 0.12, 12, 4, 0.9f),
            new LevelConfig(5, 50, 0.15, 2.5, 0.15, 15, 5, 0.8f)
    };

    /**
     * Current combo length per attacker. It is cleared only when the next hit arrives after the
     * reset window, so an expired combo stays readable until then.
     */
    private static final Map<UUID, Integer> DAMAGE_COMBO = new ConcurrentHashMap<>();
    private static final Map<UUID, Double> TOTAL_DAMAGE = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> TOTAL_HITS = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_HIT_TIME = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> LAST_LEVEL = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> MAX_COMBO_ACHIEVED = new ConcurrentHashMap<>();

    /**
     * Combo window in milliseconds, compared against System.currentTimeMillis() differences.
     */
    private static final int COMBO_RESET_TIME = 6000;
    private static final Random RANDOM = new Random();

    /**
     * 等级伤害配置 - 度数 → 伤害值(百分比概率)
     * 格式: {{伤害值, 概率百分比}, ...}
     */
    private static final int[][][] LEVEL_DAMAGE_CONFIGS = {
            // 等级I: 度数 1-5 (1=30%, 2=25%, 3=20%, 4=15%, 5=10%)
            {{1, 30}, {2, 25}, {3, 20}, {4, 15}, {5, 10}},

            // 等级II: 度数 1-10
            {{1, 15}, {2, 15}, {3, 12}, {4, 10}, {5, 10},
                    {6, 10}, {7, 8}, {8, 8}, {9, 6}, {10, 6}},

            // 等级III: 度数 2-20
            {{2, 10}, {3, 10}, {4, 8}, {5, 8}, {6, 8},
                    {7, 7}, {8, 7}, {9, 6}, {10, 6}, {12, 6},
                    {15, 5}, {18, 4}, {20, 3}},

            // 等级IV: 度数 3-35
            {{3, 8}, {4, 8}, {5, 7}, {6, 7}, {7, 6},
                    {8, 6}, {9, 5}, {10, 5}, {12, 5}, {15, 5},
                    {18, 4}, {20, 4}, {25, 3}, {30, 2}, {35, 1}},

            // 等级V: 度数 5-50
            {{5, 8}, {6, 7}, {7, 6}, {8, 6}, {9, 5},
                    {10, 5}, {12, 5}, {15, 5}, {18, 4}, {20, 4},
                    {25, 3}, {30, 3}, {35, 2}, {40, 2}, {45, 1}, {50, 1}}
    };

    /**
     * Non-Level accessors and any unmatched difficulty get the normal scale of 1.0.
     */
    private static double getDifficultyScale(LevelAccessor world) {
        if (world instanceof Level level) {
            Difficulty diff = level.m_46791_();
            if (diff == Difficulty.PEACEFUL) return PEACEFUL_SCALE;
            if (diff == Difficulty.EASY) return EASY_SCALE;
            if (diff == Difficulty.NORMAL) return NORMAL_SCALE;
            if (diff == Difficulty.HARD) return HARD_SCALE;
        }
        return NORMAL_SCALE;
    }

    /**
     * Performs a weighted pick from the level's {damage, weight} table. Weights are relative, not
     * percentages: level III's weights sum to 88, so 2 damage has a 10/88 chance. The level must
     * be at least 1, or the index goes negative, and levels above 5 use the level V table.
     */
    private static float generateRandomDamage(LevelAccessor world, int level) {
        // 获取对应等级的伤害配置
        int levelIndex = Math.min(level - 1, LEVEL_DAMAGE_CONFIGS.length - 1);
        int[][] config = LEVEL_DAMAGE_CONFIGS[levelIndex];
        // 在该等级概率总和范围内生成随机数
        double totalWeight = 0;
        // The total is summed from the table on every call, so tables need not add up to 100.
        for (int[] entry : config) {
            totalWeight += entry[1];
        }
        // Example for level I (total 100): a roll of 50 passes the cumulative sums 30 and then 55,
        // so 2 damage is returned.
        double randomValue = RANDOM.nextDouble() * totalWeight;
        double probabilitySum = 0;
        // 按配置遍历，找到对应的伤害值
        for (int[] entry : config) {
            float damage = entry[0];
            double probability = entry[1];
            probabilitySum += probability;
            // The strict less-than maps the range [0, total) onto the entries with no overlap
            // between them.
            if (randomValue < probabilitySum) {
                return damage;
            }
        }
        // 兜底：返回该等级的最后一项（最大）伤害值
        return config[config.length - 1][0];
    }

    /**
     * Clamps the level the same way generateRandomDamage does, so levels above 5 share the level V
     * settings.
     */
    private static LevelConfig getLevelConfig(int level) {
        int index = Math.min(level - 1, LEVEL_CONFIGS.length - 1);
        return LEVEL_CONFIGS[index];
    }

    /**
     * Any level outside 1–5, such as the 0 that getPlayerStats uses when no data exists, is shown
     * as plain digits.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    /**
     * HIGH priority makes this handler run before normal-priority listeners, so those listeners
     * see the replaced amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityAttacked(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        if (event != null && event.getEntity() != null) {
            // Hits with no entity behind the damage source are left unchanged.
            if (event.getSource().m_7639_() != null) {
                net.minecraft.world.entity.Entity attacker = event.getSource().m_7639_();

                // 只在服务端执行
                if (attacker.m_9236_().m_5776_()) {
                    return;
                }

                execute(event, attacker.m_9236_(), event.getSource(), event.getEntity(), attacker);
            }
        }
    }

    /**
     * The event amount is left unchanged unless the attacker is living, the enchantment resolves
     * and the main-hand level is between 1 and 5.
     */
    private static void execute(@Nullable net.minecraftforge.event.entity.living.LivingHurtEvent event, LevelAccessor world,
                                DamageSource damagesource, Entity target, Entity attacker) {
        if (event == null || world == null || target == null || attacker == null) {
            return;
        }

        if (!(attacker instanceof LivingEntity livingAttacker)) {
            return;
        }

        // If the lookup gives null, the cache is cleared and one more attempt is made before this
        // hit is skipped.
        Enchantment enchantment = getEnchantment();
        if (enchantment == null) {
            cachedEnchantment = null;
            enchantment = getEnchantment();
            if (enchantment == null) return;
        }

        ItemStack mainHand = livingAttacker.m_21205_();
        // Reads the enchantment level on the main-hand stack only.
        int enchantLevel = EnchantmentHelper.m_44843_(enchantment, mainHand);

        // Levels outside 1–5 keep the vanilla damage. This check also guards the array lookups,
        // which cannot handle a level of 0 or less.
        if (enchantLevel <= 0 || enchantLevel > 5) {
            return;
        }

        LevelConfig config = getLevelConfig(enchantLevel);
        double scale = getDifficultyScale(world);

        // Example for level III on normal difficulty: a roll of 10 × 1.0 stays 10 after the clamp
        // to [2, 20].
        float baseDamage = generateRandomDamage(world, enchantLevel);
        float scaledDamage = (float) (baseDamage * scale);
        scaledDamage = Math.max(config.minDamage, Math.min(config.maxDamage, scaledDamage));

        UUID attackerId = attacker.m_20148_();
        long currentTime = System.currentTimeMillis();

        // 检查连击重置
        Long lastHitTime = LAST_HIT_TIME.get(attackerId);
        // A gap longer than COMBO_RESET_TIME clears the combo before it is read, so this hit
        // counts as the first of a new chain. The very first hit has no timestamp yet and skips
        // this check.
        if (lastHitTime != null && (currentTime - lastHitTime) > COMBO_RESET_TIME) {
            int oldCombo = DAMAGE_COMBO.getOrDefault(attackerId, 0);
            if (oldCombo > 0 && attacker instanceof Player player) {
                sendMessage(attacker, "combo_reset");
            }
            DAMAGE_COMBO.remove(attackerId);
        }

        // The combo count from before this hit sets the bonus, so a fresh chain starts at ×1.0.
        int combo = DAMAGE_COMBO.getOrDefault(attackerId, 0);

        // Continuing the example with combo 4: the bonus is 1 + 4 × 0.10 = 1.4, below the cap of 1
        // + 10 × 0.10 = 2.0, giving 14 damage.
        float comboBonus = 1.0f + (float) (combo * config.comboBonusPerHit);
        comboBonus = Math.min(comboBonus, 1.0f + (float) (config.maxCombo * config.comboBonusPerHit));

        float finalDamage = scaledDamage * comboBonus;
        // The clamp to maxDamage comes back after the combo bonus, so at high rolls the combo adds
        // nothing; for example, 20 × 1.4 at level III is still 20.
        finalDamage = Math.max(config.minDamage, Math.min(config.maxDamage, finalDamage));

        // On a critical hit, 14 × 1.8 = 25.2, which fits under 2 × 20 = 40 and is kept.
        boolean isCritical = RANDOM.nextDouble() < config.criticalChance;
        if (isCritical) {
            finalDamage *= config.criticalMultiplier;
            finalDamage = Math.max(config.minDamage, Math.min(config.maxDamage * 2, finalDamage));
        }

        // The combo count and timestamp are updated only after the damage is worked out, so this
        // hit's own increment does not affect its bonus.
        DAMAGE_COMBO.put(attackerId, combo + 1);
        LAST_HIT_TIME.put(attackerId, currentTime);

        // Stores the highest combo reached by this attacker; the value is never lowered.
        int maxCombo = MAX_COMBO_ACHIEVED.getOrDefault(attackerId, 0);
        if (combo + 1 > maxCombo) {
            MAX_COMBO_ACHIEVED.put(attackerId, combo + 1);
        }

        // 更新统计
        TOTAL_DAMAGE.put(attackerId, TOTAL_DAMAGE.getOrDefault(attackerId, 0.0) + finalDamage);
        // TOTAL_DAMAGE and TOTAL_HITS feed the average in getPlayerStats. The stored damage
        // includes the combo and critical changes.
        TOTAL_HITS.put(attackerId, TOTAL_HITS.getOrDefault(attackerId, 0) + 1);
        // Remembers the most recent enchantment level so getPlayerStats can show it.
        LAST_LEVEL.put(attackerId, enchantLevel);

        // 设置最终伤害
        event.setAmount(finalDamage);

        // Effects, messages, particles and sound all use the final amount, including any critical
        // multiplier.
        applyDamageEffects(target, attacker, finalDamage, isCritical, enchantLevel);

        // 玩家消息
        String levelStr = getRomanLevel(enchantLevel);
        // When the attacker is a player, only the attacker gets messages. The enemy variants go to
        // a player target only when a non-player attacker landed the hit.
        boolean isPlayer = attacker instanceof Player;
        if (isPlayer) {
            if (isCritical) {
                // The amount is cut to an int for display, so 25.2 shows as 25. A non-critical hit
                // of 5 or less uses the "low_damage" text.
                sendMessage(attacker, "critical_hit", (int)finalDamage, levelStr);
            } else if (finalDamage <= 5) {
                sendMessage(attacker, "low_damage", (int)finalDamage, levelStr);
            } else {
                sendMessage(attacker, "random_damage", (int)finalDamage, levelStr);
            }
            // Reports on the 3rd, 6th, 9th and later multiples of three in a chain. At level III
            // with combo 2, the bonus 1.2 is shown as "20%".
            if (combo > 0 && (combo + 1) % 3 == 0) {
                sendMessage(attacker, "combo", combo + 1, (comboBonus - 1.0f) * 100);
            }
        } else if (target instanceof Player) {
            if (isCritical) {
                sendMessage(target, "enemy_critical", (int)finalDamage, levelStr);
            } else {
                sendMessage(target, "enemy_damage", (int)finalDamage, levelStr);
            }
        }

        // Particles and sound follow the same thresholds: critical first, then above 20, then
        // above 10.
        spawnDamageEffects(world, target, finalDamage, isCritical, enchantLevel);
        playDamageSound(world, target, finalDamage, isCritical, enchantLevel);
    }

    /**
     * Non-living targets get nothing. The knockback, the first effect and the level-based effects
     * depend on separate tests, so one hit can trigger several of them.
     */
    private static void applyDamageEffects(Entity target, Entity attacker, float damage,
                                           boolean isCritical, int level) {
        if (!(target instanceof LivingEntity livingTarget)) {
            return;
        }

        // The knockback threshold rises with level, for example 16 at level III, so only rolls
        // well above the level's typical damage push the target.
        if (damage > 10 + level * 2) {
            // The strength factor is capped at 1.5 before the level multiplier. Example: 25.2
            // damage at level III gives min(1.5, 1.008) × 1.3 ≈ 1.31.
            double knockback = Math.min(1.5, damage / 25.0) * (1 + level * 0.1);
            // The horizontal push is the attacker-to-target offset times the factor, so a target
            // farther away is pushed harder. The upward part depends on the level only.
            livingTarget.m_5997_(
                    (livingTarget.m_20185_() - attacker.m_20185_()) * knockback,
                    0.3 + level * 0.05,
                    (livingTarget.m_20189_() - attacker.m_20189_()) * knockback
            );
        }

        if (isCritical) {
            // The amplifier is slowLevel minus one, which is 0 to 2. The duration in ticks is 40 +
            // 10 × level, so 70 ticks at level III.
            int slowLevel = Math.min(level, 3);
            livingTarget.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_, 40 + level * 10, slowLevel - 1, false, false
            ));
        }

        // Applies a 60-tick effect with amplifier 0 from level IV when damage exceeds 15.
        if (level >= 4 && damage > 15) {
            livingTarget.m_7292_(new MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19613_, 60, 0, false, false
            ));
        }

        // Level V critical hits add a further 60-tick effect with amplifier 0.
        if (level >= 5 && isCritical) {
            livingTarget.m_7292_(new MobEffectInstance(
                    MobEffects.f_19604_, 60, 0, false, false
            ));
        }
    }

    /**
     * Particles are sent only from a ServerLevel, so any other accessor spawns none.
     */
    private static void spawnDamageEffects(LevelAccessor world, Entity target,
                                           float damage, boolean isCritical, int level) {
        if (!(world instanceof ServerLevel serverLevel)) {
            return;
        }

        // Example for a level III critical hit of 25.2: base 19, doubled to 38, plus 12 from the
        // damage gives 50. The count is always capped at 60.
        int baseCount = 10 + level * 3;
        int particleCount = isCritical ? baseCount * 2 : baseCount;
        particleCount += (int)(damage / 2);
        particleCount = Math.min(particleCount, 60);

        if (isCritical) {
            // Levels IV and V use a different particle type for the critical ring than lower
            // levels.
            net.minecraft.core.particles.SimpleParticleType particle =
                    level >= 4 ? ParticleTypes.f_123810_ : ParticleTypes.f_123797_;

            for (int i = 0; i < particleCount; i++) {
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                // Particles lie on a ring around the target at a random angle. The radius runs
                // from 0.3 up to 0.8 + 0.1 × level, and the height is between 0.5 and 1.5 above
                // the entity's y.
                double radius = 0.3 + RANDOM.nextDouble() * (0.5 + level * 0.1);
                serverLevel.m_8767_(particle,
                        target.m_20185_() + Math.cos(angle) * radius,
                        target.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.0,
                        target.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0, 0, 0.1
                );
            }

            // Also adds a single centered particle on every critical hit.
            serverLevel.m_8767_(ParticleTypes.f_123813_,
                    target.m_20185_(),
                    target.m_20186_() + 0.5,
                    target.m_20189_(),
                    1, 0, 0, 0, 0
            );
        } else if (damage > 20) {
            // Non-critical hits above 20 scatter the full count inside a 1-block cube around the
            // target.
            for (int i = 0; i < particleCount; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.0,
                        target.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 1.0,
                        target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.0,
                        1, 0, 0, 0, 0.05
                );
            }
        } else if (damage > 10) {
            // Hits above 10 and up to 20 use half the count in a tighter 0.8-block cube.
            // Non-critical hits of 10 or less spawn no particles here.
            for (int i = 0; i < particleCount / 2; i++) {
                serverLevel.m_8767_(ParticleTypes.f_175827_,
                        target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.8,
                        target.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8,
                        target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.8,
                        1, 0, 0, 0, 0.05
                );
            }
        }

        // Level V critical hits add exactly 20 extra ring particles on top of the critical effects
        // above.
        if (level >= 5 && isCritical) {
            for (int i = 0; i < 20; i++) {
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                double radius = 0.5 + RANDOM.nextDouble() * 0.5;
                serverLevel.m_8767_(ParticleTypes.f_123799_,
                        target.m_20185_() + Math.cos(angle) * radius,
                        target.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.0,
                        target.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0, 0, 0.05
                );
            }
        }
    }

    /**
     * Runs on any Level, but execute is reached only from the server side.
     */
    private static void playDamageSound(LevelAccessor world, Entity target,
                                        float damage, boolean isCritical, int level) {
        if (!(world instanceof Level soundLevel)) {
            return;
        }

        LevelConfig config = getLevelConfig(level);
        float pitch = config.soundPitch + (RANDOM.nextFloat() - 0.5f) * 0.2f;

        // Each tier picks its own sound, and volume grows with both the tier and the level; a
        // level V critical hit plays at volume 1.5.
        if (isCritical) {
            soundLevel.m_6263_(null,
                    target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS,
                    1.0f + level * 0.1f, pitch
            );
        } else if (damage > 20) {
            soundLevel.m_6263_(null,
                    target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12316_, SoundSource.PLAYERS,
                    0.8f + level * 0.05f, pitch
            );
        } else if (damage > 10) {
            soundLevel.m_6263_(null,
                    target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS,
                    0.6f + level * 0.05f, pitch
            );
        } else {
            // Hits of 10 or less that are not critical use the quietest tier, at 0.4 + 0.05 ×
            // level.
            soundLevel.m_6263_(null,
                    target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12318_, SoundSource.PLAYERS,
                    0.4f + level * 0.05f, pitch
            );
        }
    }

    /**
     * Builds a multi-line summary from the per-UUID maps, using zeros for entities that have never
     * landed an enchanted hit.
     */
    public static String getPlayerStats(Entity entity) {
        // A null entity gets the fixed "无数据" string instead of the stat block.
        if (entity == null) {
            return "无数据";
        }

        UUID id = entity.m_20148_();
        int combo = DAMAGE_COMBO.getOrDefault(id, 0);
        double total = TOTAL_DAMAGE.getOrDefault(id, 0.0);
        int hits = TOTAL_HITS.getOrDefault(id, 0);
        int level = LAST_LEVEL.getOrDefault(id, 0);
        int maxCombo = MAX_COMBO_ACHIEVED.getOrDefault(id, 0);
        // The average is guarded against division by zero when no hits are recorded.
        double avg = hits > 0 ? total / hits : 0;

        Long lastHit = LAST_HIT_TIME.get(id);
        long remaining = 0;
        if (lastHit != null) {
            // Whole seconds left in the combo window, truncated, so 2500 ms after a hit gives
            // (6000 − 2500) / 1000 = 3. An expired window clamps to 0, while the combo count
            // itself still shows its old value until the next hit.
            remaining = Math.max(0, (COMBO_RESET_TIME - (System.currentTimeMillis() - lastHit)) / 1000);
        }

        // The header and labels are fixed Chinese text and are not passed through getMessage or
        // the language detection.
        return String.format(
                "§8§l═══ §c⚡§8§l 随机伤害 §c⚡§8§l ═══\n" +
                        "§7等级: §e%s\n" +
                        "§7当前连击: §c%d\n" +
                        "§7最大连击: §e%d\n" +
                        "§7连击剩余: §e%d§7秒\n" +
                        "§7总伤害: §e%.1f\n" +
                        "§7总命中: §e%d\n" +
                        "§7平均伤害: §e%.1f",
                getRomanLevel(level), combo, maxCombo, remaining, total, hits, avg
        );
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
