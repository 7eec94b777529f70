/*
 * Listens for LivingHurtEvent at highest priority. When the attacker holds an item with the
 * INSTANT_KILL enchantment in either hand and is off cooldown, it calls m_21153_ with 0.0f on the
 * target, plays effects, sends messages and cancels the event. Cooldown timestamps and kill counts
 * live in two static maps keyed by the attacker's UUID. isOnCooldown both reads and rearms the
 * cooldown, while getPlayerStatus reads the same maps without changing them. Message text comes
 * from per-language tables chosen from the current Language instance.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 秒杀附魔 - 实体攻击事件
 * 使用 Forge LivingHurtEvent，靠附魔等级判定，支持双持
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class InstantKillProcedure {

    // ==================== 语言文本 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        // Each language table is looked up by the same keys; a key missing from the chosen table
        // makes getMessage use the key itself as the format template.
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§c💀 秒杀！ §e%s §c被一击必杀！");
        zh.put("self_triggered", "§c💀 你发动了秒杀之力！");
        zh.put("status", "§7✦ 秒杀: %s §7| 武器: §e%s");
        zh.put("no_weapon", "§c✦ 请手持弓或弩！");
        MESSAGES.put("zh_cn", zh);
        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§c💀 Instant Kill! §e%s §cwas slain!");
        en.put("self_triggered", "§c💀 You unleashed the instant kill power!");
        en.put("status", "§7✦ Instant Kill: %s §7| Weapon: §e%s");
        en.put("no_weapon", "§c✦ Please hold a bow or crossbow!");
        MESSAGES.put("en_us", en);
        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§c💀 秒杀！ §e%s §c一击毙命！");
        ancient.put("self_triggered", "§c💀 汝发秒杀之力！");
        ancient.put("status", "§7✦ 秒杀: %s §7| 器: §e%s");
        ancient.put("no_weapon", "§c✦ 请持弓或弩！");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ==================== 配置区 ====================
    // 秒杀触发概率（100%）
    private static final double KILL_CHANCE = 1.0;
    // 冷却时间（毫秒）
    private static final long COOLDOWN_MS = 5000;
    // 是否启用音效
    private static final boolean ENABLE_SOUNDS = true;
    // 是否启用粒子效果
    private static final boolean ENABLE_PARTICLES = true;
    // 是否显示状态信息
    private static final boolean SHOW_STATUS = true;
    // 是否杀死Boss
    private static final boolean KILL_BOSSES = true;
    // ==================== 配置区结束 ====================

    private static final RegistryObject<Enchantment> INSTANT_KILL_ENCHANT = ElementallovesongModEnchantments.INSTANT_KILL;

    /**
     * Reduces whatever language.code yields to one of the three MESSAGES keys. Any value starting
     * with zh_ancient maps to zh_ancient, other zh codes such as zh_tw map to zh_cn, and
     * everything else, or any exception during the lookup, maps to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // The en_us fallback only applies if getLanguage returned a key absent from MESSAGES; a
        // missing message key is returned as its own template.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // Callers must pass one argument per %s in the template: triggered needs the target's
        // name, while self_triggered takes none. Too few arguments make String.format throw.
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities are ignored, so callers may pass any attacker or target; the fixed
        // prefix is added before the localized text.
        if (entity instanceof Player player) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§8[§c💀§8] " + getMessage(key, args)));
        }
    }

    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Unlike sendMessage, no prefix is added; onEntityAttacked sends both forms for the
            // same key, one to chat through m_213846_ and one through m_5661_ with true.
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ── 附魔检测（靠等级 > 0 判定） ──────────────────────────────────────────

    private static boolean hasInstantKillEnchantment(ItemStack stack) {
        // An item counts only when its enchantment level is above zero. The registry checks make
        // this return false instead of failing when the enchantment is not present.
        if (stack.m_41619_()) return false;
        if (INSTANT_KILL_ENCHANT == null || !INSTANT_KILL_ENCHANT.isPresent()) return false;
        var enchantment = INSTANT_KILL_ENCHANT.get();
        if (enchantment == null) return false;
        return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
    }

    // ── 冷却管理 ──────────────────────────────────────────────────────────────

    private static final Map<UUID, Long> COOLDOWN = new ConcurrentHashMap<>();
    /**
     * Per-attacker count of successful kills, incremented in onEntityAttacked and read only by
     * getPlayerStatus; entries are never removed.
     */
    private static final Map<UUID, Integer> KILL_COUNT = new ConcurrentHashMap<>(); // 记录秒杀次数

    /**
     * Checks and arms in one step. When the stored time is less than COOLDOWN_MS old, it reports
     * the remaining seconds and returns true without touching the map. Otherwise it stores the
     * current time, so a false result starts a new 5000 ms window.
     */
    private static boolean isOnCooldown(Entity entity) {
        UUID uuid = entity.m_20148_();
        long currentTime = System.currentTimeMillis();
        Long lastTime = COOLDOWN.get(uuid);
        if (lastTime != null && (currentTime - lastTime) < COOLDOWN_MS) {
            // Integer division truncates: with 10000 stored and now 12300, (15000 - 12300) / 1000
            // gives 2 seconds although 2.7 remain, and the last 999 ms show 0.
            long remaining = (lastTime + COOLDOWN_MS - currentTime) / 1000;
            if (entity instanceof Player player) {
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§c💀 秒杀冷却中: §e" + remaining + "§c秒"), true);
            }
            return true;
        }
        // Because the time is stored here, a false result already counts as a use;
        // onEntityAttacked reaches this only after the enchantment check, so unenchanted hits
        // never start a cooldown.
        COOLDOWN.put(uuid, currentTime);
        return false;
    }

    // ── 粒子效果与音效 ────────────────────────────────────────────────────────

    private static void spawnInstantKillEffects(LevelAccessor world, Entity target) {
        // The sounds are nested under this guard too, so with ENABLE_PARTICLES false or a world
        // that is not a ServerLevel, nothing plays at all.
        if (!ENABLE_PARTICLES || !(world instanceof ServerLevel serverLevel)) return;
        // 外圈环绕粒子
        for (int i = 0; i < 50; i++) {
            // Picks a random point on a circle of radius 0.5 to 2.5 around the target, 0 to 2
            // blocks above it. For example, angle π/2 and radius 1 give one block along z and no x
            // offset.
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.5 + Math.random() * 2;
            double height = Math.random() * 2;
            double x = target.m_20185_() + Math.cos(angle) * radius;
            double y = target.m_20186_() + height;
            double z = target.m_20189_() + Math.sin(angle) * radius;
            serverLevel.m_8767_(ParticleTypes.f_123797_, x, y, z, 2, 0, 0, 0, 0.1);
        }
        // 中圈粒子
        for (int i = 0; i < 15; i++) {
            double angle = Math.random() * Math.PI * 2;
            // Middle ring: radius 0.5 to 1.5, height 0.5 to 1.5 above the target.
            double radius = 0.5 + Math.random() * 1;
            double x = target.m_20185_() + Math.cos(angle) * radius;
            double y = target.m_20186_() + 0.5 + Math.random() * 1;
            double z = target.m_20189_() + Math.sin(angle) * radius;
            serverLevel.m_8767_(ParticleTypes.f_123746_, x, y, z, 1, 0, 0, 0, 0.05);
        }
        // 内圈粒子
        for (int i = 0; i < 5; i++) {
            double angle = Math.random() * Math.PI * 2;
            // Inner ring: radius 0.3 to 0.8, in the same height band as the middle ring.
            double radius = 0.3 + Math.random() * 0.5;
            double x = target.m_20185_() + Math.cos(angle) * radius;
            double y = target.m_20186_() + 0.5 + Math.random() * 1;
            double z = target.m_20189_() + Math.sin(angle) * radius;
            serverLevel.m_8767_(ParticleTypes.f_175830_, x, y, z, 5, 0, 0, 0, 0.05);
        }
        // 中心粒子
        serverLevel.m_8767_(ParticleTypes.f_123812_,
            target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
            1, 0, 0, 0, 0);
        if (ENABLE_SOUNDS) {
            serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0f, 0.5f);
            serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12089_, SoundSource.PLAYERS, 0.8f, 0.6f);
        }
    }

    // ── 核心：LivingHurtEvent ─────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityAttacked(LivingHurtEvent event) {
        // A null event or entity, or an event already canceled by an earlier listener, ends the
        // handler with no effect.
        if (event == null || event.getEntity() == null) return;
        if (event.isCanceled()) return;

        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();

        // 只处理服务端
        if (target.m_9236_().m_5776_()) return;

        // 跳过已死亡的目标
        if (target.m_21224_()) return;

        // Only the entity returned by m_7639_ is considered, and it must be a LivingEntity because
        // both held items are read from it.
        Entity attacker = source.m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;

        // 检测双持附魔
        ItemStack mainHand = livingAttacker.m_21205_();
        ItemStack offHand = livingAttacker.m_21206_();
        boolean hasMain = hasInstantKillEnchantment(mainHand);
        boolean hasOff = hasInstantKillEnchantment(offHand);
        // Either hand qualifies, so an enchanted off-hand item triggers even when the main hand
        // holds something else.
        if (!hasMain && !hasOff) return;

        // 冷却检测
        if (isOnCooldown(livingAttacker)) return;

        // 💀 执行秒杀！
            target.m_21153_(0.0f);

            // 粒子效果与音效
            spawnInstantKillEffects(target.m_9236_(), target);

            // 📊 统计和消息（每次秒杀都显示）
            UUID attackerId = attacker.m_20148_();
            // getOrDefault starts a new attacker at 0, so the first kill stores 1.
            KILL_COUNT.put(attackerId, KILL_COUNT.getOrDefault(attackerId, 0) + 1);
            if (SHOW_STATUS) {
                if (attacker instanceof Player player) {
                    sendMessage(player, "triggered", target.m_5446_().getString());
                    sendActionBar(player, "triggered", target.m_5446_().getString());
                }
                if (target instanceof Player targetPlayer) {
                    sendMessage(targetPlayer, "self_triggered");
                }
            }

            // 阻止原版伤害
            event.setCanceled(true);
    }

    /**
     * Builds a multi-line report without changing any state. It recomputes the cooldown from
     * COOLDOWN rather than calling isOnCooldown, which would arm a new window. With both hands
     * enchanted, the main hand is reported.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        boolean hasMain = hasInstantKillEnchantment(mainHand);
        boolean hasOff = hasInstantKillEnchantment(offHand);
        if (!hasMain && !hasOff) return "§7未装备秒杀武器";

        UUID id = player.m_20148_();
        int kills = KILL_COUNT.getOrDefault(id, 0);
        // containsKey is checked first because COOLDOWN.get returns null for a player who has
        // never triggered a kill.
        boolean onCooldown = COOLDOWN.containsKey(id) && (System.currentTimeMillis() - COOLDOWN.get(id)) < COOLDOWN_MS;
        String weapon = hasMain ? "§b主手" : "§b副手";
        long remaining = onCooldown ? (COOLDOWN.get(id) + COOLDOWN_MS - System.currentTimeMillis()) / 1000 : 0;

        // COOLDOWN_MS / 1000.0 renders as 5.0 through %.1f, and %% prints a literal percent sign.
        return String.format(
            "§8§l═══ §c💀§8§l 秒杀 §c💀§8§l ═══\n" +
            "§7附魔: §c秒杀 (无等级)\n" +
            "§7持有: %s\n" +
            "§7触发概率: §c100%%\n" +
            "§7冷却时间: §e%.1f§7秒\n" +
            "§7状态: %s\n" +
            "§7已秒杀: §c%d\n" +
            "§7目标: §c全部生物（包括Boss！）",
            weapon, COOLDOWN_MS / 1000.0, onCooldown ? "§c冷却中 (" + remaining + "秒)" : "§a就绪", kills
        );
    }

    // ── 空入口 ────────────────────────────────────────────────────────────────

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // 逻辑在 LivingHurtEvent 中处理
    }
}
