/*
 * Applies a timed MobEffects.f_19594_ effect to any living entity hurt by an attacker whose main
 * or off hand holds an item with the ARROW_OF_BAD_OMEN enchantment. The effect's strength and
 * duration scale with the enchantment level, capped at 5. Damage reaches this logic through the
 * onLivingHurt subscriber or the execute entry point; both read the level from the attacker's
 * hands and call applyBadOmenEffect, which enforces a short per-target cooldown, updates the
 * effect through safeAddBadOmen, then plays particles, a sound and an action-bar message. Static
 * maps hold per-attacker hit counts and warning flags and per-target cooldown ticks; equipment
 * changes and logouts reset or drop attacker entries.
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
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 不详之矢 (Arrow of Bad Omen) - 附魔效果触发逻辑
 * 当玩家持有"不详之矢"附魔的武器攻击目标时，为目标添加不详之兆效果
 * 不详之兆等级 = 附魔等级（1-5级）
 *
 * 逻辑：
 * - 有"不详之矢"附魔又有"不详之兆"效果 → 仅在等级更高或即将结束时刷新，否则保持原"不详之兆"
 * - 有"不详之矢"附魔没有"不详之兆"效果 → 添加"不详之兆"
 * - 没有"不详之矢"附魔有"不详之兆"效果 → 保持原"不详之兆"
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ArtProcedure {

    // ========== 配置常量 ==========
    private static final class Config {
        /**
         * Caps the enchantment level read from held items, so a stack enchanted at level 7 still
         * counts as 5 for effect strength, duration and particles.
         */
        static final int MAX_LEVEL = 5;
        static final int BASE_DURATION = 1200;  // 基础持续时间（1级 = 60秒）
        static final int DURATION_PER_LEVEL = 600;  // 每级增加30秒
        static final int MIN_EFFECT_DURATION = 100;  // 最小刷新时间（5秒）
        static final int COOLDOWN_TICKS = 5;  // 同一目标冷却（0.25秒）
        static final int PARTICLE_COUNT = 8;
        static final float SOUND_VOLUME = 0.5F;
        static final float SOUND_PITCH_MIN = 0.8F;
        static final float SOUND_PITCH_MAX = 1.2F;
    }

    // ========== 附魔引用 ==========
    private static final RegistryObject<Enchantment> ARROW_OF_BAD_OMEN_ENCHANT_REG =
        ElementallovesongModEnchantments.ARROW_OF_BAD_OMEN;

    /**
     * Only these two hands are scanned when reading the enchantment level, so armor slots never
     * contribute.
     */
    private static final List<EquipmentSlot> CHECKED_SLOTS = Arrays.asList(
        EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND
    );

    // ========== 数据存储 ==========
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Maps a target's UUID to the target's tick counter at its last successful application.
     */
    private static final Map<UUID, Long> TARGET_COOLDOWN = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * Kept per attacker UUID and created for any living attacker, not only players; hasWarned
     * makes the activation notice show once per equip.
     */
    private static class PlayerData {
        int totalHits = 0;
        int currentLevel = 0;
        boolean hasWarned = false;
        long lastTriggerTick = 0;

        /**
         * Used when the hands no longer carry the enchantment; it also clears the hit total that
         * getPlayerStatus and getTotalHits report.
         */
        void reset() {
            totalHits = 0;
            currentLevel = 0;
            hasWarned = false;
            lastTriggerTick = 0;
        }
    }

    // ========== 多语言系统 ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // A key missing from one variant map falls back to the key text itself in getMessage, not
        // to the English entry, so each variant needs the full key set.
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§5✦ 不详之矢附魔已激活！攻击将附加不祥之兆！");
        zh.put("hit", "§5✦ 不详之矢！目标获得 §e%d §5级不祥之兆！");
        zh.put("deactivated", "§7✦ 不详之矢附魔已失效");
        // Status 消息
        zh.put("status_title", "§8§l═══ §5🏹§8§l 不详之矢 §5🏹§8§l ═══");
        // status_level takes %s because getPlayerStatus passes a Roman numeral string, while the
        // other status lines take integers.
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_omen_level", "§7不祥之兆等级: §e%d");
        zh.put("status_duration", "§7持续时间: §e%d§7秒");
        zh.put("status_total", "§7已命中: §e%d§7次");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备不详之矢附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§5✦ Arrow of Bad Omen activated! Attacks will apply Bad Omen!");
        en.put("hit", "§5✦ Arrow of Bad Omen! Target got §e%d §5Bad Omen!");
        en.put("deactivated", "§7✦ Arrow of Bad Omen deactivated");
        // Status 消息
        en.put("status_title", "§8§l═══ §5🏹§8§l Arrow of Bad Omen §5🏹§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_omen_level", "§7Bad Omen Level: §e%d");
        en.put("status_duration", "§7Duration: §e%d§7s");
        en.put("status_total", "§7Hits: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Arrow of Bad Omen enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§5✦ 不详矢咒已启！攻将附不祥之兆！");
        ancient.put("hit", "§5✦ 不详矢！目标得 §e%d §5级不祥兆！");
        ancient.put("deactivated", "§7✦ 不详矢咒已失");
        // Status 消息（文言风格）
        ancient.put("status_title", "§8§l═══ §5🏹§8§l 不详矢咒 §5🏹§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_omen_level", "§7不祥兆等级: §e%d");
        ancient.put("status_duration", "§7持续: §e%d§7息");
        ancient.put("status_total", "§7已命中: §e%d§7次");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装不详矢咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ========== 核心工具方法 ==========

    private static String getLanguage() {
        try {
            // Any exception during the lookup also yields English.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // The ancient check must come before the generic zh prefix test, because "zh_ancient"
            // also starts with "zh" and would otherwise map to zh_cn.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language code uses the English table and an unknown key returns the key
        // string, so callers always get non-null text.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        if (args != null && args.length > 0) {
            try {
                // A template whose placeholders don't match the argument types throws
                // IllegalFormatException and is returned raw; normally "hit" with 3 gives "...
                // Target got §e3 §5Bad Omen!".
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * Returns the highest capped level across both hands, or 0 when the entity is null, the
     * registry entry is absent, or neither hand has the enchantment.
     */
    private static int getArrowOfBadOmenLevel(LivingEntity entity) {
        if (entity == null) return 0;
        if (ARROW_OF_BAD_OMEN_ENCHANT_REG == null || !ARROW_OF_BAD_OMEN_ENCHANT_REG.isPresent()) return 0;
        Enchantment enchantment = ARROW_OF_BAD_OMEN_ENCHANT_REG.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        for (EquipmentSlot slot : CHECKED_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                // The cap applies only when a slot beats the running maximum: a main hand at level
                // 7 sets 5, then an off hand at level 3 is not greater and leaves 5.
                if (level > maxLevel) maxLevel = Math.min(level, Config.MAX_LEVEL);
            }
        }
        return maxLevel;
    }

    private static boolean hasArrowOfBadOmenEnchant(LivingEntity entity) {
        return getArrowOfBadOmenLevel(entity) > 0;
    }

    private static String getRomanLevel(int level) {
        String result;
        switch (level) {
            case 1: result = "I"; break;
            case 2: result = "II"; break;
            case 3: result = "III"; break;
            case 4: result = "IV"; break;
            case 5: result = "V"; break;
            // Levels outside 1 to 5 fall back to plain digits.
            default: result = String.valueOf(level); break;
        }
        return result;
    }

    // ========== 核心安全逻辑 ==========

    /**
     * 安全添加不详之兆效果
     * 逻辑：
     * - 无"不详之兆" → 直接添加
     * - 有"不详之兆" → 只有更高等级或时间即将结束时才刷新，否则保持原样
     */
    private static void safeAddBadOmen(LivingEntity target, int level) {
        if (target == null || level <= 0) return;

        // Duration grows by 600 ticks per level: level 1 gives 1200, and level 3 gives 1200 +
        // 2*600 = 2400 (120 seconds). The amplifier is zero-based, so level 3 uses amplifier 2.
        int duration = Config.BASE_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
        int amplifier = level - 1;

        // Any exception from reading or changing the target's effects is swallowed, so the caller
        // still records the cooldown and the hit.
        try {
            MobEffectInstance existing = target.m_21124_(MobEffects.f_19594_);
            boolean shouldRefresh = false;

            if (existing == null) {
                // 无"不详之兆" → 直接添加
                shouldRefresh = true;
            } else {
                // A refresh happens only for a strictly higher amplifier or when fewer than 100
                // ticks remain, so an equal-level hit on a fresh effect changes nothing. Near
                // expiry, the replacement uses the caller's level even if it is below the existing
                // amplifier.
                int existingAmplifier = existing.m_19564_();
                int existingDuration = existing.m_19557_();

                // 有"不详之兆" → 只有更高等级或快结束时才刷新
                if (existingAmplifier < amplifier || existingDuration < Config.MIN_EFFECT_DURATION) {
                    shouldRefresh = true;
                }
                // 其他情况 → 保持原样
            }

            if (shouldRefresh) {
                if (existing != null) {
                    // Removing the old instance first lets the new one be installed exactly as
                    // built, instead of being combined with the existing instance.
                    target.m_21195_(MobEffects.f_19594_);
                }
                // 参数顺序：type, duration, amplifier, ambient, visible
                target.m_7292_(new MobEffectInstance(MobEffects.f_19594_, duration, amplifier, false, true));
            }
            // 如果不满足刷新条件 → 保持原样，不做任何操作
        } catch (Exception e) {
            // 忽略异常，不影响游戏流程
        }
    }

    /**
     * 应用不详之兆效果（带冷却）
     */
    private static void applyBadOmenEffect(LivingEntity target, LivingEntity attacker, int level) {
        // If both onLivingHurt and execute run for one hit in the same tick, the second call sees
        // a gap of 0 ticks and stops at the cooldown check.
        if (target == null || attacker == null || level <= 0) return;

        UUID targetId = target.m_20148_();
        // The cooldown uses the target's own tick counter, so it is measured per target and
        // ends if the target's counter restarts.
        long currentTick = target.f_19797_;
        Long lastApply = TARGET_COOLDOWN.get(targetId);

        // 检查冷却
        if (lastApply != null && currentTick >= lastApply && (currentTick - lastApply) < Config.COOLDOWN_TICKS) {
            // Skips when the last application on this target was fewer than 5 ticks ago: with last
            // 100, now 103 is skipped and now 105 applies. A counter below the stored value (now
            // 40, last 100) fails the check, so the effect applies again.
            return;
        }

        safeAddBadOmen(target, level);
        // The tick is stored even when safeAddBadOmen kept the existing effect, so a hit that
        // changed nothing still opens a new 5-tick window.
        TARGET_COOLDOWN.put(targetId, currentTick);

        // 更新数据并发送消息
        UUID attackerId = attacker.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(attackerId, k -> new PlayerData());
        // These fields change on every application past the cooldown, including hits where the
        // effect itself was left unchanged.
        data.totalHits++;
        data.currentLevel = level;

        // 粒子效果（紫色烟雾）
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            spawnOmenParticles(serverLevel, target, level);
        }

        // 音效（随机音调）
        if (target.m_9236_() != null) {
            // The pitch is uniform in [0.8, 1.2): 0.8 plus a random fraction of the 0.4 span.
            float pitch = Config.SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.SOUND_PITCH_MAX - Config.SOUND_PITCH_MIN);
            target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11867_, 
                SoundSource.PLAYERS, Config.SOUND_VOLUME, pitch);
        }

        // 每次命中都发送消息通知玩家
        if (attacker instanceof Player player) {
            // Fires on every application past the cooldown, so hitting several targets gives one
            // action-bar update per target.
            sendMessage(player, "hit", level);
        }
    }

    /**
     * Spawns 8 + 2*level tinted particles plus level particles of a second type; at level 5 that
     * is 18 + 5 = 23 spawn calls.
     */
    private static void spawnOmenParticles(ServerLevel serverLevel, Entity entity, int level) {
        Random rand = new Random();
        int count = Config.PARTICLE_COUNT + level * 2;

        for (int i = 0; i < count; i++) {
            // Positions spread ±0.75 blocks horizontally and 0.5 to 2.0 blocks above the entity's
            // y coordinate, so the particles surround the body.
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            // 紫色烟雾（颜色通过偏移参数传入）
            float red = 0.3f + rand.nextFloat() * 0.3f;
            // Red and blue fall in [0.3, 0.6) and green below 0.1, which keeps the mix in purple
            // tones.
            float green = 0.0f + rand.nextFloat() * 0.1f;
            float blue = 0.3f + rand.nextFloat() * 0.3f;

            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }

        // 少量附加粒子增加神秘感
        for (int i = 0; i < level; i++) {
            // This second set spreads wider (±1.0 horizontally) but lower (0.5 to 1.5 up), with
            // zero offsets and speed 0.1.
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 2.0;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 2.0;
            serverLevel.m_8767_(ParticleTypes.f_123746_, x, y, z, 1, 0.0, 0.0, 0.0, 0.1);
        }
    }

    // ========== 事件处理 ==========

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // 严格检查：所有环节都必须有值
        if (event == null) return;
        if (event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource damageSource = event.getSource();
        if (damageSource == null) return;

        // A null or non-living source entity ends handling before any lookup on the attacker.
        Entity attackerEntity = damageSource.m_7639_();
        if (!(attackerEntity instanceof LivingEntity attacker)) return;

        int level = getArrowOfBadOmenLevel(attacker);
        if (level <= 0) return;

        UUID uuid = attacker.m_20148_();
        // Mobs holding an enchanted item also get an entry here, even though only players receive
        // messages.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // hasWarned stays set until onEquipmentChange clears it, so the activation notice appears
        // on the first qualifying hit after each hand change that still carries the enchantment.
        if (!data.hasWarned) {
            if (attacker instanceof Player player) {
                sendMessage(player, "activated");
            }
            data.hasWarned = true;
            data.currentLevel = level;
        }

        // 应用效果（每次攻击都检查，但有冷却）
        applyBadOmenEffect(target, attacker, level);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only players are handled, so an entry that onLivingHurt created for a mob is not reset
        // here.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        // Other slots are ignored because the level comes only from the two hands.
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;

        int level = getArrowOfBadOmenLevel(player);
        UUID uuid = player.m_20148_();

        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        // The hands are reread after the change: switching between two enchanted weapons re-arms
        // the notice, while losing the enchantment zeroes every counter, including totalHits.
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
            // A reconnecting player starts again at zero hits, with the activation notice pending.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ========== API 方法 ==========

    public static boolean hasEnchant(Entity entity) {
        // Reads the current hands, not stored data, so the result follows the held item even
        // before any hit.
        return (entity instanceof LivingEntity living) && hasArrowOfBadOmenEnchant(living);
    }

    public static int getCurrentLevel(Entity entity) {
        return (entity instanceof LivingEntity living) ? getArrowOfBadOmenLevel(living) : 0;
    }

    public static int getTotalHits(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalHits : 0;
    }

    public static int getOmenLevel(Entity entity) {
        int level = getCurrentLevel(entity);
        // Equals getCurrentLevel, since that method never returns a negative value; the amplifier
        // actually applied is one lower.
        return level > 0 ? level : 0;
    }

    public static int getOmenDuration(Entity entity) {
        int level = getCurrentLevel(entity);
        // Uses the same tick formula as safeAddBadOmen, e.g. level 2 gives 1800 ticks.
        return level > 0 ? Config.BASE_DURATION + (level - 1) * Config.DURATION_PER_LEVEL : 0;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) PLAYER_DATA.remove(entity.m_20148_());
    }

    public static String getPlayerStatus(Player player) {
        // A fixed literal, not taken from the message table, so it ignores the language setting.
        if (player == null) return "无数据";
        int level = getArrowOfBadOmenLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // No entry exists until the player has hit with the enchantment or changed a hand slot, so
        // an enchanted player who has done neither is reported as not equipped.
        if (data == null) return "§7" + getMessage("status_no_enchant");

        int total = data.totalHits;
        // Converts ticks to whole seconds at 20 per second: level 2 gives 1800 / 20 = 90.
        int duration = getOmenDuration(player) / 20;
        String status = getMessage("status_active");

        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", getRomanLevel(level)),
            getMessage("status_omen_level", level),
            getMessage("status_duration", duration),
            getMessage("status_total", total),
            getMessage("status_status", status)
        );
    }

    // ========== MCreator 兼容方法 ==========

    /**
     * MCreator 生成的原始方法签名
     * @param damagesource 伤害源
     * @param entity 目标实体
     */
    public static void execute(DamageSource damagesource, Entity entity) {
        // 严格检查：所有环节都必须有值
        if (damagesource == null || entity == null) return;

        // 目标实体必须是 LivingEntity
        if (!(entity instanceof LivingEntity target)) return;

        // 攻击者必须是 LivingEntity
        if (!(damagesource.m_7639_() instanceof LivingEntity attacker)) return;

        // 检查不详之矢附魔等级
        int level = getArrowOfBadOmenLevel(attacker);
        // This path never sends the activation notice or sets hasWarned; it only applies the
        // effect through the shared cooldown.
        if (level > 0) {
            applyBadOmenEffect(target, attacker, level);
        }
    }
}
