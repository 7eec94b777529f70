/*
 * Increases the damage players take from projectile-like sources, based on the summed
 * projectile-penalty level on their armour. onLivingHurt classifies the source with
 * isProjectileDamage, reads the capped level and applies a per-player cooldown stored in
 * PlayerData. It then passes the amount to applyProjectileDamage, which raises the event amount,
 * plays effects, adds to a running total and messages the player. PROCESSING_ENTITIES marks a
 * player while a penalty is being applied, so nested hurt events for that player are ignored.
 * onEquipmentChange and onPlayerLogout keep PLAYER_DATA in step, and the public methods report
 * from the same level and data.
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
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 弹射物伤害惩罚附魔处理逻辑（装备穿戴检测版）
 * 包含所有游戏内消息的多语言支持
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ProjectileDamagePenaltyProcedure {
    
    // 配置常量
    private static final class Config {
        /**
         * Caps the summed armour level, so four pieces at level 3 still count as 6.
         */
        static final int MAX_LEVEL = 6;                    // 最大等级（0-6级）
        /**
         * Extra damage per summed level, e.g. level 4 gives 6.0 before any type multiplier.
         */
        static final float DAMAGE_PER_LEVEL = 1.5f;        // 每级增加的伤害量
        static final int PARTICLE_COUNT = 10;              // 粒子效果数量
        static final float SOUND_VOLUME = 0.4f;            // 音效音量
        static final float SOUND_PITCH_MIN = 0.6f;         // 音效音调最小值
        static final float SOUND_PITCH_MAX = 0.9f;         // 音效音调最大值
        /**
         * Minimum game-time gap between penalties. A projectile hit fewer than 10 ticks after the
         * last penalty gets no extra damage.
         */
        static final long COOLDOWN_TICKS = 10;              // 连续伤害冷却时间（游戏刻）
    }
    
    // 存储弹射伤害惩罚附魔注册对象的私有静态常量
    private static final RegistryObject<Enchantment> PROJECTILE_DAMAGE_PENALTY_ENCHANT = ElementallovesongModEnchantments.PROJECTILE_DAMAGE_PENALTY;
    
    // 盔甲槽位列表
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET
    );
    
    // 存储玩家数据
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    
    // 防止递归调用和无限循环的标记
    private static final Set<UUID> PROCESSING_ENTITIES = Collections.newSetFromMap(new ConcurrentHashMap<>());
    
    // 随机数生成器
    private static final Random RANDOM = new Random();
    
    // 玩家数据类
    private static class PlayerData {
        /**
         * Set when the activation notice is sent on the first penalised hit. onEquipmentChange
         * clears it while the enchantment is present, so each equipment change re-arms the notice.
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        /**
         * Each extra amount is truncated to int before it is added, so 7.2 adds 7 and 4.5 adds 4.
         */
        int totalDamageDealt = 0;
        /**
         * Starts at 0, so the first penalty is skipped only while game time is still under 10
         * ticks.
         */
        long lastPunishTick = 0;
        
        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalDamageDealt = 0;
            lastPunishTick = 0;
        }
    }
    
    // 多语言消息映射
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§e✦ 弹射物伤害惩罚附魔已激活！承受弹射物伤害时将额外增加！");
        zh.put("damage", "§e✦ 弹射物伤害惩罚！额外受到 §e+%.1f §e点弹射物伤害！");
        zh.put("deactivated", "§7✦ 弹射物伤害惩罚附魔已失效");
        zh.put("status_title", "§8§l═══ §e🏹§8§l 弹射物伤害惩罚 §e🏹§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7额外伤害: §e+%.1f§7点");
        zh.put("status_total", "§7总额外伤害: §e%d§7点");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备弹射物伤害惩罚附魔");
        MESSAGES.put("zh_cn", zh);
        
        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§e✦ Projectile Damage Penalty activated! Projectile damage will be increased!");
        en.put("damage", "§e✦ Projectile Damage Penalty! §e+%.1f §eextra projectile damage!");
        en.put("deactivated", "§7✦ Projectile Damage Penalty deactivated");
        en.put("status_title", "§8§l═══ §e🏹§8§l Projectile Damage Penalty §e🏹§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Extra Damage: §e+%.1f");
        en.put("status_total", "§7Total Extra Damage: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Projectile Damage Penalty enchantment equipped");
        MESSAGES.put("en_us", en);
        
        // 文言（古风）
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§e✦ 弹射伤罚咒已启！受弹射伤时将额外增加！");
        ancient.put("damage", "§e✦ 弹射伤罚！额外受 §e+%.1f §e点弹射伤！");
        ancient.put("deactivated", "§7✦ 弹射伤罚咒已失");
        ancient.put("status_title", "§8§l═══ §e🏹§8§l 弹射伤罚咒 §e🏹§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7额外伤: §e+%.1f§7点");
        ancient.put("status_total", "§7总额外伤: §e%d§7点");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装弹射伤罚咒");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    // 获取当前语言
    private static String getLanguage() {
        try {
            // Uses the same mapping as the other procedure: zh_ancient prefixes map to zh_ancient,
            // other zh codes to zh_cn, and everything else or any exception to en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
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
    
    // 获取消息
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // A template whose placeholders do not match args is returned unformatted instead of
        // throwing out of the handler.
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }
    
    // 发送消息
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities get nothing. This per-hit text goes through m_5661_ with the flag
        // true, while activation and deactivation notices use sendSystemMessage.
        if (entity instanceof Player) {
            ((Player) entity).m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    // 发送系统消息
    private static void sendSystemMessage(Player player, String key, Object... args) {
        // Skipped for a null player and when m_5776_ is true on the player's level.
        if (player != null && !player.m_9236_().m_5776_()) {
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }
    
    // 获取或创建玩家数据
    private static PlayerData getPlayerData(Player player) {
        // Creates the entry on first use, so callers of this method never receive null.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
    }
    
    // 获取装备上弹射物伤害惩罚附魔的总等级
    private static int getProjectilePenaltyLevel(LivingEntity entity) {
        if (entity == null) return 0;
        
        if (PROJECTILE_DAMAGE_PENALTY_ENCHANT == null || !PROJECTILE_DAMAGE_PENALTY_ENCHANT.isPresent()) {
            return 0;
        }
        
        Enchantment enchantment = PROJECTILE_DAMAGE_PENALTY_ENCHANT.get();
        if (enchantment == null) return 0;
        
        int totalLevel = 0;
        
        // All four armour slots are summed before the cap, so the enchantment can be split across
        // pieces.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = entity.m_6844_(slot);
            int level = EnchantmentHelper.m_44843_(enchantment, armor);
            totalLevel += level;
        }
        
        return Math.min(totalLevel, Config.MAX_LEVEL);
    }
    
    // 检查装备上是否有弹射物伤害惩罚附魔
    private static boolean hasProjectilePenaltyEnchant(LivingEntity entity) {
        return getProjectilePenaltyLevel(entity) > 0;
    }
    
    // 获取等级罗马数字
    private static String getRomanLevel(int level) {
        return switch(level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            default -> String.valueOf(level);
        };
    }
    
    // 检查是否为弹射物伤害（基于source类型）
    private static boolean isProjectileDamage(DamageSource source) {
        if (source == null) return false;
        
        // A source matching any of these seven damage types counts at once, without the entity
        // checks below.
        if (source.m_276093_(DamageTypes.f_268739_) ||
            source.m_276093_(DamageTypes.f_268714_) ||
            source.m_276093_(DamageTypes.f_268684_) ||
            source.m_276093_(DamageTypes.f_268428_) ||
            source.m_276093_(DamageTypes.f_268641_) ||
            source.m_276093_(DamageTypes.f_268425_) ||
            source.m_276093_(DamageTypes.f_268679_)) {
            return true;
        }
        
        // Otherwise, both source entities must be present and must differ. The lower-cased type
        // text of the m_7640_ entity must contain one of the listed words, and a source with
        // either entity null is not counted.
        if (source.m_7640_() != null && source.m_7639_() != null) {
            if (source.m_7640_() != source.m_7639_()) {
                String entityType = source.m_7640_().m_6095_().toString().toLowerCase();
                // Matching is by substring, so any type text containing a listed word, such as egg
                // or potion, matches.
                if (entityType.contains("arrow") ||
                    entityType.contains("trident") ||
                    entityType.contains("fireball") ||
                    entityType.contains("snowball") ||
                    entityType.contains("egg") ||
                    entityType.contains("ender_pearl") ||
                    entityType.contains("potion") ||
                    entityType.contains("shulker_bullet") ||
                    entityType.contains("llama_spit") ||
                    entityType.contains("wind_charge")) {
                    return true;
                }
            }
        }

        return false;
    }
    
    // 给予弹射物额外伤害
    private static void applyProjectileDamage(LivingHurtEvent event, Player player, float extraDamage) {
        // Zero or negative amounts change nothing and mark nothing.
        if (player == null || extraDamage <= 0) return;
        
        UUID playerId = player.m_20148_();
        
        // A player already in the set is skipped, so a hurt event raised inside this block cannot
        // add a second penalty.
        if (PROCESSING_ENTITIES.contains(playerId)) {
            return;
        }
        
        // The finally block removes the mark even if the amount update, effects or message throw.
        PROCESSING_ENTITIES.add(playerId);
        
        try {
            event.setAmount(event.getAmount() + extraDamage);
            
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnProjectileParticles(serverLevel, player);
            }
            
            // The pitch is random between 0.6 and 0.9 on each penalty.
            player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_11686_,
                SoundSource.PLAYERS,
                Config.SOUND_VOLUME,
                Config.SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.SOUND_PITCH_MAX - Config.SOUND_PITCH_MIN)
            );
            
            PlayerData data = getPlayerData(player);
            // Uses the amount after any multiplier, so a 7.2 penalty adds 7 to the total.
            data.totalDamageDealt += (int)extraDamage;
            
            sendMessage(player, "damage", extraDamage);
        } finally {
            PROCESSING_ENTITIES.remove(playerId);
        }
    }
    
    // 生成弹射物造成伤害的粒子效果
    private static void spawnProjectileParticles(ServerLevel level, Player player) {
        // The sparkle spread is fixed here.
        Random rand = new Random();
        
        // Spawns ten particles within ±0.5 horizontally and 0.5 to 1.5 above the player's Y. The
        // three random floats, in the ranges 0.8–1.0, 0.6–1.0 and 0.0–0.1, are passed in the three
        // slots after the count.
        for (int i = 0; i < Config.PARTICLE_COUNT; ++i) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0D;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0D;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0D;
            float r = 0.8f + rand.nextFloat() * 0.2f;
            float g = 0.6f + rand.nextFloat() * 0.4f;
            float b = 0.0f + rand.nextFloat() * 0.1f;
            
            level.m_8767_(
                ParticleTypes.f_123811_,
                x, y, z,
                1,
                r, g, b,
                0.6000000238418579D
            );
        }
        
        // Three particles of a second type are packed within ±0.15 of the same area, with all
        // trailing values zero.
        for (int i = 0; i < 3; ++i) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.3D;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.3D;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.3D;
            
            level.m_8767_(
                ParticleTypes.f_123751_,
                x, y, z,
                1,
                0.0D, 0.0D, 0.0D,
                0.0D
            );
        }
    }
    
    // 监听实体受伤事件
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Any exception is swallowed by the catch at the end, and the event amount stays as it was
        // when the exception was thrown.
        try {
            if (event == null || event.getEntity() == null || event.getEntity().m_9236_().m_5776_()) return;
            
            LivingEntity target = event.getEntity();
            
            if (!(target instanceof Player)) return;
            
            Player player = (Player) target;
            UUID playerId = player.m_20148_();
            
            // This returns for a hurt event raised while a penalty is being applied.
            if (PROCESSING_ENTITIES.contains(playerId)) return;
            
            DamageSource source = event.getSource();
            
            // The cooldown is checked only after the source is projectile-like and the level is
            // positive, so other hits never block or restart it.
            if (!isProjectileDamage(source)) return;
            
            int level = getProjectilePenaltyLevel(player);
            
            if (level <= 0) return;
            
            PlayerData data = getPlayerData(player);
            long currentTick = player.m_9236_().m_46467_();
            
            // With lastPunishTick at 100, hits at ticks 101 to 109 are skipped and a hit at 110 is
            // penalised.
            if (currentTick - data.lastPunishTick < Config.COOLDOWN_TICKS) {
                return;
            }
            
            // The first penalised hit after activation or an equipment change sends the notice and
            // records the level.
            if (!data.hasWarned) {
                sendSystemMessage(player, "activated");
                data.hasWarned = true;
                data.currentLevel = level;
            }
            
            float extraDamage = level * Config.DAMAGE_PER_LEVEL;
            
            // Two of the listed types get 20% more, e.g. level 4 gives 6.0 × 1.2 = 7.2.
            if (source.m_276093_(DamageTypes.f_268684_) || 
                source.m_276093_(DamageTypes.f_268428_)) {
                extraDamage *= 1.2f;
            }
            
            if (extraDamage > 0) {
                applyProjectileDamage(event, player, extraDamage);
                // The cooldown starts only when a penalty is actually applied.
                data.lastPunishTick = currentTick;
            }
            
        } catch (Exception e) {
            // 静默处理异常
        }
    }
    
    // 监听装备更换事件
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Fires for a change in any equipment slot, not only armour, and recomputes the summed
        // level each time.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            
            int level = getProjectilePenaltyLevel(player);
            PlayerData data = getPlayerData(player);
            
            if (level > 0) {
                // Re-arms the activation notice even when the level did not change.
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                // The deactivation notice goes only to players who had received the activation
                // notice. Then all fields return to their defaults, including the running total.
                if (data.hasWarned) {
                    sendSystemMessage(player, "deactivated");
                }
                data.reset();
            }
        }
    }
    
    // 监听玩家退出事件
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes both the data and any processing mark, so a player who rejoins starts with a
        // zero total and gets the first-hit notice again.
        if (event.getEntity() != null) {
            UUID uuid = event.getEntity().m_20148_();
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }
    
    // 公共方法
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && hasProjectilePenaltyEnchant(living);
    }
    
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getProjectilePenaltyLevel(living) : 0;
    }
    
    public static float getExtraDamage(Entity entity) {
        int level = getCurrentLevel(entity);
        // Matches the base amount in onLivingHurt without the 1.2 factor, e.g. level 3 gives 4.5.
        return level > 0 ? level * Config.DAMAGE_PER_LEVEL : 0;
    }
    
    public static int getTotalDamageDealt(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDamageDealt : 0;
    }
    
    public static boolean isProjectileDamageType(DamageSource source) {
        return isProjectileDamage(source);
    }
    
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            UUID uuid = entity.m_20148_();
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }
    
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed string that does not come from the message tables.
        if (player == null) return "无数据";
        
        int level = getProjectilePenaltyLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // A player who has the enchantment but no entry yet, because neither handler has created
        // one, also gets the no-enchantment line.
        if (data == null) return "§7" + getMessage("status_no_enchant");
        
        float damage = level * Config.DAMAGE_PER_LEVEL;
        int total = data.totalDamageDealt;
        // Once both checks pass, the status line always shows the active text.
        String status = getMessage("status_active");
        
        return String.format(
            "%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", getRomanLevel(level)),
            getMessage("status_damage", damage),
            getMessage("status_total", total),
            getMessage("status_status", status)
        );
    }

    public static void execute(Entity entity) {}
}
