/*
 * Applies the Gluttony armor enchantment. On each end-phase player tick it reads the highest
 * enchantment level from the four armor slots, capped at 4. On the server it adds extra exhaustion
 * and applies low-food penalties; on the client it spawns particles and plays sounds. Attack and
 * block-break events add one-off exhaustion. Starting to eat lengthens the use duration, and
 * finishing replaces the restored food with a reduced amount and adds nausea and hunger.
 * PLAYER_DATA keeps each player's last level and shared message cooldown between ticks, and every
 * message goes through three language tables.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 暴饮暴食附魔效果程序
 * 极度高难度：饥饿消耗大幅增加，恶心效果，进食惩罚
 *  多语言支持
 *  等级限制到4级
 */
@Mod.EventBusSubscriber
public class GluttonyProcedure {

    // ========== 常量 ==========
    private static final class Config {
        //  最大等级
        static final int MAX_LEVEL = 4;

        // 基础饥饿消耗

        static final float BASE_EXHAUSTION = 0.002F;
        /**
         * Each exhaustion constant is scaled by getHungerMultiplier. At level 4, for example,
         * sprinting adds 0.04 × 6 = 0.24 per tick.
         */
        static final float MOVE_EXHAUSTION = 0.02F;
        static final float SPRINT_EXHAUSTION = 0.04F;

        //  攻击和破坏方块消耗极高
        static final float ATTACK_EXHAUSTION = 0.5F;
        /**
         * Attack and break costs are charged once per event, not per tick. At level 2 an attack
         * adds 0.5 × 2.5 = 1.25 exhaustion and a block break adds 0.15 × 2.5 = 0.375.
         */
        static final float BREAK_EXHAUSTION = 0.15F;

        // 进食惩罚：恢复的饥饿值和饱和度减少
        static final float[] FOOD_MULTIPLIERS = {0.7F, 0.5F, 0.35F, 0.20F};  // 1-4级的恢复倍率

        // 恶心效果
        static final int NAUSEA_BASE = 300;       //  15秒基础恶心
        /**
         * Nausea after eating lasts 300 + 80 × (level − 1) ticks: 300 at level 1 and 540 at level
         * 4.
         */
        static final int NAUSEA_PER_LEVEL = 80;   //  每级4秒

        //  饥饿效果
        static final int HUNGER_BASE = 300;       //  15秒饥饿加速
        /**
         * The hunger effect uses the same formula, so its length matches the fresh nausea length
         * at every level.
         */
        static final int HUNGER_PER_LEVEL = 80;   //  每级4秒

        //  惩罚效果基础时长
        static final int PENALTY_DURATION = 80;   //  4秒

        // 饥饿值阈值
        static final int LOW_HUNGER_THRESHOLD = 8;      //  饥饿8点开始惩罚
        /**
         * Thresholds are strict less-than tests on the food value. Food 7 counts as low, 3 as
         * critical and 1 as danger.
         */
        static final int CRITICAL_HUNGER_THRESHOLD = 4; //  饥饿4点开始严重惩罚
        static final int DANGER_HUNGER_THRESHOLD = 2;   //  饥饿2点危险状态

        // 食物使用速度惩罚
        static final float EAT_SPEED_MULTIPLIER = 1.3F;  // 进食时间增加30%

        // 消息冷却
        static final int CHECK_INTERVAL = 10;   //  每0.5秒检查
        /**
         * All cooldowns are in ticks and drop by one per onPlayerTick call.
         */
        static final int MESSAGE_INTERVAL = 80; //  每4秒消息
        static final int SOUND_INTERVAL = 160;  //  每8秒音效
        /**
         * This interval is tested as the player's tick count modulo 15, so it is a fixed rhythm
         * and not a per-player countdown.
         */
        static final int DAMAGE_INTERVAL = 15;  //  每0.75秒检查伤害
    }

