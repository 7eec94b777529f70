/*
 * Adds extra damage to players hit by explosion damage while their armor carries the explosion
 * punishment enchantment, and keeps per-player counters for it. onLivingHurt filters each hurt
 * event: only players, only when m_5776_ on the level is false, only explosion sources, only a
 * nonzero summed level, and only outside the cooldown. It then computes the bonus and hands it to
 * applyExplosionDamage, which raises the event amount, plays effects and updates the shared
 * PLAYER_DATA. onEquipmentChange re-arms or clears the warning state, onPlayerLogout drops a
 * player's entries, and the public static methods read the same state for other code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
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
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class PunishmentOfExplodeDamageProcedure {

    // 配置常量
    private static final class Config {
        /**
         * Cap on the level summed across the four armor slots, so the base bonus tops out at 6 ×
         * 2.0 = 12.0.
         */
        static final int MAX_LEVEL = 6;
        static final float DAMAGE_PER_LEVEL = 2.0f;
        /**
         * Minimum gap between two punishments of one player, compared against the value from
         * m_46467_ on the player's level.
         */
        static final long COOLDOWN_TICKS = 10L;
        static final int PARTICLE_COUNT = 15;
        static final float SOUND_VOLUME = 0.8f;
        /**
         * Pitch is drawn uniformly from this minimum up to SOUND_PITCH_MAX; for example, nextFloat
         * 0.5 gives 0.4 + 0.5 × 0.3 = 0.55.
         */
        static final float SOUND_PITCH_MIN = 0.4f;
        static final float SOUND_PITCH_MAX = 0.7f;
        static final float EXPLOSION_RADIUS_BONUS = 0.5f;
    }

    private static final RegistryObject<Enchantment> EXPLOSION_PUNISHMENT_ENCHANT = 
        ElementallovesongModEnchantments.PUNISHMENT_OF_EXPLODE_DAMAGE;

    /**
     * Only these four slots are summed, so the enchantment on held items does not count.
     */
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    );

    // 玩家数据管理
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Ids of players whose extra damage is being applied right now; it is read by onLivingHurt and
     * applyExplosionDamage and cleared on logout or reset.
     */
    private static final Set<UUID> PROCESSING_ENTITIES = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Random RANDOM = new Random();

    /**
     * Per-player state keyed by UUID in PLAYER_DATA, created lazily by getPlayerData and dropped
     * on logout or by resetPlayerData.
     */
    private static class PlayerData {
        boolean hasWarned = false;
        int currentLevel = 0;
        int totalDamageDealt = 0;
        /**
         * Tick of the last applied punishment, 0 until the first one.
         */
        long lastPunishTick = 0L;

        /**
         * Called once no armor piece carries the enchantment, so the warning flag and the running
         * total start over.
         */
        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalDamageDealt = 0;
            lastPunishTick = 0L;
        }
    }

    // 消息系统
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文简体
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§c✦ 爆炸伤害惩罚附魔已激活！爆炸时将承受额外伤害！");
        zh.put("damage", "§c✦ 爆炸伤害惩罚！额外受到 §e+%.1f §c点爆炸伤害！");
        zh.put("deactivated", "§7✦ 爆炸伤害惩罚附魔已失效");
        zh.put("status_title", "§8§l═══ §c💥§8§l 爆炸伤害惩罚 §c💥§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7额外伤害: §e+%.1f§7点");
        zh.put("status_total", "§7总额外伤害: §e%d§7点");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备爆炸伤害惩罚附魔");
        // Each table uses the same keys; %.1f templates take a float and %d templates take an int,
        // matching what the callers pass.
        MESSAGES.put("zh_cn", zh);

        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c✦ Explosion Punishment activated! Explosion damage will be increased!");
        en.put("damage", "§c✦ Explosion Punishment! §e+%.1f §cextra explosion damage!");
        en.put("deactivated", "§7✦ Explosion Punishment deactivated");
        en.put("status_title", "§8§l═══ §c💥§8§l Explosion Punishment §c💥§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Extra Damage: §e+%.1f");
        en.put("status_total", "§7Total Extra Damage: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Explosion Punishment enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c✦ 爆伤罚咒已启！爆炸时将受额外伤！");
        ancient.put("damage", "§c✦ 爆伤罚！额外受 §e+%.1f §c点爆伤！");
        ancient.put("deactivated", "§7✦ 爆伤罚咒已失");
        ancient.put("status_title", "§8§l═══ §c💥§8§l 爆伤罚咒 §c💥§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7额外伤: §e+%.1f§7点");
        ancient.put("status_total", "§7总额外伤: §e%d§7点");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装爆伤罚咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // The code is mapped to one of the three MESSAGES keys. A code starting with
            // zh_ancient keeps that table, any other zh code such as zh_tw uses zh_cn, and
            // everything else, including a thrown exception, falls back to en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (!lang.startsWith("zh")) return "en_us";
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language uses the English table, and an unknown key becomes its own template,
        // so the player sees the key rather than nothing.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            // If the arguments don't fit the template's format specifiers, the catch returns the
            // unformatted template.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities get no message.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static void sendSystemMessage(Player player, String key, Object... args) {
        // Skipped for a null player or when m_5776_ on the player's level is true.
        if (player != null && !player.m_9236_().m_5776_()) {
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }

    private static PlayerData getPlayerData(Player player) {
        // Creates and stores a fresh PlayerData on first access, so callers never get null.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
    }

    // 获取附魔惩罚等级
    private static int getExplosionPenaltyLevel(LivingEntity entity) {
        if (entity == null) return 0;
        // Returns 0 when the registry object is missing or not present, so the handlers do nothing
        // instead of throwing.
        if (EXPLOSION_PUNISHMENT_ENCHANT == null || !EXPLOSION_PUNISHMENT_ENCHANT.isPresent()) return 0;

        Enchantment enchantment = EXPLOSION_PUNISHMENT_ENCHANT.get();
        if (enchantment == null) return 0;

        int totalLevel = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = entity.m_6844_(slot);
            // Level on this one armor stack; pieces stack, so levels 2, 1, 0 and 3 give 6.
            int level = EnchantmentHelper.m_44843_(enchantment, armor);
            totalLevel += level;
        }
        // For example, 4 + 4 = 8 is reported as 6.
        return Math.min(totalLevel, Config.MAX_LEVEL);
    }

    private static boolean hasExplosionPenaltyEnchant(LivingEntity entity) {
        return getExplosionPenaltyLevel(entity) > 0;
    }

    /**
     * Numerals cover 1 to 6, the positive range getExplosionPenaltyLevel can return; other values
     * print as digits.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V"; case 6 -> "VI";
            default -> String.valueOf(level);
        };
    }

    // 判断是否为爆炸伤害
    private static boolean isExplosionDamage(DamageSource source) {
        // A source matching any of the three listed damage types counts. Otherwise the message id
        // is checked for explosion in any letter case.
        if (source == null) return false;
        
        // 检查伤害类型
        if (source.m_276093_(DamageTypes.f_268565_) ||
            source.m_276093_(DamageTypes.f_268448_) ||
            source.m_276093_(DamageTypes.f_268684_)) {
            return true;
        }
        
        // 检查伤害消息ID
        String msgId = source.m_19385_();
        if (msgId != null && msgId.toLowerCase().contains("explosion")) {
            return true;
        }
        
        return false;
    }

    // 应用额外爆炸伤害
    private static void applyExplosionDamage(LivingHurtEvent event, Player player, float extraDamage, DamageSource originalSource) {
        // A null player or a zero or negative bonus does nothing.
        if (player == null || extraDamage <= 0) return;

        UUID playerId = player.m_20148_();
        // Second guard besides the one in onLivingHurt, for a call made while this player's bonus
        // is already being applied.
        if (PROCESSING_ENTITIES.contains(playerId)) return;

        // The id is added before the extra damage so that a hurt event raised meanwhile is ignored
        // by onLivingHurt.
        PROCESSING_ENTITIES.add(playerId);
        // The finally block removes the id even if the effects or message throw, so onLivingHurt
        // does not go on ignoring the player.
        try {
            // 造成爆炸伤害
            event.setAmount(event.getAmount() + extraDamage);

            // 生成爆炸粒子
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnExplosionParticles(serverLevel, player);
            }

            // 播放音效
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_,
                    SoundSource.PLAYERS, Config.SOUND_VOLUME,
                    Config.SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.SOUND_PITCH_MAX - Config.SOUND_PITCH_MIN));

            // 记录数据
            PlayerData data = getPlayerData(player);
            // The cast truncates, so 7.8 adds 7 and the total can trail the damage actually added.
            data.totalDamageDealt += (int) extraDamage;

            // The unrounded float is passed and shown with one decimal by the %.1f template.
            sendMessage(player, "damage", extraDamage);

        } finally {
            PROCESSING_ENTITIES.remove(playerId);
        }
    }

    // 生成爆炸粒子效果
    private static void spawnExplosionParticles(ServerLevel level, Player player) {
        // A new Random per call, separate from the shared RANDOM used for the sound pitch.
        Random rand = new Random();

        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            // Positions spread ±0.75 horizontally and 0.5 to 1.5 above the player's y.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            float red = 0.8f + rand.nextFloat() * 0.2f;
            float green = 0.2f + rand.nextFloat() * 0.3f;
            float blue = 0.0f + rand.nextFloat() * 0.1f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }

        // 爆炸核心
        for (int i = 0; i < 5; i++) {
            // Five more particles of a second type in a tighter ±0.25 box, 0.5 to 1.0 above y.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.5;
            level.m_8767_(ParticleTypes.f_123759_, x, y, z, 1, 0, 0.1, 0, 0.01);
        }
    }

    // 核心事件处理 - 监听玩家受伤
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        try {
            // Returns on a null event or entity, and when m_5776_ on the entity's level is true.
            if (event == null || event.getEntity() == null || event.getEntity().m_9236_().m_5776_()) return;

            LivingEntity target = event.getEntity();
            // Only players are punished; other entities wearing the enchantment are ignored here.
            if (!(target instanceof Player player)) return;

            // 防递归
            UUID playerId = player.m_20148_();
            // The id is in PROCESSING_ENTITIES while applyExplosionDamage runs, so a nested hurt
            // event for the same player returns here instead of punishing again without end.
            if (PROCESSING_ENTITIES.contains(playerId)) return;

            DamageSource source = event.getSource();
            if (source == null) return;

            // 检查是否为爆炸伤害
            if (!isExplosionDamage(source)) return;

            // 检查附魔
            int level = getExplosionPenaltyLevel(player);
            if (level <= 0) return;

            PlayerData data = getPlayerData(player);

            // 检查冷却
            long currentTick = player.m_9236_().m_46467_();
            // Example: with the last punishment at tick 100, a hit at tick 105 gives 5 < 10 and is
            // skipped, while one at tick 110 applies. Before any punishment the comparison is
            // against 0.
            if (currentTick - data.lastPunishTick < Config.COOLDOWN_TICKS) return;

            // 首次警告
            if (!data.hasWarned) {
                // The activated notice goes out once, until onEquipmentChange or reset clears
                // hasWarned.
                sendSystemMessage(player, "activated");
                data.hasWarned = true;
                data.currentLevel = level;
            }

            // 计算额外伤害
            float extraDamage = level * Config.DAMAGE_PER_LEVEL;
            
            // 特定爆炸类型增加额外伤害
            if (source.m_276093_(DamageTypes.f_268448_)) {
                // Example: level 3 gives 3 × 2.0 = 6.0, raised to 7.8 for this type; the else
                // makes the two multipliers exclusive.
                extraDamage *= 1.3f; // +30%
            } else if (source.m_276093_(DamageTypes.f_268684_)) {
                // Level 3 here gives 6.0 × 1.2 = 7.2.
                extraDamage *= 1.2f; // +20%
            }

            // 应用额外伤害
            if (extraDamage > 0) {
                // The event itself is passed, so the bonus is added to this hurt's amount rather
                // than dealt as a separate hit.
                applyExplosionDamage(event, player, extraDamage, source);
                // The cooldown restarts only after a bonus was applied, so filtered hits don't
                // extend it.
                data.lastPunishTick = currentTick;
            }

        } catch (Exception e) {
            // 静默处理异常
        }
    }

    // 监听装备变化
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;

            int level = getExplosionPenaltyLevel(player);
            PlayerData data = getPlayerData(player);

            // Any equipment change while the enchantment is still worn clears hasWarned, so the
            // next punished hit sends the activated notice again.
            if (level > 0) {
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                // The deactivated notice goes only to players who got the activated one.
                if (data.hasWarned) {
                    sendSystemMessage(player, "deactivated");
                }
                // This also clears totalDamageDealt, so getTotalDamageDealt starts over once the
                // last enchanted piece is removed.
                data.reset();
            }
        }
    }

    // 监听玩家登出
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            UUID uuid = event.getEntity().m_20148_();
            // Both maps are cleared so no state or stuck guard carries over to the next login.
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }

    // 公共API
    public static boolean hasEnchant(Entity entity) {
        // The public reads recompute the level from the current armor rather than from PlayerData.
        return entity instanceof LivingEntity living && hasExplosionPenaltyEnchant(living);
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getExplosionPenaltyLevel(living) : 0;
    }

    public static float getExtraDamage(Entity entity) {
        int level = getCurrentLevel(entity);
        // Base bonus only, without the per-type multipliers applied in onLivingHurt.
        return level > 0 ? level * Config.DAMAGE_PER_LEVEL : 0;
    }

    public static int getTotalDamageDealt(Entity entity) {
        if (entity == null) return 0;
        // Uses get rather than getPlayerData, so an unseen entity returns 0 without creating an
        // entry.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDamageDealt : 0;
    }

    public static boolean isExplosionDamageType(DamageSource source) {
        return isExplosionDamage(source);
    }

    /**
     * Same clearing as on logout, for callers outside the event handlers.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            UUID uuid = entity.m_20148_();
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }

    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed Chinese string that does not come from MESSAGES.
        if (player == null) return "无数据";
        
        int level = getExplosionPenaltyLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // A player wearing the enchantment with no entry yet, created by a punishment or an
        // equipment change, is reported as not equipped.
        if (data == null) return "§7" + getMessage("status_no_enchant");
        
        float damage = level * Config.DAMAGE_PER_LEVEL;
        int total = data.totalDamageDealt;
        // Only the active text can occur here, since players without the enchantment returned
        // earlier.
        String status = getMessage("status_active");
        
        // Five lines joined by newlines; the damage line shows the base bonus, not the multiplied
        // one.
        return String.format("%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", getRomanLevel(level)),
            getMessage("status_damage", damage),
            getMessage("status_total", total),
            getMessage("status_status", status)
        );
    }

    public static void execute(Entity entity) {
    }

    public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity) {
    }
}
