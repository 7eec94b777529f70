/*
 * Strips the weapons out of a hurt entity's hands when the attacker's main-hand item carries the
 * disarm enchantment. The hurt-event handler filters the hit, checks a per-attacker cooldown, then
 * calls executeDisarm, which copies each held stack, hands it over or drops it, empties the hand
 * and plays knockback, particles and sounds. Three maps keyed by attacker UUID hold the cooldown
 * start, the trigger count and the captured stacks. The logout handler and the public reset
 * methods clear those maps, and the public getters read them. Player-facing text comes from
 * built-in tables picked by the client language.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 缴械附魔
 * 功能：攻击时将目标手持物品缴械给攻击者
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DisarmjProcedure {

    // ==================== 静态配置 ====================
    private static final class Config {
        // 物品拾取延迟（Ticks，60 ticks = 3秒）
        static final int PICKUP_DELAY = 60;

        // 最小伤害阈值（防止无效攻击触发）
        static final float MIN_DAMAGE_THRESHOLD = 0.5f;

        // 冷却时间（毫秒）
        static final long COOLDOWN_MS = 3000L;

        // 基础粒子数量
        static final int PARTICLE_COUNT = 20;

        // 缴械后击退强度
        static final float KNOCKBACK_BONUS = 2.0f;

        // 物品掉落偏移与速度
        static final float DROP_OFFSET = 0.5f;
        static final float DROP_SPEED = 0.3f;
    }

    // 私有常量 - 缴械附魔
    private static final RegistryObject<Enchantment> DISARM_ENCHANT = ElementallovesongModEnchantments.DISARM;

    // 冷却开始时间记录（玩家 -> 毫秒时间戳）
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    // 缴械触发计数（玩家 -> 缴械次数）
    private static final Map<UUID, Integer> TRIGGER_COUNT_MAP = new ConcurrentHashMap<>();
    // 缴械物品记录（玩家 -> 物品列表）
    private static final Map<UUID, List<ItemStack>> DISARMED_ITEMS = new ConcurrentHashMap<>();
    // 随机数生成器
    private static final Random RANDOM = new Random();

    // 多语言文本
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        // 简体中文 (zh_cn)
        Map<String, String> zh = new HashMap<>();
        // Each language table uses the same keys; status_triggers and status_items expect one
        // integer argument for %d, and status_cooldown expects a string for %s, such as the
        // status_ready or status_cooling text.
        zh.put("triggered", "§6⚔ 缴械附魔触发！目标武器被击飞！");
        zh.put("cooldown", "§7✦ 缴械冷却中...");
        zh.put("no_weapon", "§7✦ 目标没有武器可缴械");
        zh.put("disarm_main", "§c✦ 缴获了目标的主手武器！");
        zh.put("disarm_off", "§c✦ 缴获了目标的副手武器！");
        zh.put("disarm_both", "§c✦ 缴获了目标的所有武器！");
        zh.put("pickup_hint", "§7✦ 按 E 打开背包查看缴获的武器");
        zh.put("status_title", "§8§l═══ §6⚔§8§l 缴械附魔 §6⚔§8§l ═══");
        zh.put("status_triggers", "§7缴械次数: §e%d");
        zh.put("status_items", "§7缴获物品: §e%d");
        zh.put("status_cooldown", "§7冷却: %s");
        zh.put("status_ready", "§a就绪");
        zh.put("status_cooling", "§c冷却中");
        zh.put("status_active", "§a已激活(缴械)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备缴械附魔");
        MESSAGES.put("zh_cn", zh);
        // 英文 (en_us)
        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§6⚔ Disarm triggered! Target's weapon was knocked away!");
        en.put("cooldown", "§7✦ Disarm cooling down...");
        en.put("no_weapon", "§7✦ Target has no weapon to disarm");
        en.put("disarm_main", "§c✦ Captured target's main hand weapon!");
        en.put("disarm_off", "§c✦ Captured target's off hand weapon!");
        en.put("disarm_both", "§c✦ Captured all of target's weapons!");
        en.put("pickup_hint", "§7✦ Press E to check captured weapons in inventory");
        en.put("status_title", "§8§l═══ §6⚔§8§l Disarm Enchantment §6⚔§8§l ═══");
        en.put("status_triggers", "§7Disarms: §e%d");
        en.put("status_items", "§7Captured Items: §e%d");
        en.put("status_cooldown", "§7Cooldown: %s");
        en.put("status_ready", "§aReady");
        en.put("status_cooling", "§cCooling down");
        en.put("status_active", "§aActive (Disarm)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Disarm enchantment equipped");
        MESSAGES.put("en_us", en);
        // 上古简体语言 (zh_ancient)
        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§6⚔ 缴械咒发！敌武器被击飞！");
        ancient.put("cooldown", "§7✦ 缴械冷却中...");
        ancient.put("no_weapon", "§7✦ 敌无武器可缴");
        ancient.put("disarm_main", "§c✦ 缴敌主手武器！");
        ancient.put("disarm_off", "§c✦ 缴敌副手武器！");
        ancient.put("disarm_both", "§c✦ 缴敌全武器！");
        ancient.put("pickup_hint", "§7✦ 按 E 开背包查看缴获武器");
        ancient.put("status_title", "§8§l═══ §6⚔§8§l 缴械咒 §6⚔§8§l ═══");
        ancient.put("status_triggers", "§7缴械数: §e%d");
        ancient.put("status_items", "§7缴获物: §e%d");
        ancient.put("status_cooldown", "§7冷却: %s");
        ancient.put("status_ready", "§a就绪");
        ancient.put("status_cooling", "§c冷却中");
        ancient.put("status_active", "§a已启(缴械)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装缴械咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * 获取当前语言
     */
    private static String getLanguage() {
        try {
            // Any exception while reading the language ends in the catch below, so text falls back
            // to English.
            Language lang = Language.m_128107_();
            String code = lang.m_118919_("language.code", "en_us");
            // 检查是否为上古简体中文
            if (code.equals("zh_ancient") || code.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            return code.startsWith("zh") ? "zh_cn" : "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * 获取翻译文本
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the table is used as its own template, so a literal sentence passed
        // as the key is shown as written after String.format.
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    /**
     * 发送消息给玩家
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities get no message; the true flag asks for the action-bar slot rather
        // than chat.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * 发送动作栏消息
     */
    private static void sendActionBar(Entity entity, String key, Object... args) {
        // Does the same work as sendMessage, so both kinds of call end up on the action bar.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * 检查实体是否装备缴械附魔
     */
    private static boolean hasDisarmEnchant(LivingEntity entity) {
        // The enchantment may be absent from the registry; in that case nothing counts as
        // enchanted and no disarm can fire.
        if (entity == null || !DISARM_ENCHANT.isPresent()) return false;
        Enchantment enchantment = DISARM_ENCHANT.get();
        if (enchantment == null) return false;

        // Only the main-hand item is checked, so an enchanted item in the off hand or in armour
        // does not trigger the effect.
        ItemStack mainHand = entity.m_21205_();
        return EnchantmentHelper.m_44843_(enchantment, mainHand) > 0;
    }

    /**
     * 检查玩家是否在冷却中
     */
    private static boolean isInCooldown(UUID playerId) {
        // No entry means the attacker has never triggered, or the entry was cleared on logout or
        // reset, so it is not cooling down.
        Long cooldownTime = COOLDOWN_MAP.get(playerId);
        if (cooldownTime == null) return false;

        // Uses wall-clock milliseconds, not game ticks: a start at t blocks until t+2999 and
        // allows at t+3000, even if the server lags or pauses.
        long elapsed = System.currentTimeMillis() - cooldownTime;
        return elapsed < Config.COOLDOWN_MS;
    }

    /**
     * 开始冷却
     */
    private static void startCooldown(UUID playerId) {
        COOLDOWN_MAP.put(playerId, System.currentTimeMillis());
    }

    /**
     * 攻击事件监听
     */
    @SubscribeEvent
    public static void onEntityAttacked(LivingHurtEvent event) {
        // Runs on every hurt event, so each cheap rejection comes before any map lookup or world
        // change.
        if (event == null || event.getEntity() == null || event.getSource() == null) return;

        // Takes the entity credited with the damage, so the holder of a projectile's source can
        // count as the attacker; sources without a living entity are ignored.
        Entity attackerEntity = event.getSource().m_7639_();
        if (attackerEntity == null) return;
        if (!(attackerEntity instanceof LivingEntity attacker)) return;

        LivingEntity target = event.getEntity();
        LevelAccessor world = target.m_9236_();

        // World changes and messages happen only on the server side, so items are not duplicated
        // on the client.
        if (world.m_5776_()) return; // 客户端不处理

        // 最小伤害阈值检查
        if (event.getAmount() < Config.MIN_DAMAGE_THRESHOLD) return;

        // 检查攻击者是否有缴械附魔
        if (!hasDisarmEnchant(attacker)) return;

        // 检查冷却
        UUID attackerId = attacker.m_20148_();
        // Hits during cooldown still deal their damage; they only show the cooldown notice and
        // skip the disarm.
        if (isInCooldown(attackerId)) {
            if (attacker instanceof Player player) {
                sendActionBar(player, "cooldown");
            }
            return;
        }

        // 执行缴械
        boolean success = executeDisarm(target, world,
                target.m_20185_(), target.m_20186_(), target.m_20189_(), attacker);

        // The cooldown and counter advance only on a real disarm; a hit on an empty-handed target
        // leaves the attacker ready, so the next hit can try again.
        if (success) {
            startCooldown(attackerId);
            // merge starts a new attacker at 1 and adds 1 for each later success.
            TRIGGER_COUNT_MAP.merge(attackerId, 1, Integer::sum);

            if (attacker instanceof Player player) {
                sendMessage(player, "triggered");
                // 拾取提示
                sendActionBar(player, "pickup_hint");
            }
        }
    }

    /**
     * 执行缴械逻辑
     */
    private static boolean executeDisarm(LivingEntity target, LevelAccessor world,
                                         double x, double y, double z, LivingEntity attacker) {
        boolean disarmed = false;
        int disarmedCount = 0;
        // The captured-items list is created on first use and then grows with every stack taken
        // from any target.
        UUID attackerId = attacker.m_20148_();

        // 获取或创建该攻击者的物品列表
        List<ItemStack> capturedItems = DISARMED_ITEMS.computeIfAbsent(attackerId, k -> new ArrayList<>());

        // 处理主手物品
        ItemStack mainHand = target.m_21205_();
        // Main hand and off hand are handled on their own, so a target holding two items loses
        // both in one hit.
        if (!mainHand.m_41619_()) {
            // 先复制物品，再清除目标手持物品
            ItemStack capturedMain = mainHand.m_41777_();
            // The copy goes both into the record list and into the attacker's inventory or the
            // ground, so the list is a log of captures.
            capturedItems.add(capturedMain);

            // 将物品给予攻击者
            if (attacker instanceof Player player) {
                // 尝试放入背包
                if (!player.m_150109_().m_36054_(capturedMain)) {
                    // 背包满了，掉落在地面
                    spawnItemEntity(world, x, y, z, capturedMain);
                }
            } else {
                // 非玩家攻击者，直接掉落
                spawnItemEntity(world, x, y, z, capturedMain);
            }

            // 清除目标手持物品
            clearHandItem(target, InteractionHand.MAIN_HAND);
            // The hand is cleared only after the copy is stored and delivered, so the item exists
            // somewhere at every step.
            disarmed = true;
            disarmedCount++;
        }

        // 处理副手物品
        ItemStack offHand = target.m_21206_();
        // Same steps as the main hand: copy, record, give or drop, then clear.
        if (!offHand.m_41619_()) {
            // 先复制物品，再清除目标手持物品
            ItemStack capturedOff = offHand.m_41777_();
            capturedItems.add(capturedOff);

            if (attacker instanceof Player player) {
                if (!player.m_150109_().m_36054_(capturedOff)) {
                    spawnItemEntity(world, x, y, z, capturedOff);
                }
            } else {
                spawnItemEntity(world, x, y, z, capturedOff);
            }

            // An empty off hand skips this block and leaves disarmedCount at 1.
            clearHandItem(target, InteractionHand.OFF_HAND);
            disarmed = true;
            disarmedCount++;
        }

        // Nothing held in either hand: no effects, no cooldown, and the caller sees false.
        if (!disarmed) {
            if (attacker instanceof Player player) {
                sendActionBar(player, "no_weapon");
            }
            return false;
        }

        // 击退效果
        double knockX = target.m_20185_() - attacker.m_20185_();
        double knockZ = target.m_20189_() - attacker.m_20189_();
        double distance = Math.sqrt(knockX * knockX + knockZ * knockZ);

        // Skipped when both stand at the same X and Z, which avoids dividing by zero.
        if (distance > 0) {
            target.m_20334_(
                    knockX / distance * Config.KNOCKBACK_BONUS,
                    0.5,
                    knockZ / distance * Config.KNOCKBACK_BONUS
            );
        }

        // 粒子效果
        if (world instanceof ServerLevel serverLevel) {
            // Particles are sent only through a server level, so other LevelAccessor kinds get the
            // sounds but no particles.
            spawnDisarmParticles(serverLevel, target, disarmedCount);
        }

        // 音效
        world.m_5594_(null, target.m_20183_(), SoundEvents.f_12018_,
                SoundSource.PLAYERS, 0.8f, 0.6f + RANDOM.nextFloat() * 0.4f);
        // The second sound plays at a fixed pitch, while the first varies between 0.6 and 1.0.
        world.m_5594_(null, target.m_20183_(), SoundEvents.f_12313_,
                SoundSource.PLAYERS, 0.5f, 1.2f);

        // 向攻击者发送缴械结果
        if (attacker instanceof Player attackerPlayer) {
            // Two captures give disarm_both; with one capture the message depends on whether the
            // main-hand stack read before clearing is empty.
            String key = disarmedCount >= 2 ? "disarm_both" : (!mainHand.m_41619_() ? "disarm_main" : "disarm_off");
            sendMessage(attackerPlayer, key);
        }

        // 给目标玩家一个提示
        if (target instanceof Player targetPlayer) {
            // The sentence is not a table key, so getMessage returns it unchanged in every
            // language.
            sendActionBar(targetPlayer, "§c✦ 你的武器被缴械了！");
        }

        return true;
    }

    /**
     * 生成物品实体
     */
    private static void spawnItemEntity(LevelAccessor world, double x, double y, double z, ItemStack stack) {
        // Nothing spawns on non-server levels or for an empty stack.
        if (!(world instanceof ServerLevel serverLevel) || stack.m_41619_()) return;

        // 随机偏移
        double offsetX = (RANDOM.nextDouble() - 0.5) * 0.8;
        // Spawn point is up to 0.4 blocks off the target in X and Z and 0.5 to 0.7 blocks above
        // its position.
        double offsetY = 0.5;
        double offsetZ = (RANDOM.nextDouble() - 0.5) * 0.8;

        // The entity gets its own copy, so later changes to the stack passed in do not touch the
        // dropped item.
        ItemEntity itemEntity = new ItemEntity(
                serverLevel,
                x + offsetX,
                y + offsetY + RANDOM.nextDouble() * 0.2,
                z + offsetZ,
                stack.m_41777_() // 复制一份，避免引用问题
        );

        // 设置拾取延迟
        itemEntity.m_32010_(Config.PICKUP_DELAY);

        // 设置随机抛出方向
        itemEntity.m_20334_(
                (RANDOM.nextDouble() - 0.5) * 0.4,
                0.2 + RANDOM.nextDouble() * 0.2,
                (RANDOM.nextDouble() - 0.5) * 0.4
        );

        // 生成物品实体
        serverLevel.m_7967_(itemEntity);
    }

    /**
     * 清除手持物品
     */
    private static void clearHandItem(LivingEntity entity, InteractionHand hand) {
        // The hand is set to the shared empty stack instead of shrinking the old one.
        entity.m_21008_(hand, ItemStack.f_41583_);

        // Players also get an inventory change mark and a menu broadcast, so the client stops
        // showing the removed item.
        if (entity instanceof Player player) {
            // 同步物品栏更新
            player.m_150109_().m_6596_();
            // 确保客户端同步
            player.f_36096_.m_38946_();
        }
    }

    /**
     * 生成缴械特效粒子
     */
    private static void spawnDisarmParticles(ServerLevel level, LivingEntity target, int count) {
        // A fresh generator per call; the shared RANDOM is not used for particle placement.
        Random rand = new Random();

        // 基础粒子，数量随缴械物品数增加
        int particleCount = Config.PARTICLE_COUNT + count * 5;
        // The first burst scales with the capture count: 1 item gives 25 particles and 2 items
        // give 30, spread over a 1.5-block box with random warm colours.
        for (int i = 0; i < particleCount; i++) {
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = target.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            float red = 0.8f + rand.nextFloat() * 0.2f;
            float green = 0.6f + rand.nextFloat() * 0.4f;
            float blue = 0.1f + rand.nextFloat() * 0.2f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }

        // Second burst: two particles per captured item, in a tighter 1-block box.
        for (int i = 0; i < count * 2; i++) {
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = target.m_20186_() + 0.3 + rand.nextDouble() * 1.0;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            level.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0, 0, 0, 0.5);
        }

        // Third burst: one particle per item near the lower body, with small spread and speed.
        for (int i = 0; i < count; i++) {
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.2;
            double y = target.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.2;

            level.m_8767_(ParticleTypes.f_123759_, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
        }
    }

    /**
     * 玩家登出事件（清理数据）
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears all three records on logout, so cooldowns, counts and capture logs do not carry
        // over to the next session.
        if (event.getEntity() != null) {
            UUID playerId = event.getEntity().m_20148_();
            COOLDOWN_MAP.remove(playerId);
            TRIGGER_COUNT_MAP.remove(playerId);
            DISARMED_ITEMS.remove(playerId);
        }
    }

    // ==================== 公共API ====================

    /**
     * 检查实体是否拥有缴械附魔
     */
    public static boolean hasEnchant(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return false;
        return hasDisarmEnchant(living);
    }

    /**
     * 获取玩家缴械触发次数
     */
    public static int getTriggerCount(Entity entity) {
        // A null entity reads as zero triggers rather than throwing.
        if (entity == null) return 0;
        return TRIGGER_COUNT_MAP.getOrDefault(entity.m_20148_(), 0);
    }

    /**
     * 获取玩家缴获物品数量
     */
    public static int getCapturedItemCount(Entity entity) {
        if (entity == null) return 0;
        // Counts every recorded capture, including stacks that were dropped on the ground rather
        // than put in the inventory.
        List<ItemStack> items = DISARMED_ITEMS.get(entity.m_20148_());
        return items != null ? items.size() : 0;
    }

    /**
     * 获取玩家缴获的物品列表
     */
    public static List<ItemStack> getCapturedItems(Entity entity) {
        if (entity == null) return new ArrayList<>();
        // When an entry exists, the stored list itself is returned, so a caller that edits it
        // changes the record; the empty default is not stored.
        return DISARMED_ITEMS.getOrDefault(entity.m_20148_(), new ArrayList<>());
    }

    /**
     * 检查玩家是否在冷却中
     */
    public static boolean isOnCooldown(Entity entity) {
        if (entity == null) return false;
        // Same wall-clock test as the event handler uses.
        return isInCooldown(entity.m_20148_());
    }

    /**
     * 重置玩家冷却
     */
    public static void resetCooldown(Entity entity) {
        if (entity != null) {
            // Removing the timestamp makes the next qualifying hit disarm at once; counts and
            // captures stay.
            COOLDOWN_MAP.remove(entity.m_20148_());
        }
    }

    /**
     * 重置玩家数据
     */
    public static void resetPlayerData(Entity entity) {
        // Does the same clearing as the logout handler, for any entity, including non-player
        // attackers.
        if (entity != null) {
            COOLDOWN_MAP.remove(entity.m_20148_());
            TRIGGER_COUNT_MAP.remove(entity.m_20148_());
            DISARMED_ITEMS.remove(entity.m_20148_());
        }
    }

    /**
     * 获取玩家状态信息
     */
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed string that is not looked up in the message tables.
        if (player == null) return "无数据";

        // The status block appears only while the main-hand item carries the enchantment.
        if (!hasDisarmEnchant(player)) {
            return "§7" + getMessage("status_no_enchant");
        }

        int triggers = TRIGGER_COUNT_MAP.getOrDefault(player.m_20148_(), 0);
        int items = getCapturedItemCount(player);
        boolean onCooldown = isInCooldown(player.m_20148_());
        String cooldownStatus = onCooldown ? getMessage("status_cooling") : getMessage("status_ready");

        // Five lines joined by newlines: title, trigger count, captured count, cooldown state,
        // then the active label.
        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_triggers", triggers),
                getMessage("status_items", items),
                getMessage("status_cooldown", cooldownStatus),
                getMessage("status_active")
        );
    }

    // ==================== 过程入口 ====================

    public static void execute(LevelAccessor world, double x, double y, double z,
                               DamageSource damagesource, Entity entity) {
        // Passes no event to the private overload.
        execute(null, world, x, y, z, damagesource, entity);
    }

    private static void execute(@Nullable Event event, LevelAccessor world,
                                double x, double y, double z, DamageSource damagesource, Entity entity) {
        // Only rejects null input; no work follows the check.
        if (damagesource == null || entity == null) return;
    }
}