    // ========== 多语言消息系统 ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        zh.put("activate", "§c💀 暴饮暴食附魔已激活！等级: §e%s §c💀");
        zh.put("activate_warn", "§4⚠ 你将承受无尽的饥饿与痛苦！");
        zh.put("deactivate", "§a暴饮暴食附魔效果已移除");
        // The hunger multiplier is passed as a float through %s, so it shows as 4.0, and the
        // doubled %% prints one percent sign.
        zh.put("equip_info", "§e效果：饥饿消耗×%s倍，食物恢复-%s%%，进食反胃，低饥饿惩罚");
        zh.put("nausea_new", "§6🤢 暴饮暴食让你恶心欲吐！");
        zh.put("nausea_stack", "§c🤮 恶心感加剧！你快要吐了！");
        zh.put("nausea_high", "§4💀 暴饮暴食等级过高！你的胃在剧烈痉挛！");
        zh.put("hunger_warning", "§6🍽️ 你的胃像无底洞，饥饿感疯狂蔓延！");
        zh.put("hunger_level", "§e暴饮暴食 %s级 - 饥饿正在吞噬你！");
        zh.put("hunger_damage", "§4💀 饥饿正在撕裂你的身体！");
        zh.put("hunger_critical", "§4⚠ 濒临饿死！你的生命在急速流失！");
        zh.put("hunger_penalty", "§6🥵 暴饮暴食让你虚弱到极点！举步维艰！");
        zh.put("food_waste", "§c💩 你吃下的食物几乎都被浪费了！");
        zh.put("vomit_hint", "§6🤢 你感觉胃里翻江倒海...");
        zh.put("status_title", "§8§l═══ §c💀§8§l 暴饮暴食 §c💀§8§l ═══");
        // Takes two %s arguments: the level joined with its tier name, then the bare level.
        zh.put("status_level", "§7等级: §e%s §7(%s级饥荒)");
        // %d needs integer arguments; anything else makes getMessage return the raw template.
        zh.put("status_food", "§7饱食度: §e%d §7/ §e%d");
        zh.put("status_hunger", "§7饥饿状态: %s");
        zh.put("status_hunger_normal", "§a正常");
        zh.put("status_hunger_low", "§e⚠ 饥饿");
        zh.put("status_hunger_critical", "§c⛔ 极度饥饿");
        zh.put("status_hunger_danger", "§4💀 濒死");
        zh.put("status_penalty", "§7惩罚: %s");
        zh.put("status_penalty_none", "§a无");
        zh.put("status_penalty_slow", "§c减速+虚弱");
        zh.put("status_penalty_damage", "§4持续掉血");
        zh.put("status_active", "§7状态: §c💀 已激活");
        zh.put("status_inactive", "§7状态: §a未激活");
        zh.put("status_no_enchant", "§7未装备暴饮暴食附魔");
        zh.put("level_name", "一阶·贪食");
        zh.put("level_name_2", "二阶·暴食");
        zh.put("level_name_3", "三阶·饕餮");
        zh.put("level_name_4", "四阶·饿鬼");
        // Tables are stored under the codes getLanguage returns. The three tables hold the same
        // key set, so any key found in one is found in all.
        MESSAGES.put("zh_cn", zh);

        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("activate", "§c💀 Gluttony Enchantment activated! Level: §e%s §c💀");
        en.put("activate_warn", "§4⚠ You will suffer endless hunger and pain!");
        en.put("deactivate", "§aGluttony Enchantment effect removed");
        en.put("equip_info", "§eEffects: Hunger ×%s, Food -%s%%, Nausea after eating, Low hunger penalty");
        en.put("nausea_new", "§6🤢 Gluttony makes you feel sick to your stomach!");
        en.put("nausea_stack", "§c🤮 Nausea intensifies! You're about to vomit!");
        en.put("nausea_high", "§4💀 Gluttony level too high! Your stomach is cramping violently!");
        en.put("hunger_warning", "§6🍽️ Your stomach is a bottomless pit, hunger spreads wildly!");
        en.put("hunger_level", "§eGluttony Level %s - Hunger is devouring you!");
        en.put("hunger_damage", "§4💀 Hunger is tearing your body apart!");
        en.put("hunger_critical", "§4⚠ Starving to death! Your life is draining rapidly!");
        en.put("hunger_penalty", "§6🥵 Gluttony has left you utterly weak! Every step is agony!");
        en.put("food_waste", "§c💩 The food you ate was almost entirely wasted!");
        en.put("vomit_hint", "§6🤢 You feel your stomach churning...");
        en.put("status_title", "§8§l═══ §c💀§8§l Gluttony Enchantment §c💀§8§l ═══");
        en.put("status_level", "§7Level: §e%s §7(%s Famine)");
        en.put("status_food", "§7Food: §e%d §7/ §e%d");
        en.put("status_hunger", "§7Hunger Status: %s");
        en.put("status_hunger_normal", "§aNormal");
        en.put("status_hunger_low", "§e⚠ Hungry");
        en.put("status_hunger_critical", "§c⛔ Starving");
        en.put("status_hunger_danger", "§4💀 Dying");
        en.put("status_penalty", "§7Penalty: %s");
        en.put("status_penalty_none", "§aNone");
        en.put("status_penalty_slow", "§cSlowness+Weakness");
        en.put("status_penalty_damage", "§4Health Drain");
        en.put("status_active", "§7Status: §c💀 Active");
        en.put("status_inactive", "§7Status: §aInactive");
        en.put("status_no_enchant", "§7No Gluttony enchantment equipped");
        en.put("level_name", "Tier 1·Craving");
        en.put("level_name_2", "Tier 2·Gluttony");
        en.put("level_name_3", "Tier 3·Ravenous");
        en.put("level_name_4", "Tier 4·Hungry Ghost");
        MESSAGES.put("en_us", en);

