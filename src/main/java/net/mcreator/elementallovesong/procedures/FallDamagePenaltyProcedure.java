/*
 * Adds extra damage to a player's hurt event when the source is of type DamageTypes.f_268671_ and
 * the player's armor carries the FALL_DAMAGE_PENALTY enchantment. onLivingHurt filters the event
 * and sums the enchantment level over the four armor slots, capped at 6. It scales the bonus by
 * the player's f_19789_ value and hands it to applyFallDamage, which raises the event amount,
 * spawns particles, plays a sound and adds to a running total. Per-player state lives in
 * PLAYER_DATA keyed by UUID; onEquipmentChange rearms or clears it and onPlayerLogout drops it.
 * The public static methods read the same map and level calculation, and most player-facing text
 * comes from MESSAGES as chosen by getLanguage.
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

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class FallDamagePenaltyProcedure {

    // ===== 配置 =====
    private static final class Config {
        /**
         * Upper bound for the level summed over all four armor pieces, so a total of 7 or more
         * still counts as 6.
         */
        static final int MAX_LEVEL = 6;                 // 最高6级
        /**
         * The base bonus is level times this, e.g. level 4 gives 6.0 before the f_19789_ scaling
         * in onLivingHurt.
         */
        static final float DAMAGE_PER_LEVEL = 1.5f;     // 每级+1.5伤害
        static final int PARTICLE_COUNT = 10;           // 粒子数量
        static final float SOUND_VOLUME = 0.5f;         // 音效音量
        static final float SOUND_PITCH_MIN = 0.5f;      // 音效音调最小值
        static final float SOUND_PITCH_MAX = 0.8f;      // 音效音调最大值
        static final float FALL_DAMAGE_THRESHOLD = 0.5f;
    }

    // ===== 附魔引用 =====
    private static final RegistryObject<Enchantment> FALL_DAMAGE_PENALTY_ENCHANT = ElementallovesongModEnchantments.FALL_DAMAGE_PENALTY;
    /**
     * These are the only slots getFallPenaltyLevel sums; held items are not read, so the
     * enchantment counts only on worn armor.
     */
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    // ===== 玩家数据 =====
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Holds the UUIDs of players whose extra damage is being applied right now; both onLivingHurt
     * and applyFallDamage return early for a player found here.
     */
    private static final Set<UUID> PROCESSING_ENTITIES = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Mutable per-player record whose fields the event handlers change in place.
     */
    private static class PlayerData {
        boolean hasWarned = false;           // 是否已警告
        int currentLevel = 0;                // 当前摔落伤害惩罚等级
        int totalDamageDealt = 0;            // 总共造成的额外伤害
        long lastFallTick = 0;               // 上次摔落的游戏刻数

        /**
         * Returns every field to its initial value; onEquipmentChange calls it when the player is
         * left with no enchantment level.
         */
        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalDamageDealt = 0;
            lastFallTick = 0;
        }
    }

    // ===== 多语言支持 =====
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§b✦ 摔落伤害惩罚附魔已激活！摔落时将承受额外伤害！");
        // Templates go through String.format, so %.1f needs a float or double, %d an int and %s
        // any value; getMessage must be given arguments of matching type.
        zh.put("damage", "§b✦ 摔落伤害惩罚！额外受到 §e+%.1f §b点摔落伤害！");
        zh.put("deactivated", "§7✦ 摔落伤害惩罚附魔已失效");
        zh.put("status_title", "§8§l═══ §b💨§8§l 摔落伤害惩罚 §b💨§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7额外伤害: §e+%.1f§7点");
        zh.put("status_total", "§7总额外伤害: §e%d§7点");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备摔落伤害惩罚附魔");
        // Map keys must match the codes getLanguage returns, or getMessage falls back to English.
        MESSAGES.put("zh_cn", zh);

        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Fall Damage Penalty activated! Fall damage will be increased!");
        en.put("damage", "§b✦ Fall Damage Penalty! §e+%.1f §bextra fall damage!");
        en.put("deactivated", "§7✦ Fall Damage Penalty deactivated");
        en.put("status_title", "§8§l═══ §b💨§8§l Fall Damage Penalty §b💨§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Extra Damage: §e+%.1f");
        en.put("status_total", "§7Total Extra Damage: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Fall Damage Penalty enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 坠伤罚咒已启！坠落时将受额外伤！");
        ancient.put("damage", "§b✦ 坠伤罚！额外受 §e+%.1f §b点坠伤！");
        ancient.put("deactivated", "§7✦ 坠伤罚咒已失");
        ancient.put("status_title", "§8§l═══ §b💨§8§l 坠伤罚咒 §b💨§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7额外伤: §e+%.1f§7点");
        ancient.put("status_total", "§7总额外伤: §e%d§7点");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装坠伤罚咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ===== 工具方法 =====
    private static String getLanguage() {
        // Reads language.code through Language.m_128107_().m_118919_ with en_us as default and
        // folds it into one of the three MESSAGES keys; any exception also yields en_us.
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // This test must run before the plain zh prefix test, because zh_ancient also starts
            // with zh and would otherwise map to zh_cn.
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

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table, and a key with no entry is used as
        // its own template, so a misspelled key is shown verbatim.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        try {
            // If formatting throws, for example because an argument does not fit its placeholder,
            // the raw template is returned instead of failing the caller.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Only players receive text; any other entity passed in is ignored.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static void sendSystemMessage(Player player, String key, Object... args) {
        // Sends nothing for a null player or when m_5776_ on the player's level is true.
        if (player != null && !player.m_9236_().m_5776_()) {
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }

    private static PlayerData getPlayerData(Player player) {
        // Creates and stores an empty record on first access, so callers never get null; read-only
        // callers such as getTotalDamageDealt use PLAYER_DATA.get instead so they create nothing.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
    }

    // ===== 附魔检查 =====
    private static int getFallPenaltyLevel(LivingEntity entity) {
        if (entity == null) return 0;
        // Returns 0 while the registry object is absent or not present, so every handler does
        // nothing until the enchantment can be resolved.
        if (FALL_DAMAGE_PENALTY_ENCHANT == null || !FALL_DAMAGE_PENALTY_ENCHANT.isPresent()) return 0;

        Enchantment enchantment = FALL_DAMAGE_PENALTY_ENCHANT.get();
        if (enchantment == null) return 0;

        int totalLevel = 0;

        // 检查所有护甲槽位
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            // Levels from all worn pieces are added, e.g. a level 2 helmet and level 3 boots give
            // 5.
            ItemStack armor = entity.m_6844_(slot);
            int level = EnchantmentHelper.m_44843_(enchantment, armor);
            totalLevel += level;
        }

        // Example: two pieces at level 4 give 8, which is capped to 6.
        return Math.min(totalLevel, Config.MAX_LEVEL);
    }

    private static boolean hasFallPenaltyEnchant(LivingEntity entity) {
        return getFallPenaltyLevel(entity) > 0;
    }

    private static String getRomanLevel(int level) {
        // Levels 1 to 6 map to numerals; getFallPenaltyLevel caps at 6, so only other values fall
        // through to their decimal form.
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

    // ===== 摔落伤害检测 =====
    private static boolean isFallDamage(LivingHurtEvent event) {
        if (event == null) return false;
        // True only for a non-null source for which m_276093_ with DamageTypes.f_268671_ returns
        // true.
        return event.getSource() != null && event.getSource().m_276093_(DamageTypes.f_268671_);
    }

    // ===== 应用额外摔落伤害 =====
    private static void applyFallDamage(LivingHurtEvent event, Player player, float extraDamage) {
        // A null player or a bonus of zero or less leaves the event untouched.
        if (player == null || extraDamage <= 0) return;

        UUID playerId = player.m_20148_();
        // Re-entry guard. The id stays in this set until the finally block, so a hurt event raised
        // for this player meanwhile is not penalised again.
        if (PROCESSING_ENTITIES.contains(playerId)) return;

        // The player is marked before anything changes so that the finally block below can clear
        // the mark even if a later step throws.
        PROCESSING_ENTITIES.add(playerId);
        try {
            // 直接对玩家造成额外伤害
            event.setAmount(event.getAmount() + extraDamage);

            // 生成粒子
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // Particles need a ServerLevel; the sound below is played through the player's
                // level either way.
                spawnFallParticles(serverLevel, player);
            }

            // 音效
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11908_, SoundSource.PLAYERS,
                    Config.SOUND_VOLUME, Config.SOUND_PITCH_MIN + RANDOM.nextFloat() * 0.3f);

            // 记录数据
            PlayerData data = getPlayerData(player);
            // The bonus is truncated to whole points before it is added, so 4.5 adds 4 and 1.5
            // adds 1 to the running total.
            data.totalDamageDealt += (int)extraDamage;

            // The message shows the untruncated bonus through the %.1f placeholder, e.g. 4.5.
            sendMessage(player, "damage", extraDamage);
        } finally {
            // Clearing in finally means an exception cannot leave the player marked, which would
            // make both guards skip every later fall.
            PROCESSING_ENTITIES.remove(playerId);
        }
    }

    /**
     * Generator for the sound pitch: SOUND_PITCH_MIN plus up to 0.3 spans 0.5 to just under 0.8,
     * the range SOUND_PITCH_MAX names.
     */
    private static final Random RANDOM = new Random();

    // ===== 粒子效果 =====
    private static void spawnFallParticles(ServerLevel level, Player player) {
        // Two batches are sent to the server level: ten particles spread up to 0.5 either side
        // horizontally and 0.5 to 1.5 above the m_20186_ coordinate, then five more within 0.15
        // either side and 0.5 to 0.8 above it.
        Random rand = new Random();

        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            // 围绕玩家生成粒子
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            // 蓝色系颜色分量
            float red = 0.0f + rand.nextFloat() * 0.1f;      // 很低的红色
            float green = 0.4f + rand.nextFloat() * 0.3f;    // 中等绿色
            float blue = 0.6f + rand.nextFloat() * 0.4f;     // 高蓝色

            // 参数：粒子类型, X, Y, Z, 粒子数量, X分量, Y分量, Z分量, 速度
            level.m_8767_(ParticleTypes.f_123811_,
                    x, y, z,
                    1,                        // 每点一个粒子
                    red, green, blue,         // X, Y, Z 方向分量
                    0.6f);                    // 速度
        }

        // 小范围附加粒子
        for (int i = 0; i < 5; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.3;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.3;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.3;

            level.m_8767_(ParticleTypes.f_123798_,
                    x, y, z,
                    1,
                    0.0, 0.02, 0.0,           // X, Y, Z 方向分量
                    0.01);
        }
    }

    // ===== 事件处理 =====

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Any exception is swallowed by the outer catch, so a failure never reaches the event bus;
        // changes already made to the event stay in place.
        try {
            if (event == null) return;
            if (event.getEntity() == null) return;
            // The handler does its work only when m_5776_ on the entity's level is false.
            if (event.getEntity().m_9236_().m_5776_()) return;

            LivingEntity target = event.getEntity();
            // Only players are penalised; other living entities return here.
            if (!(target instanceof Player player)) return;

            UUID playerId = player.m_20148_();
            // Same guard as in applyFallDamage. Hurt events raised while the extra damage is applied
            // are skipped here.
            if (PROCESSING_ENTITIES.contains(playerId)) return;

            // 检查是否是摔落伤害
            if (!isFallDamage(event)) return;

            int level = getFallPenaltyLevel(player);
            // Without enchanted armor there is no bonus and no state change, and no data entry is
            // created.
            if (level <= 0) return;

            PlayerData data = getPlayerData(player);

            // The activation notice goes out on the first penalised hit after the flag was last
            // cleared, which happens on creation, on reset and on every equipment change while the
            // level is above 0.
            if (!data.hasWarned) {
                sendSystemMessage(player, "activated");
                data.hasWarned = true;
                data.currentLevel = level;
            }

            // 计算额外伤害
            float extraDamage = level * Config.DAMAGE_PER_LEVEL;

            // 根据摔落距离添加额外惩罚
            float fallDistance = player.f_19789_;
            // Example at level 2: the base is 3.0, and with f_19789_ at 13 the factor is 1 + 10 ×
            // 0.05 = 1.5, giving 4.5; values of 3 or less keep the base.
            if (fallDistance > 3.0f) {
                // 超过3格的摔落，伤害乘以摔落距离因子
                extraDamage *= (1.0f + (fallDistance - 3.0f) * 0.05f);
                // Caps the bonus at three times the base, 9.0 at level 2; the factor reaches 3
                // once f_19789_ is 43 or more.
                extraDamage = Math.min(extraDamage, level * Config.DAMAGE_PER_LEVEL * 3.0f); // 限制最大倍数
            }

            if (extraDamage > 0) {
                applyFallDamage(event, player, extraDamage);
            }
        } catch (Exception ignored) {
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Runs for a change in any slot, not only armor, and recomputes the level from the armor
        // worn at that moment.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;

            int level = getFallPenaltyLevel(player);
            UUID playerId = player.m_20148_();
            // This creates a data entry even for players who never had the enchantment.
            PlayerData data = getPlayerData(player);

            if (level > 0) {
                // 重新装备时重置警告状态
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                // 卸下装备时发送失效消息并重置数据
                if (data.hasWarned) {
                    // Only players who saw the activation notice get the deactivation notice;
                    // reset then also zeroes the running total.
                    sendSystemMessage(player, "deactivated");
                }
                data.reset();
            }
        }
    }

    // ===== 玩家退出清理 =====
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes both the stored record and any leftover processing mark, so a returning player
        // starts with fresh state.
        if (event.getEntity() != null) {
            UUID uuid = event.getEntity().m_20148_();
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }

    // ===== 公共方法 =====

    // 检查实体是否有摔落伤害惩罚附魔
    public static boolean hasEnchant(Entity entity) {
        // Non-living entities are reported as not enchanted.
        return entity instanceof LivingEntity living && hasFallPenaltyEnchant(living);
    }

    // 获取实体当前的附魔等级
    public static int getCurrentLevel(Entity entity) {
        return (entity instanceof LivingEntity living) ? getFallPenaltyLevel(living) : 0;
    }

    // 获取额外伤害值
    public static float getExtraDamage(Entity entity) {
        int level = getCurrentLevel(entity);
        // Base value only, level × 1.5 without the f_19789_ scaling or cap from onLivingHurt, e.g.
        // level 6 gives 9.0.
        return level > 0 ? level * Config.DAMAGE_PER_LEVEL : 0.0f;
    }

    // 获取总额外伤害
    public static int getTotalDamageDealt(Entity entity) {
        if (entity == null) return 0;
        // Uses get instead of getPlayerData so that a query creates no record; unknown entities
        // read as 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDamageDealt : 0;
    }

    // 判断是否是摔落伤害类型
    public static boolean isFallDamageType(DamageTypes damageType) {
        return damageType == DamageTypes.f_268671_;
    }

    // 重置玩家数据
    public static void resetPlayerData(Entity entity) {
        // Same cleanup as logout, for callers that need to clear one entity's state.
        if (entity != null) {
            UUID uuid = entity.m_20148_();
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }

    // 获取玩家状态信息
    public static String getPlayerStatus(Player player) {
        // The text for a null player is a fixed string, not one taken from MESSAGES.
        if (player == null) return "无数据";

        int level = getFallPenaltyLevel(player);
        if (level <= 0) {
            // The template already starts with a colour code, and the §7 prefix is added in front
            // of it.
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // A player can wear the enchantment yet have no record until a fall or an equipment change
        // creates one; that case shows the same no-enchantment text.
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }

        // Shows the base bonus, not the bonus scaled by f_19789_.
        float damage = level * Config.DAMAGE_PER_LEVEL;
        int total = data.totalDamageDealt;

        // Reaching this point always reports the active text, since both inactive cases returned
        // above.
        String status = getMessage("status_active");

        // Joins five localized lines with newlines: title, numeral level, base damage, running
        // total and status.
        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_damage", damage),
                getMessage("status_total", total),
                getMessage("status_status", status));
    }

    public static void execute(Entity entity) {
    }
}
