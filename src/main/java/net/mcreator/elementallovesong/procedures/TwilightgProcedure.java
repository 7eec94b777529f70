/*
 * Boosts melee hits made with a Twilight-enchanted main-hand weapon once its remaining durability
 * (max minus damage) is between 1 and 10, and reports that state to the player. Two Forge event
 * handlers drive the behaviour. A player tick handler samples held stacks every 20 ticks through
 * checkDurability, which keeps per-player state in UUID-keyed maps and sends the entry warning,
 * the break notice and a periodic status line. An attack handler gets a multiplier from
 * calculateMultiplier, deals the extra damage, and adds wither, knockback, particles and sounds
 * near the end of the weapon's life. All player-facing text goes through getMessage, which picks
 * one of three template tables by language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 余晖附魔效果处理程序
 * 当装备了余晖附魔的武器剩余耐久度降至10及以下时，攻击伤害将大幅提升
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class TwilightgProcedure {

    // ==================== 语言支持 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文（简体）
        Map<String, String> zh = new HashMap<>();
        // Every language table needs the same five keys with the same format specifiers, because
        // callers pass one argument list for all languages: triggered takes a float and an int,
        // max_power a string, and status a string, two ints and a float.
        zh.put("broken", "§c§l☀ 余晖已尽！武器彻底崩碎！");
        zh.put("low_durability", "§6✦ 武器即将崩碎，余晖之力在燃烧...");
        // %% prints a literal percent sign after the durability percentage, and %.0f rounds the
        // damage to a whole number, so 17.6 shows as 18.
        zh.put("triggered", "§e✦ 余晖！ §c%.0f§e倍伤害！ §7(耐久: §e%d§7%%)");
        zh.put("max_power", "§c§l☀ 终极余晖！ §e%s §c爆发出最后的力量！");
        zh.put("status", "§7✦ 余晖状态: %s §7| 耐久: §e%d/%d §7| 倍率: §c%.1fx");
        MESSAGES.put("zh_cn", zh);

        // 英文（美国）
        Map<String, String> en = new HashMap<>();
        en.put("broken", "§c§l☀ Twilight fades! Weapon shattered!");
        en.put("low_durability", "§6✦ Weapon is about to shatter, Twilight power burns!");
        en.put("triggered", "§e✦ Twilight! §c%.0f§ex damage! §7(Durability: §e%d§7%%)");
        en.put("max_power", "§c§l☀ Ultimate Twilight! §e%s §creleased its final power!");
        en.put("status", "§7✦ Twilight Status: %s §7| Durability: §e%d/%d §7| Multiplier: §c%.1fx");
        MESSAGES.put("en_us", en);

        // 上古文（中古华语）
        Map<String, String> ancient = new HashMap<>();
        ancient.put("broken", "§c§l☀ 余晖尽！器碎！");
        ancient.put("low_durability", "§6✦ 器将碎，余晖燃！");
        ancient.put("triggered", "§e✦ 余晖！ §c%.0f§e倍伤！ §7(耐: §e%d§7%%)");
        ancient.put("max_power", "§c§l☀ 终极余晖！ §e%s §c爆发出最后之力！");
        ancient.put("status", "§7✦ 余晖状: %s §7| 耐: §e%d/%d §7| 倍: §c%.1fx");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * 获取当前语言代码
     */
    private static String getLanguage() {
        try {
            // Looks up the language.code entry with en_us as the default; any exception in the
            // lookup also ends in en_us through the catch below.
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");

            // This test must come before the general zh prefix test, because zh_ancient also
            // starts with zh and would otherwise map to zh_cn.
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

    /**
     * 获取多语言消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unrecognised language code falls back to the English table. A key missing from the
        // chosen table is used as its own template, so the key text is printed.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    /**
     * 发送多语言消息（聊天栏）
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Both send helpers ignore entities that are not players. The formatted string is
            // wrapped in a literal text component.
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }

    /**
     * 发送多语言消息（物品栏上方）
     */
    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // The true flag sends the text to the action bar instead of chat, as the method
            // comment says.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 配置参数 ====================
    private static final RegistryObject<Enchantment> TWILIGHT_REG = ElementallovesongModEnchantments.TWILIGHT;

    /**
     * The boost applies only when remaining durability is at or below this value and above zero.
     * calculateMultiplier, checkDurability and onPlayerAttack each apply this same window.
     */
    private static final int TRIGGER_THRESHOLD = 10;           // 触发阈值：耐久度不超过10
    /**
     * The linear part of the multiplier moves from BASE at full durability toward MAX at zero. The
     * level bonus and the last-point bonuses can push the result above MAX.
     */
    private static final float MAX_MULTIPLIER = 12.0f;         // 最大伤害倍率
    private static final float BASE_MULTIPLIER = 1.5f;         // 基础伤害倍率

    /**
     * onPlayerAttack multiplies the already-boosted damage by this on a critical roll.
     */
    private static final double CRITICAL_BONUS = 1.5;          // 暴击倍率（额外）
    /**
     * onPlayerTick runs checks only on ticks where the player's tick counter is a multiple of
     * this.
     */
    private static final int CHECK_INTERVAL = 20;              // 检查间隔（tick）

    /**
     * These switches are constants set to true. Setting one to false would skip all particles in
     * onPlayerAttack, the hit sound in spawnTwilightEffects, or the periodic status line.
     */
    private static final boolean ENABLE_PARTICLES = true;      // 启用粒子效果
    private static final boolean ENABLE_SOUNDS = true;         // 启用音效
    private static final boolean SHOW_STATUS = true;           // 显示状态提示

    // 存储玩家状态（线程安全）
    private static final Map<UUID, Integer> LAST_DURABILITY = new ConcurrentHashMap<>();
    /**
     * These are per-player caches keyed by UUID and shared by both hands. LAST_MULTIPLIER feeds
     * getPlayerStatus, and WAS_TRIGGERED makes the low-durability warning fire once per entry into
     * the window. Nothing here removes an entry.
     */
    private static final Map<UUID, Float> LAST_MULTIPLIER = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> WAS_TRIGGERED = new ConcurrentHashMap<>();

    /**
     * Nothing happens when this is called; all behaviour comes from the subscribed event handlers
     * below.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // 空实现，逻辑由事件处理
    }

    // ==================== 核心工具方法 ====================

    /**
     * 检查物品是否有余晖附魔
     */
    private static boolean hasTwilightEnchantment(ItemStack stack) {
        // An empty stack, or an enchantment that is missing or not registered, yields false, so
        // callers can pass either hand without checking it first. getTwilightLevel repeats the
        // same guards and returns 0 in those cases.
        if (stack.m_41619_()) return false;

        if (TWILIGHT_REG == null || !TWILIGHT_REG.isPresent()) return false;
        Enchantment enchantment = TWILIGHT_REG.get();
        if (enchantment == null) return false;
        return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
    }

    /**
     * 获取余晖附魔等级
     */
    private static int getTwilightLevel(ItemStack stack) {
        if (stack.m_41619_()) return 0;

        if (TWILIGHT_REG == null || !TWILIGHT_REG.isPresent()) return 0;
        Enchantment enchantment = TWILIGHT_REG.get();
        if (enchantment == null) return 0;
        return EnchantmentHelper.m_44843_(enchantment, stack);
    }

    /**
     * 计算伤害倍率（基于剩余耐久）
     */
    private static float calculateMultiplier(int durabilityLeft, int maxDurability, int level) {
        // Zero or negative durability yields 0, and so does anything above the threshold, so
        // callers get a nonzero value only inside the 1..10 window.
        if (durabilityLeft <= 0) return 0;

        // 只有耐久度不超过阈值才触发
        if (durabilityLeft > TRIGGER_THRESHOLD) return 0;

        // 计算耐久百分比（0.0-1.0）
        float percent = (float) durabilityLeft / maxDurability;

        // 耐久越低，倍率越高
        // 从1.5（基础）到12.0（终极）之间变化
        float multiplier = BASE_MULTIPLIER + (1 - percent) * (MAX_MULTIPLIER - BASE_MULTIPLIER);

        // 考虑附魔等级加成
        multiplier += level * 0.5f;

        // 最后两点耐久时给予额外加成
        if (durabilityLeft <= 2) {
            // This applies at 2 and at 1 left; at 1 the next block multiplies again, for 2.25× in
            // total.
            multiplier *= 1.5f; // 最后两点耐久时额外50%伤害
        }

        // 如果是耐久等于1，给予终极暴击
        if (durabilityLeft <= 1) {
            multiplier *= 1.5f; // 最后一点耐久时额外50%伤害
        }

        // Example with maxDurability 250 and level 1. At 10 left, percent 0.04 gives 1.5 + 0.96 ×
        // 10.5 = 11.58, plus 0.5 = 12.08. At 2 left, 11.916 + 0.5 = 12.416, and × 1.5 = 18.62. At
        // 1 left, 12.458 × 2.25 ≈ 28.03. The threshold is an absolute count, so a high-durability
        // item is already near MAX when it first triggers.
        return Math.max(0, multiplier);
    }

    /**
     * 获取武器基础伤害
     */
    private static float getBaseDamage(ItemStack stack) {
        // 返回合理的基础伤害值
        if (stack.m_41720_() instanceof TieredItem tiered) {
            // getTier() 然后 getAttackDamageBonus()
            return tiered.m_43314_().m_6631_() + 4.0f;
        }
        if (stack.m_41720_() instanceof SwordItem sword) {
            return sword.m_43299_();
        }
        if (stack.m_41720_() instanceof AxeItem axe) {
            return axe.getDamage(stack);
        }
        // The branches are tested in order and the first matching type returns. A stack that
        // matches none starts from 2.0 before the multiplier is applied.
        return 2.0f; // 默认值
    }

    /**
     * 检查并更新耐久度状态
     */
    private static void checkDurability(Player player, ItemStack stack) {
        // An unenchanted stack leaves all per-player state untouched, so WAS_TRIGGERED keeps its
        // last value until an enchanted stack is checked again.
        if (stack.m_41619_() || !hasTwilightEnchantment(stack)) return;

        UUID playerId = player.m_20148_();
        int maxDurability = stack.m_41776_();
        // For example, max 250 with 245 damage gives 5 left.
        int durabilityLeft = maxDurability - stack.m_41773_();
        int level = getTwilightLevel(stack);

        // 计算当前倍率
        float multiplier = calculateMultiplier(durabilityLeft, maxDurability, level);

        // 检查耐久度状态
        boolean isTriggered = durabilityLeft <= TRIGGER_THRESHOLD && durabilityLeft > 0;
        // A missing entry counts as not triggered, so a player whose first check falls inside the
        // window also gets the warning and sound.
        boolean wasTriggered = WAS_TRIGGERED.getOrDefault(playerId, false);

        // 状态变化提示
        if (isTriggered && !wasTriggered) {
            // 首次触发
            WAS_TRIGGERED.put(playerId, true);
            sendMessage(player, "low_durability");
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 0.5f);
            }
        }

        // Leaving the window, including reaching 0, clears the flag, so a later re-entry repeats
        // the warning.
        if (!isTriggered && wasTriggered) {
            // 耐久度不在触发范围内
            WAS_TRIGGERED.put(playerId, false);
        }

        // 耐久度耗尽提示
        if (durabilityLeft <= 0) {
            // At 0 or less, the break message, sound and 30 particles are emitted on each check
            // while an enchanted stack in that state is still held.
            sendMessage(player, "broken");
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 0.8f);
            }
            // 破碎效果
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // The particles scatter within ±0.25 blocks horizontally and around half a block
                // above the player's position.
                for (int i = 0; i < 30; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_123813_,
                            player.m_20185_() + (Math.random() - 0.5) * 0.5,
                            player.m_20186_() + 0.5 + (Math.random() - 0.5) * 0.5,
                            player.m_20189_() + (Math.random() - 0.5) * 0.5,
                            1, 0, 0, 0, 0);
                }
            }
            LAST_DURABILITY.put(playerId, 0);
            WAS_TRIGGERED.put(playerId, false);
            // The method returns before the cache update, so LAST_MULTIPLIER keeps its previous
            // value.
            return;
        }

        // 缓存数据
        LAST_MULTIPLIER.put(playerId, multiplier);
        // The multiplier is cached on every check that has durability left. Outside the window the
        // cached value is 0.
        LAST_DURABILITY.put(playerId, durabilityLeft);

        // 定期状态提示（每2秒）
        if (SHOW_STATUS && player.f_19797_ % 40 == 0 && isTriggered) {
            int percent = (int)((float)durabilityLeft / maxDurability * 100);
            // Above 8 picks the first tier label and above 4 the second; anything else gets the
            // third. With max 250 and level 1, every value from 10 left down is above 8.
            String status = multiplier > 8 ? "§c终极" : multiplier > 4 ? "§e炽热" : "§a余晖";
            // This needs the tick counter to be a multiple of 40. onPlayerTick only calls in every
            // 20 ticks, so the status shows on every second check. The arguments follow the status
            // template order: label, left, max, multiplier.
            sendActionBar(player, "status", status, durabilityLeft, maxDurability, multiplier);
        }
    }

    /**
     * 每刻检查玩家状态（用于显示耐久变化）
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each tick is processed once.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player == null) return;
        if (event.player.m_9236_().m_5776_()) return; // 只在服务端执行

        Player player = event.player;
        // 每秒检查一次即可（降低CPU占用）
        if (player.f_19797_ % CHECK_INTERVAL != 0) return;

        // The main hand is always checked, and the off hand only when the main-hand stack lacks
        // the enchantment. With two enchanted items, only the main hand updates the shared
        // per-player state.
        checkDurability(player, player.m_21205_());
        if (!hasTwilightEnchantment(player.m_21205_())) {
            checkDurability(player, player.m_21206_());
        }
    }

    // ==================== 核心攻击处理 ====================

    /**
     * 玩家攻击事件处理
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerAttack(AttackEntityEvent event) {
        // HIGH priority runs this before default-priority handlers of the event. The boost is
        // dealt by a separate hurt call on the target, and the event is left uncanceled.
        Player player = event.getEntity();
        if (event.getTarget() == null) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        if (player.m_9236_().m_5776_()) return; // 只在服务端执行

        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) return; // 空手不触发

        // 检查是否有余晖附魔
        if (!hasTwilightEnchantment(stack)) return;

        // 获取附魔等级
        int level = getTwilightLevel(stack);
        int maxDurability = stack.m_41776_();
        int durabilityLeft = maxDurability - stack.m_41773_();

        // 检查触发条件：耐久度不超过10且大于0
        if (durabilityLeft > TRIGGER_THRESHOLD || durabilityLeft <= 0) {
            // This repeats the 1..10 window from calculateMultiplier, so nothing below runs
            // outside it.
            return;
        }

        // 计算当前倍率
        float multiplier = calculateMultiplier(durabilityLeft, maxDurability, level);

        // 获取基础伤害
        float baseDamage = getBaseDamage(stack);

        // 计算最终伤害（基础伤害 × 倍率）
        float finalDamage = baseDamage * multiplier;

        // 添加暴击判定（耐久越低，暴击率越高）
        double critChance = 0.1 + (1 - (float)durabilityLeft / maxDurability) * 0.4; // 10%-50%暴击率
        // With max 250 and 10 left, critChance = 0.1 + 0.96 × 0.4 = 0.484. The window is an
        // absolute count, so on large items the chance sits near the 50% ceiling.
        boolean isCritical = Math.random() < critChance;
        if (isCritical) {
            // For example, base 7 × 12.08 = 84.56, and a crit makes it 126.84.
            finalDamage *= CRITICAL_BONUS;
        }

        // 终极一击：剩余耐久不超过2
        boolean isFinalBlow = durabilityLeft <= 2;

        // 应用伤害
        DamageSource damageSource = player.m_269291_().m_269075_(player);
        // The damage source is built from the player, so the hit is attributed to that player.
        target.m_6469_(damageSource, finalDamage);

        // 凋零效果
        if (durabilityLeft <= 5) {
            // Amplifier 0, lasting 60 + (10 − left) × 5 ticks: 85 ticks at 5 left and 105 at 1
            // left. The two false arguments are the ambient and visible flags.
            target.m_7292_(new MobEffectInstance(
                    MobEffects.f_19615_,
                    60 + (10 - durabilityLeft) * 5, // 持续时间根据耐久变化
                    0,
                    false,
                    false
            ));
        }

        // 击退效果
        if (durabilityLeft <= 5) {
            // The horizontal push is the raw position difference times the factor, so the push
            // grows with distance from the player. With 5 of 250 left the factor is 0.5 + 0.98 ×
            // 1.5 = 1.97, and the vertical push is a fixed 0.3.
            double knockback = 0.5 + (1 - (float)durabilityLeft / maxDurability) * 1.5;
            target.m_5997_(
                    (target.m_20185_() - player.m_20185_()) * knockback,
                    0.3,
                    (target.m_20189_() - player.m_20189_()) * knockback
            );
        }

        // 视觉效果
        if (ENABLE_PARTICLES) {
            spawnTwilightEffects(player.m_9236_(), target, durabilityLeft, maxDurability, isCritical, isFinalBlow);
        }

        // 反馈消息
        int percent = (int)((float)durabilityLeft / maxDurability * 100);
        // finalDamage and percent match the template's %.0f and %d. The percentage truncates, so 5
        // of 250 shows as 2.
        sendActionBar(player, "triggered", finalDamage, percent);
        if (isFinalBlow) {
            // The player's display name fills the %s slot.
            sendMessage(player, "max_power",
                    player.m_7755_().getString());
        }

        // 有概率额外消耗一点耐久，耐久耗尽时直接破碎
        if (Math.random() < (0.3f + (1 - (float)durabilityLeft / maxDurability) * 0.5f)) {
            // 手动减少一点耐久
            stack.m_41721_(stack.m_41773_() + 1);
            // The chance is 0.3 + (1 − ratio) × 0.5, which is 0.78 at 10 of 250. The extra point
            // is written straight into the stack's damage.
            if (stack.m_41773_() >= stack.m_41776_()) {
                // Once damage reaches max, the count is set to 0. The break message is sent here
                // because checkDurability skips an empty stack.
                stack.m_41764_(0); // 直接破碎
                sendMessage(player, "broken");
            }
        }
    }

    /**
     * 余晖特效（粒子）
     */
    private static void spawnTwilightEffects(LevelAccessor world, Entity target, int durabilityLeft,
                                             int maxDurability, boolean isCritical, boolean isFinalBlow) {
        // Only a server level spawns anything; the caller passes the attacking player's level.
        if (world instanceof ServerLevel serverLevel) {
            float durabilityRatio = (float)durabilityLeft / maxDurability;

            // 根据耐久生成不同数量的粒子
            int particleCount = (int)(20 + (1 - durabilityRatio) * 30); // 20-50个粒子

            // 主要粒子
            for (int i = 0; i < particleCount; i++) {
                // The count is 20 + (1 − ratio) × 30, truncated, so ratio 0.04 gives 48. Each
                // particle lands in a 1.5-block box centred horizontally on the target, 0.5 to 2
                // blocks above its position.
                double offsetX = (Math.random() - 0.5) * 1.5;
                double offsetY = Math.random() * 1.5;
                double offsetZ = (Math.random() - 0.5) * 1.5;

                // 根据耐久选择不同粒子
                SimpleParticleType particle;
                // A ratio below 0.3 picks the first type and below 0.6 the second; anything else
                // gets the third. Any item with max durability above 33 stays in the first band,
                // since 10/34 is under 0.3.
                if (durabilityRatio < 0.3) {
                    particle = ParticleTypes.f_123797_;
                } else if (durabilityRatio < 0.6) {
                    particle = ParticleTypes.f_123809_;
                } else {
                    particle = ParticleTypes.f_175827_;
                }

                serverLevel.m_8767_(particle,
                        target.m_20185_() + offsetX,
                        target.m_20186_() + 0.5 + offsetY,
                        target.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0.05);
            }

            // 终极一击特效
            if (isFinalBlow) {
                // The final-blow ring is 40 particles at random angles with radius 0.5–1.5, with
                // vertical spread halved, followed by one particle at the centre.
                for (int i = 0; i < 40; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 0.5 + Math.random() * 1.0;
                    serverLevel.m_8767_(ParticleTypes.f_123799_,
                            target.m_20185_() + Math.cos(angle) * radius,
                            target.m_20186_() + 0.5 + Math.sin(angle) * radius * 0.5,
                            target.m_20189_() + Math.sin(angle) * radius,
                            1, 0, 0, 0, 0.1);
                }
                serverLevel.m_8767_(ParticleTypes.f_123813_,
                        target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                        1, 0, 0, 0, 0);
            }

            // 暴击特效
            if (isCritical) {
                // The critical ring is 20 particles at radius 0.5–1.0.
                for (int i = 0; i < 20; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 0.5 + Math.random() * 0.5;
                    serverLevel.m_8767_(ParticleTypes.f_123810_,
                            target.m_20185_() + Math.cos(angle) * radius,
                            target.m_20186_() + 0.5 + Math.sin(angle) * radius * 0.5,
                            target.m_20189_() + Math.sin(angle) * radius,
                            1, 0, 0, 0, 0.1);
                }
            }

            // 音效
            if (ENABLE_SOUNDS) {
                // Pitch falls as the ratio drops: 1.2 above 0.6, 0.9 above 0.3, otherwise 0.6. The
                // sound is chosen by priority: final blow first, then critical, then the default.
                float pitch = durabilityRatio > 0.6 ? 1.2f : durabilityRatio > 0.3 ? 0.9f : 0.6f;
                serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        isFinalBlow ? SoundEvents.f_11738_ :
                                isCritical ? SoundEvents.f_12313_ :
                                        SoundEvents.f_12317_,
                        SoundSource.PLAYERS, 1.0f, pitch);
            }
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 获取玩家余晖状态（供其他系统调用）
     */
    public static String getPlayerStatus(Player player) {
        // A null player and an unenchanted main hand get short fixed strings; otherwise a
        // multi-line status is built.
        if (player == null) return "无数据";

        ItemStack mainHand = player.m_21205_();
        boolean hasMain = hasTwilightEnchantment(mainHand);

        if (!hasMain) return "§7未装备余晖武器";

        int maxDurability = mainHand.m_41776_();
        int durabilityLeft = maxDurability - mainHand.m_41773_();
        // The multiplier comes from the tick cache, so it can lag the live durability by up to one
        // check interval. It is 0 for a player who has never been checked.
        float multiplier = LAST_MULTIPLIER.getOrDefault(player.m_20148_(), 0.0f);
        boolean isTriggered = durabilityLeft <= TRIGGER_THRESHOLD;

        // The percentage truncates toward zero, so 7 of 250 shows as 2.
        int percent = (int)((float)durabilityLeft / maxDurability * 100);
        return String.format("§7== 余晖状态 ==\n§7触发状态: %s\n§7耐久: §e%d/%d §7(§e%d§7%%)\n§7当前倍率: §c%.1f§7x",
                isTriggered ? "§c☀ 已触发" : "§7未触发",
                durabilityLeft, maxDurability, percent, multiplier);
    }
}