        //  文言文支持
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activate", "§c💀 暴食咒已启！等级: §e%s §c💀");
        ancient.put("activate_warn", "§4⚠ 汝将受无尽饥苦！");
        ancient.put("deactivate", "§a暴食咒已除");
        ancient.put("equip_info", "§e效：饥耗×%s，食减-%s%%，食后恶，饥罚");
        ancient.put("nausea_new", "§6🤢 暴食令汝恶心欲吐！");
        ancient.put("nausea_stack", "§c🤮 恶心加剧！将呕！");
        ancient.put("nausea_high", "§4💀 暴食过高！胃痉挛！");
        ancient.put("hunger_warning", "§6🍽️ 腹如深渊，饥不可挡！");
        ancient.put("hunger_level", "§e暴食 %s级 - 饥噬汝身！");
        ancient.put("hunger_damage", "§4💀 饥饿撕裂汝身！");
        ancient.put("hunger_critical", "§4⚠ 濒死！命将绝！");
        ancient.put("hunger_penalty", "§6🥵 暴食令汝极弱！寸步难行！");
        ancient.put("food_waste", "§c💩 所食皆废！");
        ancient.put("vomit_hint", "§6🤢 胃中翻江倒海...");
        ancient.put("status_title", "§8§l═══ §c💀§8§l 暴食咒 §c💀§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s §7(%s饥)");
        ancient.put("status_food", "§7食度: §e%d §7/ §e%d");
        ancient.put("status_hunger", "§7饥状: %s");
        ancient.put("status_hunger_normal", "§a常");
        ancient.put("status_hunger_low", "§e⚠ 饥");
        ancient.put("status_hunger_critical", "§c⛔ 极饥");
        ancient.put("status_hunger_danger", "§4💀 濒死");
        ancient.put("status_penalty", "§7罚: %s");
        ancient.put("status_penalty_none", "§a无");
        ancient.put("status_penalty_slow", "§c缓+弱");
        ancient.put("status_penalty_damage", "§4失血");
        ancient.put("status_active", "§7状态: §c💀 已启");
        ancient.put("status_inactive", "§7状态: §a未启");
        ancient.put("status_no_enchant", "§7未装暴食咒");
        ancient.put("level_name", "一阶·贪");
        ancient.put("level_name_2", "二阶·暴");
        ancient.put("level_name_3", "三阶·饕");
        ancient.put("level_name_4", "四阶·饿鬼");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * 获取当前语言环境
     */
    private static String getLanguage() {
        try {
            // Reads language.code with en_us as the fallback and maps the result onto one of the
            // three table codes.
            String lang = Language.m_128107_()
                    .m_118919_("language.code", "en_us");

            // The zh_ancient check must come before the generic "zh" prefix check, or it would map
            // to zh_cn.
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
     * 获取本地化消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // Unknown language codes fall back to the English table, and unknown keys fall back to the
        // key text itself.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        try {
            // A format failure, such as mismatched arguments, returns the raw template rather than
            // throwing into the event handler.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * 发送本地化消息给玩家
     */
    private static void sendMessage(Player player, String key, Object... args) {
        // Messages are only sent from the server side, which stops the client tick path from
        // sending duplicates.
        if (player != null && !player.m_9236_().m_5776_()) {
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }

    // ========== 玩家状态缓存 ==========
    private static class PlayerData {
        /**
         * A value of 0 means the player was not enchanted on the last tick. onPlayerTick compares
         * it with the current level to detect activation and removal.
         */
        int lastLevel = 0;
        /**
         * One cooldown is shared by every warning, so any warning holds back the others until it
         * reaches 0.
         */
        int messageCooldown = 0;
        int vomitCooldown = 0;
        boolean hasNauseaWarned = false;
        float foodWasteAccumulator = 0.0F;

        /**
         * Called when the enchantment comes off, so the next equip is announced as a fresh
         * activation from level 0.
         */
        void reset() {
            lastLevel = 0;
            messageCooldown = 0;
            vomitCooldown = 0;
            hasNauseaWarned = false;
            foodWasteAccumulator = 0.0F;
        }
    }

    /**
     * Concurrent because both client and server tick threads can touch this map. Entries are never
     * removed, so one record stays per UUID ever seen.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    private static PlayerData getPlayerData(Player player) {
        // Creates the record the first time a UUID is seen. Client and server use the same record
        // because it is keyed only by UUID.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
    }

    // ========== 附魔等级获取 ==========
    private static final EnumSet<EquipmentSlot> ARMOR_SLOTS =
            EnumSet.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    /**
     *  获取最大暴饮暴食等级，最多4级
     */
    private static int getMaxGluttonyLevel(Player player) {
        if (player == null) return 0;
        int maxLevel = 0;
        // Only the four armor slots are scanned; items held in either hand do not count.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = player.m_6844_(slot);
            int level = EnchantmentHelper.m_44843_(
                    ElementallovesongModEnchantments.GLUTTONY.get(), armor);
            if (level > maxLevel) {
                // The running maximum is stored already capped, so an enchantment level above 4 on
                // any one piece still yields 4. A later piece can only replace it when its raw
                // level exceeds the capped value.
                maxLevel = Math.min(level, Config.MAX_LEVEL);  //  限制最大4级
            }
        }
        return maxLevel;
    }

    /**
     * 获取等级名称（多语言）
     */
    private static String getLevelName(int level) {
        // Levels outside 1 to 4 return a question mark. getMaxGluttonyLevel never returns more
        // than 4.
        return switch (level) {
            case 1 -> getMessage("level_name");
            case 2 -> getMessage("level_name_2");
            case 3 -> getMessage("level_name_3");
            case 4 -> getMessage("level_name_4");
            default -> "?";
        };
    }

    // ========== 食物类型分类 ==========
    private static enum FoodTier {
        LOW,    // 低级食物：恢复惩罚更大
        MID,    // 中级食物：恢复惩罚中等
        HIGH    // 高级食物：恢复惩罚较小
    }

    /**
     * Tier is chosen by item identity: the first list gives LOW, the second MID, and every other
     * food falls through to HIGH.
     */
    private static FoodTier getFoodTier(ItemStack stack) {
        if (stack.m_150930_(Items.f_42406_) ||
                stack.m_150930_(Items.f_42619_) ||
                stack.m_150930_(Items.f_42620_) ||
                stack.m_150930_(Items.f_42732_) ||
                stack.m_150930_(Items.f_42405_) ||
                stack.m_150930_(Items.f_42674_) ||
                stack.m_150930_(Items.f_42582_) ||
                stack.m_150930_(Items.f_42580_) ||
                stack.m_150930_(Items.f_42659_) ||
                stack.m_150930_(Items.f_42486_) ||
                stack.m_150930_(Items.f_42698_) ||
                stack.m_150930_(Items.f_42530_) ||
                stack.m_150930_(Items.f_42531_) ||
                stack.m_150930_(Items.f_42583_) ||
                stack.m_150930_(Items.f_42591_) ||
                stack.m_150930_(Items.f_42730_) ||
                stack.m_150930_(Items.f_42576_)) {
            return FoodTier.LOW;
        }
        if (stack.m_150930_(Items.f_42502_) ||
                stack.m_150930_(Items.f_42572_) ||
                stack.m_150930_(Items.f_42780_) ||
                stack.m_150930_(Items.f_151079_) ||
                stack.m_150930_(Items.f_42575_) ||
                stack.m_150930_(Items.f_42687_) ||
                stack.m_150930_(Items.f_42400_) ||
                stack.m_150930_(Items.f_42699_) ||
                stack.m_150930_(Items.f_42734_) ||
                stack.m_150930_(Items.f_42410_) ||
                stack.m_150930_(Items.f_42436_)) {
            return FoodTier.MID;
        }
        return FoodTier.HIGH;
    }

    // ========== 核心惩罚系统 ==========

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is processed once per tick on each side.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null) return;

        // The level is read from armor on every tick, so a change of armor takes effect on the
        // next tick.
        int gluttonyLevel = getMaxGluttonyLevel(player);
        PlayerData data = getPlayerData(player);

        // 冷却递减
        if (data.messageCooldown > 0) data.messageCooldown--;
        if (data.vomitCooldown > 0) data.vomitCooldown--;

        // 无附魔时清理（仅在卸下附魔时清除效果）
        if (gluttonyLevel <= 0) {
            // Effects are cleared only on the tick the enchantment comes off. Unenchanted players
            // are not stripped of these effects every tick.
            if (data.lastLevel > 0) {
                clearAllEffects(player);
                data.reset();
            }
            return;
        }

        // 等级变化提示
        if (data.lastLevel != gluttonyLevel) {
            // The activation messages and the effect summary are only sent when starting from 0. A
            // level change while already enchanted just records the new level.
            if (data.lastLevel == 0) {
                sendMessage(player, "activate", gluttonyLevel + " " + getLevelName(gluttonyLevel));
                sendMessage(player, "activate_warn");

                float hungerMult = getHungerMultiplier(gluttonyLevel);
                float foodPenalty = 1.0F - getFoodMultiplier(gluttonyLevel);
                // Example: at level 3, 1 − 0.35 = 0.65, shown as 65 percent. A float rounding
                // error could truncate one lower.
                int foodPenaltyPercent = (int)(foodPenalty * 100);
                sendMessage(player, "equip_info", hungerMult, foodPenaltyPercent);
            }
            data.lastLevel = gluttonyLevel;
            data.hasNauseaWarned = false;
        }

        // 服务端逻辑
        if (!player.m_9236_().m_5776_()) {
            // Consumption runs first and sets messageCooldown when it warns. The penalty message
            // is therefore skipped on a tick when a hunger warning was just sent.
            applyHungerConsumption(player, gluttonyLevel, data);
            applyHungerPenalties(player, gluttonyLevel, data);
        }

        // 客户端特效
        if (player.m_9236_().m_5776_()) {
            spawnGluttonyParticles(player, gluttonyLevel);
            playHungerSound(player, gluttonyLevel, data);
        }
    }

