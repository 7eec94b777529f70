/*
 * Keeps one effect on server-side players in step with the world clock and their head-slot
 * enchantment. The player tick handler (throttled to every fifth game tick) and the head-slot
 * equipment-change handler both call syncBlindness. It adds a long-lived effect when the
 * enchantment is present and isNight holds, and removes it once either stops holding. The shared
 * APPLIED_BY_US set records which players got the effect from this code, so only they lose it at
 * dawn; logout clears both the effect and the entry. Each change sends a message picked from
 * MESSAGES by language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 夜盲症诅咒 (Nyctalopia Curse)
 *
 * 佩戴夜盲症附魔后，玩家每到夜晚处于失明状态。
 * 白天太阳出来后失明效果自动解除。
 *
 * 使用 MobEffect 功能（Minecraft 原版失明效果）实现。
 *
 * 检查时机：每 5 ticks 检查一次，不是每 tick。
 *
 * 实现方式：
 *   - 夜间：为装备头盔夜盲症且尚未失明的玩家添加失明效果
 *   - 白天：移除本 mod 施加的失明效果（不影响其他来源的失明效果）
 *   - 玩家退出时清除失明效果
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class NyctalopiahProcedure {

    // 目标槽位
    private static final EquipmentSlot SLOT = EquipmentSlot.HEAD;

    // 失明效果强度
    private static final int AMPLIFIER = 2;

    // 失明持续时间：使用整型上限，防止效果中途自然过期
    private static final int DURATION = Integer.MAX_VALUE;

    // 检查间隔：每 5 ticks（约 0.25 秒）检查一次世界时间与附魔状态
    private static final int CHECK_INTERVAL = 5;

    // 获取 Nyctalopia 附魔 RegistryObject
    private static final RegistryObject<Enchantment> NYCTALOPIA_ENCHANT =
            ElementallovesongModEnchantments.NYCTALOPIA;

    // 记录本 mod 施加失明效果的玩家 UUID，只移除自己施加的效果
    // ConcurrentHashMap 保证线程安全
    private static final Set<UUID> APPLIED_BY_US = ConcurrentHashMap.newKeySet();

    /** 获取附魔，防御 null（RegistryObject 未 present 时返回 null） */
    private static Enchantment getEnchant() {
        // A missing or unfilled registry entry yields null, so callers such as
        // hasNyctalopiaEnchant treat null as "no enchantment" instead of calling get() on an empty
        // entry.
        if (NYCTALOPIA_ENCHANT == null || !NYCTALOPIA_ENCHANT.isPresent()) return null;
        return NYCTALOPIA_ENCHANT.get();
    }

    /**
     * 判断玩家头盔是否装备了夜盲症附魔（二元判断）
     */
    private static boolean hasNyctalopiaEnchant(LivingEntity entity) {
        Enchantment ench = getEnchant();
        if (ench == null) return false;
        // An empty stack short-circuits the level lookup. Any level above zero counts, so level 1
        // and level 5 give the same result.
        ItemStack helmet = entity.m_6844_(SLOT);
        return !helmet.m_41619_() && EnchantmentHelper.m_44843_(ench, helmet) > 0;
    }

    /**
     * 判断世界当前是否夜间（m_46461_() = 是白天 → 夜间 = !m_46461_()）
     * 非 Level 实例时视为非夜间。
     */
    private static boolean isNight(LevelAccessor level) {
        // Only a concrete Level answers the time query; any other LevelAccessor falls through to
        // false, so no player there is ever blinded by this code.
        if (level instanceof Level l) {
            return !l.m_46461_();  // !是白天
        }
        return false;
    }

    // ============================================================
    // 🌐 本地化消息
    // ============================================================
    private static final java.util.Map<String, java.util.Map<String, String>> MESSAGES = new java.util.HashMap<>();
    static {
        // Filled once at class load: outer keys are language codes from getLangCode, inner keys
        // are the ids passed to sendMsg.
        java.util.Map<String, String> zh = new java.util.HashMap<>();
        zh.put("activated", "§c🌙 夜盲症发作！入夜失明，破晓方休！");
        zh.put("deactivated", "§a☀️ 天光大亮，夜盲解除，重见光明！");
        MESSAGES.put("zh_cn", zh);
        java.util.Map<String, String> en = new java.util.HashMap<>();
        en.put("activated", "§c🌙 Nyctalopia! Blind through the night until dawn!");
        en.put("deactivated", "§a☀️ Dawn broke — vision restored!");
        MESSAGES.put("en_us", en);
        java.util.Map<String, String> ancient = new java.util.HashMap<>();
        ancient.put("activated", "§c🌙 夜盲之咒已启！长夜盲视，俟日方解！");
        ancient.put("deactivated", "§a☀️ 天明，咒解！目明如初！");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLangCode() {
        try {
            // A missing "language.code" entry yields en_us, and any exception also yields en_us.
            // Example: "zh_tw" starts with "zh" and maps to zh_cn, while "fr_fr" maps to en_us.
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            // Unlike NightVisionProcedure, only the exact code "zh_ancient" selects the ancient table.
            if ("zh_ancient".equals(lang)) return "zh_ancient";
            else if (lang.startsWith("zh")) return "zh_cn";
            else return "en_us";
        } catch (Exception e) { return "en_us"; }
    }

    private static void sendMsg(net.minecraft.world.entity.player.Player player, String key) {
        // Two fallbacks: an unknown language uses the English table, and an unknown key is shown
        // as its raw text.
        java.util.Map<String, String> map = MESSAGES.getOrDefault(getLangCode(), MESSAGES.get("en_us"));
        player.m_5661_(
                net.minecraft.network.chat.Component.m_237113_(map.getOrDefault(key, key)),
                true
        );
    }

    // ============================================================
    // 核心逻辑：为一个玩家同步夜盲症状态
    // ============================================================

    /**
     * 根据世界时间与玩家头盔附魔，为该玩家同步失明状态。
     *
     * 逻辑：
     *   - 满足条件（夜间 && 装备夜盲症附魔）→ 添加失明效果
     *       施加前检查 hasEffect(BLINDNESS)，已有同类效果则跳过施加
     *   - 不满足条件（白天 || 未装备）→ 仅移除本 mod 施加的失明效果
     *
     * @param player 目标玩家
     */
    private static void syncBlindness(Player player) {
        // Recomputed from scratch on each call, so no "was night" state is stored; the result
        // depends only on the current helmet and clock.
        boolean shouldBlind = hasNyctalopiaEnchant(player) && isNight(player.m_9236_());
        boolean isBlind = player.m_21023_(MobEffects.f_19610_);

        // If the player already carries the effect from another source, nothing is added and the
        // UUID is not recorded, so that effect is left alone at dawn.
        if (shouldBlind && !isBlind) {
            // 夜间且装备 → 施加失明
            MobEffectInstance effect = new MobEffectInstance(
                    MobEffects.f_19610_,                    // 失明效果
                    DURATION,                              // 超长持续（防止中途过期）
                    AMPLIFIER,                             // 效果强度
                    false,                                 // ambient = false（非环境效果）
                    true                                   // visible = true（效果条显示）
            );
            // With Integer.MAX_VALUE as duration, the effect ends only through removal here, at
            // logout, or by other game means.
            player.m_7292_(effect);
            // A repeat add is harmless in a set, e.g. when the effect was cleared elsewhere and is
            // re-applied on a later check.
            APPLIED_BY_US.add(player.m_20148_());
            sendMsg(player, "activated");
        } else if (!shouldBlind && isBlind && APPLIED_BY_US.remove(player.m_20148_())) {
            // 白天或未装备但失明来自本 mod → 移除失明
            player.m_21195_(MobEffects.f_19610_);
            // Reached only when remove returned true, meaning the UUID was tracked. Dropping the
            // entry in the condition means the message is sent once per removal.
            sendMsg(player, "deactivated");
        }
    }

    // ============================================================
    // 🔒 事件处理
    // ============================================================

    /**
     * 玩家 Tick（仅服务端处理）
     *
     * 每 CHECK_INTERVAL ticks 按世界时间同步一次失明状态。
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both phases; handling only END gives one check per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Client-side worlds are skipped, so the effect and the tracking set change only on the
        // server.
        if (player == null || player.m_9236_().m_5776_()) return;

        // 防止每 tick 都检查：每 CHECK_INTERVAL ticks 检一次世界时间
        if (player.m_9236_().m_46467_() % CHECK_INTERVAL != 0) return;

        // Game time is shared within a world, so every player is checked on the same ticks: time
        // 1000 passes (1000 % 5 == 0), while 1001 to 1004 return early.
        syncBlindness(player);
    }

    /**
     * 装备变化时立即检查（玩家装备头盔/脱下头盔时）
     *
     * 无需等待 Tick 事件，装备变化即时生效。
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Other slots can't change the enchantment check. Head changes sync at once instead of
        // waiting up to four ticks for the next throttled check.
        if (event.getSlot() != SLOT) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        syncBlindness(player);
    }

    /**
     * 玩家登出时 → 清除失明效果与追踪记录
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player == null) return;
        // Removes the effect without consulting APPLIED_BY_US, then drops the tracking entry.
        player.m_21195_(MobEffects.f_19610_);
        APPLIED_BY_US.remove(player.m_20148_());  // 清除追踪记录，防止内存泄漏
    }

    // ============================================================
    // 公共 API
    // ============================================================

    /** 玩家头盔是否装备夜盲症附魔（二元判断） */
    public static boolean hasEnchant(Entity entity) {
        // Non-living entities return false before the registry is consulted.
        return entity instanceof LivingEntity living && hasNyctalopiaEnchant(living);
    }

    /** 玩家当前是否处于失明状态（不区分效果来源） */
    public static boolean isNightBlind(Entity entity) {
        // Any instance of the effect counts, whether or not APPLIED_BY_US holds the entity.
        return entity instanceof LivingEntity living && living.m_21023_(MobEffects.f_19610_);
    }

    /**
     * MCreator 触发入口（空实现）
     */
    public static void execute(LevelAccessor world, net.minecraft.world.entity.Entity entity) {
        // 状态由 onPlayerTick / onEquipmentChange / onPlayerLogout 管理
    }
}
