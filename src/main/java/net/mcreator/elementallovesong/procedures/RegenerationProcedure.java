/*
 * Heals players whose armour carries the REGENERATION enchantment from
 * ElementallovesongModEnchantments, handled through Forge event subscriptions. On every 20th
 * player tick, the highest enchantment level across the four armour slots, capped at 5, selects an
 * amount from HEAL_PER_LEVEL. applyHeal adds that amount to m_21223_ without passing m_21233_,
 * then spawns particles and sometimes plays a sound or shows a message. A PlayerData entry per
 * player in PLAYER_DATA, keyed by m_20148_, records whether the "activated" message went out and
 * keeps a running heal total; equipment changes reset or re-arm it, and logout drops it. Public
 * helpers expose the level, the per-run amount, the total and a localized status text built from
 * the MESSAGES tables.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class RegenerationProcedure {

    // ==================== 配置 ====================
    private static final class Config {
        static final int TICK_INTERVAL = 20;                    // 每20刻执行一次
        static final int MAX_LEVEL = 5;
        static final int PARTICLE_COUNT = 5;
        /**
         * Indexed directly by level, so slot 0 is a placeholder and the array length must stay
         * MAX_LEVEL + 1; level 3 heals 1.5 per run and level 5 heals 3.0.
         */
        static final float[] HEAL_PER_LEVEL = {0, 0.5F, 1.0F, 1.5F, 2.0F, 3.0F};
    }

    private static final RegistryObject<Enchantment> REGENERATION_ENCHANT = ElementallovesongModEnchantments.REGENERATION;
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
    /**
     * Entries are created lazily by getPlayerData and removed only by onPlayerLogout or
     * resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    // ==================== 玩家数据记录 ====================
    private static class PlayerData {
        /**
         * True once the "activated" message has been sent for the current enchanted period;
         * onEquipmentChange clears it, so the message repeats after each armour change that keeps
         * a level above zero.
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        long lastHealTick = 0;
        /**
         * Sum of whole heal amounts only: applyHeal casts each amount to int, so 1.5 adds 1 and
         * 0.5 adds 0.
         */
        int totalHealed = 0;

        void reset() {
            hasWarned = false;
            currentLevel = 0;
            lastHealTick = 0;
            totalHealed = 0;
        }
    }

    // ==================== 多语言支持 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文 (zh_cn)
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§d✦ 再生附魔已激活！生命值将持续恢复！");
        zh.put("heal", "§d✦ 恢复 §e%.1f §d点生命值");
        zh.put("deactivated", "§7✦ 再生附魔已失效");
        zh.put("status_title", "§8§l═══ §d❤§8§l 再生 §d❤§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_heal", "§7每秒恢复: §e%.1f§7点");
        zh.put("status_total", "§7已恢复: §e%d§7点");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备再生附魔");
        MESSAGES.put("zh_cn", zh);

        // 英文 (en_us)
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§d✦ Regeneration enchantment activated! Health will continuously restore!");
        en.put("heal", "§d✦ Restored §e%.1f §dhealth");
        en.put("deactivated", "§7✦ Regeneration enchantment deactivated");
        en.put("status_title", "§8§l═══ §d❤§8§l Regeneration §d❤§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_heal", "§7Heal per Second: §e%.1f");
        en.put("status_total", "§7Total Healed: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Regeneration enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言文 (zh_ancient)
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§d✦ 再生咒已启！生命将持续恢复！");
        ancient.put("heal", "§d✦ 恢复 §e%.1f §d点生命");
        ancient.put("deactivated", "§7✦ 再生咒已失");
        ancient.put("status_title", "§8§l═══ §d❤§8§l 再生咒 §d❤§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_heal", "§7每秒恢复: §e%.1f§7点");
        ancient.put("status_total", "§7已恢复: §e%d§7点");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装备再生咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the "language.code" entry of the current Language to one of the three MESSAGES keys:
     * any code starting with zh_ancient selects that table, any other zh prefix selects zh_cn, and
     * every other code or any thrown exception falls back to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            } else {
                return "en_us";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Looks up the template in the current language's table, falling back to the en_us table for
     * an unknown language and to the key text itself for an unknown key; if String.format throws,
     * the raw template is returned, so a bad argument never aborts a heal or status call. Example:
     * "heal" with 1.5F in en_us gives "Restored 1.5 health" with its colour codes.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * Does nothing for non-player entities; unlike sendSystemMessage it checks neither null nor
     * m_5776_, and delivers through m_5661_ with true.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            String message = getMessage(key, args);
            player.m_5661_(Component.m_237113_(message), true);
        }
    }

    /**
     * Sends only when the player is non-null and m_5776_ on its m_9236_ is false, the same guard
     * used by the tick and equipment handlers.
     */
    private static void sendSystemMessage(Player player, String key, Object... args) {
        if (player != null && !player.m_9236_().m_5776_()) {
            String message = getMessage(key, args);
            player.m_213846_(Component.m_237113_(message));
        }
    }

    // ==================== 数据缓存 ====================
    private static PlayerData getPlayerData(Player player) {
        // Creates an empty record the first time a player is seen, so callers that mutate the
        // result never see null.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
    }

    /**
     * Returns 0 when the entity is null or the registry entry is absent or empty; otherwise scans
     * HEAD, CHEST, LEGS and FEET and keeps the highest level found, clamped to MAX_LEVEL, so
     * pieces never stack. Example: levels 2, 0, 7, 1 give 2, then min(7, 5) = 5.
     */
    private static int getRegenerationLevel(LivingEntity entity) {
        if (entity != null && REGENERATION_ENCHANT != null && REGENERATION_ENCHANT.isPresent()) {
            Enchantment enchantment = REGENERATION_ENCHANT.get();
            if (enchantment == null) {
                return 0;
            }

            int maxLevel = 0;
            for (EquipmentSlot slot : ARMOR_SLOTS) {
                ItemStack armor = entity.m_6844_(slot);
                int level = EnchantmentHelper.m_44843_(enchantment, armor);
                if (level > maxLevel) {
                    // The clamp keeps the result a valid HEAL_PER_LEVEL index even when an item
                    // holds a level above 5.
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
            return maxLevel;
        }
        return 0;
    }

    private static boolean hasRegenerationEnchant(LivingEntity entity) {
        return getRegenerationLevel(entity) > 0;
    }

    /**
     * Only 1 to 5 have numerals; any other value, such as 0 or 6, prints as its decimal digits.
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

    // ==================== 核心逻辑 ====================
    private static void applyHeal(Player player, int level) {
        // Rejects levels outside 1..MAX_LEVEL before they index HEAL_PER_LEVEL; the next check
        // skips everything, including particles and the total, when m_21223_ already reaches
        // m_21233_.
        if (level < 1 || level > Config.MAX_LEVEL) return;

        // 检查是否需要治疗
        if (player.m_21223_() >= player.m_21233_()) return;

        float healAmount = Config.HEAL_PER_LEVEL[level];
        // Clamped to m_21233_: at 19.0 of 20.0 with level 5 the result is 20.0, yet the total and
        // the message below still use the full 3.0.
        float newHealth = Math.min(player.m_21223_() + healAmount, player.m_21233_());
        player.m_21153_(newHealth);

        // 记录恢复总量
        PlayerData data = getPlayerData(player);
        data.totalHealed += (int) healAmount;

        // 粒子效果
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnHealParticles(serverLevel, player, level);
        }

        // 音效（低频率）
        if (RANDOM.nextFloat() < 0.3f) {
            // About 30% of heals play the sound, at volume 0.3 and a pitch drawn from 0.5 up to
            // 0.7.
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.3F, 0.5F + RANDOM.nextFloat() * 0.2F);
        }

        // 定期通知（每恢复5点或单次大量恢复）
        if ((data.totalHealed % 5 == 0 || healAmount > 2) && RANDOM.nextFloat() < 0.2f) {
            // Candidates are heals where the running total is a multiple of 5, a total still at 0
            // included, or where the amount exceeds 2, which only level 5's 3.0 does; a candidate
            // then has a 20% chance to show the amount.
            sendMessage(player, "heal", healAmount);
        }
    }

    /**
     * Spawns PARTICLE_COUNT plus twice the level particles within half a block horizontally and
     * 0.5 to 1.5 above the player's position, then one rising particle per level in a tighter box;
     * level 3 gives 11 plus 3.
     */
    private static void spawnHealParticles(ServerLevel serverLevel, Player player, int enchantLevel) {
        Random rand = new Random();
        int count = Config.PARTICLE_COUNT + (enchantLevel * 2);

        // 带颜色参数的粒子
        for (int i = 0; i < count; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            float red = 0.8f + rand.nextFloat() * 0.2f;
            float green = 0.2f + rand.nextFloat() * 0.2f;
            float blue = 0.4f + rand.nextFloat() * 0.2f;
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.6F);
        }

        // 按等级数量生成的上浮粒子
        for (int i = 0; i < enchantLevel; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.6;
            double y = player.m_20186_() + 0.8 + rand.nextDouble() * 0.4;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.6;

            serverLevel.m_8767_(ParticleTypes.f_123750_, x, y, z, 1, 0.0, 0.02, 0.0, 0.01);
        }
    }

    // ==================== 事件处理 ====================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, at the END phase, and only for players who pass the m_5776_ and
        // m_6084_ checks.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        // Limits work to ticks where f_19797_ is a multiple of TICK_INTERVAL, so at 20 a level 4
        // enchantment adds 2.0 once per 20 ticks.
        if (player.f_19797_ % Config.TICK_INTERVAL != 0) return;

        int level = getRegenerationLevel(player);
        PlayerData data = getPlayerData(player);

        // With no level the record is cleared only if the activated message had gone out, so a
        // player who never had the enchantment keeps an untouched record.
        if (level <= 0) {
            if (data.hasWarned) {
                data.reset();
            }
            return;
        }

        // 第一次获得 - 发送系统消息
        if (!data.hasWarned) {
            // Sent on the first qualifying tick, and again after any equipment change that leaves
            // a level above zero, since onEquipmentChange clears hasWarned.
            sendSystemMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }

        // 检查等级变化
        if (data.currentLevel != level) {
            data.currentLevel = level;
        }

        // applyHeal repeats this check; here it only saves the call.
        if (player.m_21223_() < player.m_21233_()) {
            applyHeal(player, level);
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Keeps PlayerData in step with armour changes: a remaining level re-arms the activated
        // message and stores the level, while losing the enchantment sends the deactivated message
        // if activation had been announced and then zeroes the record, total included.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;

            int level = getRegenerationLevel(player);
            PlayerData data = getPlayerData(player);

            if (level > 0) {
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                if (data.hasWarned) {
                    sendSystemMessage(player, "deactivated");
                }
                data.reset();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry on logout means the heal total and activation flag start over on the
        // next login.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 工具方法 ====================
    public static boolean hasEnchant(Entity entity) {
        // Non-living entities always report no enchantment and level 0.
        if (entity instanceof LivingEntity living) {
            return hasRegenerationEnchant(living);
        }
        return false;
    }

    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return getRegenerationLevel(living);
        }
        return 0;
    }

    public static float getHealPerSecond(Entity entity) {
        int level = getCurrentLevel(entity);
        // Reports the per-run amount from HEAL_PER_LEVEL for the current armour level, or 0; it
        // does not look at TICK_INTERVAL.
        return level > 0 ? Config.HEAL_PER_LEVEL[level] : 0;
    }

    public static int getTotalHealed(Entity entity) {
        if (entity == null) return 0;
        // Reads without creating an entry, so players never ticked or already logged out report 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalHealed : 0;
    }

    /**
     * Forgets the record entirely; the next tick or heal recreates it with hasWarned false, which
     * triggers a fresh activated message.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        // The null case returns fixed Chinese text regardless of language, while a missing level
        // or a missing record both return the no-enchantment line with an extra §7 prefix.
        if (player == null) return "无数据";

        int level = getRegenerationLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }

        float heal = Config.HEAL_PER_LEVEL[level];
        int total = data.totalHealed;
        String status = getMessage("status_active");

        // Five newline-separated lines; the status line always shows the active text because the
        // inactive cases returned earlier.
        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_heal", heal),
                getMessage("status_total", total),
                getMessage("status_status", status));
    }

    /**
     * Applies one heal immediately, outside the tick throttle, using the same armour level and
     * check as onPlayerTick; non-players and players already at m_21233_ are ignored.
     */
    public static void execute(Entity entity) {
        if (entity instanceof Player player) {
            int level = getRegenerationLevel(player);
            if (level > 0 && player.m_21223_() < player.m_21233_()) {
                applyHeal(player, level);
            }
        }
    }
}