    //  饥饿消耗倍率
    private static float getHungerMultiplier(int level) {
        // Level 0 or any unlisted level returns 1.0, leaving exhaustion unscaled.
        return switch (level) {
            case 1 -> 1.5F;
            case 2 -> 2.5F;
            case 3 -> 4.0F;
            case 4 -> 6.0F;
            default -> 1.0F;
        };
    }

    //  进食惩罚：恢复的饥饿值大幅减少！
    private static float getFoodMultiplier(int level) {
        // Indexes FOOD_MULTIPLIERS by level minus one, so level must be 1 to 4. Callers pass the
        // capped armor level after checking it is positive; a level of 0 or 5 here would throw
        // ArrayIndexOutOfBoundsException.
        return Config.FOOD_MULTIPLIERS[level - 1];
    }

    /**
     * 饥饿消耗系统
     */
    private static void applyHungerConsumption(Player player, int level, PlayerData data) {
        float hungerMult = getHungerMultiplier(level);

        // 基础消耗
        float exhaustion = Config.BASE_EXHAUSTION * hungerMult;

        // 移动惩罚
        if (player.f_20902_ > 0 && !player.m_20142_()) {
            // Walking forward without sprinting adds the move cost. If the player is also airborne
            // or in water, the sprint cost below is added too, so both stack.
            exhaustion += Config.MOVE_EXHAUSTION * hungerMult;
        }

        // 动作惩罚（疾跑、离地或在水中）
        if (player.m_20142_() || !player.m_20096_() || player.m_20069_()) {
            exhaustion += Config.SPRINT_EXHAUSTION * hungerMult;
        }

        // 低饥饿状态额外惩罚
        int currentFood = player.m_36324_().m_38702_();
        // The two multipliers stack: below 4 food the exhaustion is multiplied by 1.8 × 2.0 = 3.6.
        // Both use the food value read before this tick's exhaustion is added.
        if (currentFood < Config.LOW_HUNGER_THRESHOLD) {
            exhaustion *= 1.8F;
        }
        if (currentFood < Config.CRITICAL_HUNGER_THRESHOLD) {
            exhaustion *= 2.0F;
        }

        // 执行消耗
        player.m_36324_().m_38703_(exhaustion);

        // 低饥饿警告
        if (currentFood < Config.LOW_HUNGER_THRESHOLD && data.messageCooldown == 0) {
            // Below 4 food only hunger_damage is sent; from 4 to 7 two messages are sent. Either
            // case then waits 80 ticks before the next warning.
            if (currentFood < Config.CRITICAL_HUNGER_THRESHOLD) {
                // 饥饿值低于4
                sendMessage(player, "hunger_damage");
            } else {
                // 饥饿值4-7
                sendMessage(player, "hunger_warning");
                sendMessage(player, "hunger_level", level);
            }
            data.messageCooldown = Config.MESSAGE_INTERVAL;
        }
    }

    /**
     * 饥饿惩罚系统
     */
    private static void applyHungerPenalties(Player player, int level, PlayerData data) {
        int currentFood = player.m_36324_().m_38702_();
        // Slowness, weakness and mining fatigue are removed every server tick and then reapplied
        // only while food is below 8. Eating back above the threshold therefore lifts them on the
        // next tick. Any of these effects from other sources, such as potions, are also stripped
        // while the enchantment is worn.
        clearPenaltyEffects(player);

        // 低饥饿状态（饥饿度<8）：减速、虚弱、挖掘疲劳
        if (currentFood < Config.LOW_HUNGER_THRESHOLD) {
            // Duration grows with level: level 1 gives 80 × 2 = 160 ticks, and level 4 gives 80 ×
            // 5 = 400. Amplifier is level minus one, capped at 2.
            int duration = Config.PENALTY_DURATION * (level + 1);
            // Level 1 gives amplifier 0; levels 3 and 4 both give 2.
            int amp = Math.min(level - 1, 2);

            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, amp, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, amp, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, duration, amp, false, false));

            // The second food test repeats the enclosing condition. The shorter cooldown of 40
            // ticks lets this message reappear sooner than the 80-tick low-hunger warning.
            if (data.messageCooldown == 0 && currentFood < Config.LOW_HUNGER_THRESHOLD) {
                sendMessage(player, "hunger_penalty");
                data.messageCooldown = Config.MESSAGE_INTERVAL / 2;  // 加快提示频率
            }
        }

        // 极度饥饿状态（饥饿度<4）：更强减速 + 周期性掉血
        if (currentFood < Config.CRITICAL_HUNGER_THRESHOLD) {
            // This overwrites the slowness added above with a stronger one, amplifier up to 3 at
            // level 3 and 4, for 160 ticks.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 160, Math.min(level, 3), false, false));  // 减速
            // Tick-count modulo means damage fires once every 15 ticks, not on a per-player
            // cooldown. Damage is 0.5 at level 1, rising by 0.3 per level to 1.4 at level 4.
            if (player.f_19797_ % Config.DAMAGE_INTERVAL == 0) {
                float damage = 0.5F + (level - 1) * 0.3F;
                player.m_6469_(player.m_9236_().m_269111_().m_269064_(), damage);  // 掉血

                if (data.messageCooldown == 0) {
                    sendMessage(player, "hunger_critical");
                    data.messageCooldown = Config.MESSAGE_INTERVAL / 2;
                }
            }
        }

        // 濒死状态（4级且饥饿度<2）：额外掉血
        if (level == 4 && currentFood < Config.DANGER_HUNGER_THRESHOLD) {
            // 每30刻一次
            if (player.f_19797_ % 30 == 0) {
                float damage = 1.0F;
                player.m_6469_(player.m_9236_().m_269111_().m_269063_(), damage);
            }
        }
    }

    /**
     * Removes each effect by type, whatever its source or strength.
     */
    private static void clearPenaltyEffects(Player player) {
        player.m_21195_(MobEffects.f_19597_);  // 减速
        player.m_21195_(MobEffects.f_19613_);  // 虚弱
        player.m_21195_(MobEffects.f_19599_);  // 挖掘疲劳
    }

    /**
     * Also removes nausea and hunger, which come from eating, so taking the enchantment off ends
     * them at once.
     */
    private static void clearAllEffects(Player player) {
        clearPenaltyEffects(player);
        player.m_21195_(MobEffects.f_19604_);  // 恶心
        player.m_21195_(MobEffects.f_19612_);  // 饥饿
    }

    // ========== 战斗惩罚 ==========
    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        // The event can arrive on both sides, but only the server charges exhaustion.
        Player player = event.getEntity();
        int gluttonyLevel = getMaxGluttonyLevel(player);

        if (gluttonyLevel > 0 && !player.m_9236_().m_5776_()) {
            float hungerMult = getHungerMultiplier(gluttonyLevel);
            //  攻击时消耗大量饥饿
            player.m_36324_().m_38703_(Config.ATTACK_EXHAUSTION * hungerMult);
        }
    }

    @SubscribeEvent
    public static void onPlayerBreakBlock(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        int gluttonyLevel = getMaxGluttonyLevel(player);

        if (gluttonyLevel > 0 && !player.m_9236_().m_5776_()) {
            float hungerMult = getHungerMultiplier(gluttonyLevel);
            player.m_36324_().m_38703_(Config.BREAK_EXHAUSTION * hungerMult);
        }
    }

    //  进食开始：进食速度减慢 + 音效
    @SubscribeEvent
    public static void onPlayerEat(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        int gluttonyLevel = getMaxGluttonyLevel(player);
        if (gluttonyLevel <= 0) return;

        ItemStack foodStack = event.getItem();
        if (!foodStack.m_41614_()) return;

        //  进食速度减慢
        float speedPenalty = 1.0F + (gluttonyLevel - 1) * 0.1F;  // 每级增加10%时间
        // Example: at level 4 the eating duration is multiplied by 1.3 × 1.3 = 1.69, with the
        // result truncated to an int.
        event.setDuration((int)(event.getDuration() * Config.EAT_SPEED_MULTIPLIER * speedPenalty));

        // 进食音效
        player.m_9236_().m_6263_(
                null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12324_, SoundSource.PLAYERS,
                0.8F, 0.7F - (gluttonyLevel * 0.05F)  // 等级越高音调越低
        );

        //  高级暴食有概率呕吐提示
        if (gluttonyLevel >= 3 && player.f_19797_ % 100 == 0) {
            sendMessage(player, "vomit_hint");
        }
    }

    @SubscribeEvent
    public static void onPlayerEatFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        int gluttonyLevel = getMaxGluttonyLevel(player);
        if (gluttonyLevel <= 0) return;

        ItemStack foodStack = event.getItem();
        if (!foodStack.m_41614_()) return;

        //  进食后恢复量减少
        FoodProperties foodProps = foodStack.getFoodProperties(null);
        if (foodProps != null) {
            float multiplier = getFoodMultiplier(gluttonyLevel);
            int originalFood = foodProps.m_38744_();
            float originalSat = foodProps.m_38745_();

            FoodTier tier = getFoodTier(foodStack);
            float tierMult = switch (tier) {
                case LOW -> 0.8F;
                case MID -> 0.9F;
                case HIGH -> 1.0F;
            };
            // Example: at level 4 a LOW-tier food keeps 0.2 × 0.8 = 0.16 of its value.
            multiplier *= tierMult;

            // The floor of 1 means any food always restores at least one point. Saturation
            // likewise never drops below 0.1.
            int finalFood = Math.max(1, (int)(originalFood * multiplier));
            float finalSat = Math.max(0.1F, originalSat * multiplier);

            // 4级暴食额外惩罚：食物浪费
            if (gluttonyLevel == 4 && originalFood > 4) {
                // Example: at level 4 a HIGH-tier item restoring 8 gives 8 × 0.2 = 1.6, truncated
                // to 1. Halving gives 0, which the floor lifts back to 1.
                finalFood = Math.max(1, finalFood / 2);
                sendMessage(player, "food_waste");
            }

            // Setting food and saturation to zero first means the next call replaces the player's
            // food state instead of adding to it. The vanilla restore from the eaten item is
            // overwritten, so the player ends with only the reduced amounts. Example: at level 2 a
            // LOW-tier item restoring 6 gives 6 × 0.5 × 0.8 = 2.4, truncated to 2.
            player.m_36324_().m_38705_(0);
            player.m_36324_().m_38717_(0.0F);
            player.m_36324_().m_38707_(finalFood, finalSat);
        }

        // 进食后恶心与饥饿效果
        int duration = Config.NAUSEA_BASE + Config.NAUSEA_PER_LEVEL * (gluttonyLevel - 1);
        int hungerDuration = Config.HUNGER_BASE + Config.HUNGER_PER_LEVEL * (gluttonyLevel - 1);
        int nauseaAmplifier = Math.min(gluttonyLevel - 1, 2);
        // With nausea already active, the new duration is the time left plus 150 + 50 × (level −
        // 1). At level 2 with 200 ticks left this gives 400, so repeated eating keeps extending
        // nausea; the base duration is not used in this branch.
        if (player.m_21023_(MobEffects.f_19604_)) {
            // 已有恶心时叠加时长
            MobEffectInstance existing = player.m_21124_(MobEffects.f_19604_);
            if (existing != null) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_,
                        existing.m_19557_() + 150 + (gluttonyLevel - 1) * 50, nauseaAmplifier, false, true));
                sendMessage(player, "nausea_stack");
            }
        } else {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, nauseaAmplifier, false, true));
            sendMessage(player, "nausea_new");
        }

        // The hunger amplifier is the level capped at 3. This differs from nausea, which uses
        // level minus one.
        int hungerAmplifier = Math.min(gluttonyLevel, 3);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, hungerDuration, hungerAmplifier, false, true));

        // 高等级恶心/反胃
        if (gluttonyLevel >= 3) {
            sendMessage(player, "nausea_high");
        }
    }

    // ========== 客户端特效 ==========
    private static void spawnGluttonyParticles(Player player, int level) {
        // Client-side only, using the level's random source for both the chance and the position.
        Level levelObj = player.m_9236_();
        int currentFood = player.m_36324_().m_38702_();
        // The spawn chance runs from 0.2 at level 1 to 0.35 at level 4 per client tick.
        float spawnChance = 0.15F + (level * 0.05F);

        // At most one particle group is spawned per tick. Its type is picked by food band, tested
        // from the lowest band upward.
        if (levelObj.f_46441_.m_188501_() < spawnChance) {
            double x = player.m_20185_() + (levelObj.f_46441_.m_188500_() - 0.5) * 1.2;
            double y = player.m_20186_() + levelObj.f_46441_.m_188500_() * 1.5 + 0.3;
            double z = player.m_20189_() + (levelObj.f_46441_.m_188500_() - 0.5) * 1.2;

            //  濒死状态
            if (currentFood < Config.DANGER_HUNGER_THRESHOLD) {
                levelObj.m_7106_(ParticleTypes.f_123755_, x, y + 0.5, z, 0.0, 0.05, 0.0);
                levelObj.m_7106_(ParticleTypes.f_123762_, x - 0.2, y + 0.5, z + 0.2, 0.0, 0.03, 0.0);

            }
            // 极度饥饿
            else if (currentFood < Config.CRITICAL_HUNGER_THRESHOLD) {
                levelObj.m_7106_(ParticleTypes.f_123762_, x, y + 0.5, z, 0.0, 0.03, 0.0);
                if (levelObj.f_46441_.m_188501_() < 0.3F) {
                    levelObj.m_7106_(ParticleTypes.f_123792_, x, y + 0.3, z, 0.0, 0.02, 0.0);
                }
            }
            // 饥饿
            else if (currentFood < Config.LOW_HUNGER_THRESHOLD) {
                levelObj.m_7106_(ParticleTypes.f_123748_, x, y, z, 0.0, 0.02, 0.0);
            }
            // 正常状态
            else {
                levelObj.m_7106_(ParticleTypes.f_123753_, x, y, z, 0.0, 0.02, 0.0);
            }
        }

        // 4级时额外粒子
        if (level == 4 && levelObj.f_46441_.m_188501_() < 0.1F) {
            double x = player.m_20185_() + (levelObj.f_46441_.m_188500_() - 0.5) * 2.0;
            double y = player.m_20186_() + levelObj.f_46441_.m_188500_() * 2.0;
            double z = player.m_20189_() + (levelObj.f_46441_.m_188500_() - 0.5) * 2.0;
            levelObj.m_7106_(ParticleTypes.f_123745_, x, y, z, 0.0, 0.01, 0.0);
        }
    }

    private static void playHungerSound(Player player, int level, PlayerData data) {
        Level levelObj = player.m_9236_();
        int currentFood = player.m_36324_().m_38702_();

        //  饥饿音效
        if (currentFood < Config.LOW_HUNGER_THRESHOLD && levelObj.f_46441_.m_188501_() < 0.03F * level) {
            float pitch = 0.6F - (level - 1) * 0.05F;  //  音调随等级降低
            levelObj.m_6263_(
                    null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12321_, SoundSource.PLAYERS,
                    1.0F, pitch
            );

            // 饥饿提示
            if (data.messageCooldown == 0 && player.f_19797_ % Config.SOUND_INTERVAL == 0) {
                sendMessage(player, "hunger_warning");
                data.messageCooldown = Config.SOUND_INTERVAL;
            }
        }

        // 4级且极度饥饿时的额外音效
        if (level == 4 && currentFood < Config.CRITICAL_HUNGER_THRESHOLD &&
                player.f_19797_ % 40 == 0 && levelObj.f_46441_.m_188501_() < 0.3F) {
            levelObj.m_6263_(
                    null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_215762_, SoundSource.PLAYERS, 0.5F, 0.8F
            );
        }
    }

    // ========== API 接口 ==========
    public static boolean hasEnchant(Player player) {
        // Reads the level straight from armor, not from PLAYER_DATA, so it is correct even before
        // the first tick.
        return getMaxGluttonyLevel(player) > 0;
    }

    public static int getCurrentLevel(Player player) {
        return getMaxGluttonyLevel(player);
    }

    /**
     *  获取饥饿状况描述
     */
    public static String getHungerStatus(Player player) {
        // Bands the food value the same way as the penalties, without checking the enchantment.
        if (player == null) return "N/A";
        int food = player.m_36324_().m_38702_();

        if (food < Config.DANGER_HUNGER_THRESHOLD) {
            return getMessage("status_hunger_danger");
        }
        if (food < Config.CRITICAL_HUNGER_THRESHOLD) {
            return getMessage("status_hunger_critical");
        }
        if (food < Config.LOW_HUNGER_THRESHOLD) {
            return getMessage("status_hunger_low");
        }
        return getMessage("status_hunger_normal");
    }

    /**
     *  获取玩家暴饮暴食状态
     */
    public static String getPlayerStatus(Player player) {
        // A null player returns a fixed Chinese text, whatever the language.
        if (player == null) return "无数据";

        int level = getMaxGluttonyLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        int food = player.m_36324_().m_38702_();
        // Shown as a fixed 20, the vanilla food maximum.
        int maxFood = 20;
        String hungerStatus = getHungerStatus(player);
        String levelName = getLevelName(level);

        //  显示虚弱和掉血惩罚
        String penalty;
        // The danger and critical bands both show health drain, since both damage paths apply
        // below 4 food.
        if (food < Config.DANGER_HUNGER_THRESHOLD) {
            penalty = getMessage("status_penalty_damage");
        } else if (food < Config.CRITICAL_HUNGER_THRESHOLD) {
            penalty = getMessage("status_penalty_damage");
        } else if (food < Config.LOW_HUNGER_THRESHOLD) {
            penalty = getMessage("status_penalty_slow");
        } else {
            penalty = getMessage("status_penalty_none");
        }

        return String.format(
                "%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", level + " " + levelName, level),
                getMessage("status_food", food, maxFood),
                getMessage("status_hunger", hungerStatus),
                getMessage("status_penalty", penalty)
        );
    }

    /**
     * Resends only the activation message. It does not touch PLAYER_DATA, so the tick path still
     * makes its own announcement on a change from level 0.
     */
    public static void execute(Entity entity) {
        if (!(entity instanceof Player player)) return;
        int level = getMaxGluttonyLevel(player);
        if (level > 0 && !player.m_9236_().m_5776_()) {
            sendMessage(player, "activate", level + " " + getLevelName(level));
        }
    }
}
