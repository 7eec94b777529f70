/*
 * Lets a player holding an item that carries the enchantment in TRACING_ARROW_REG mark one living
 * entity. Each player tick picks the visible entity closest to the look direction within range,
 * moves the mark to it subject to a short cooldown, and periodically redraws a particle ring
 * around the marked entity. State lives in four concurrent maps keyed by player UUID or entity id;
 * onPlayerTick writes them, onPlayerTick and onLivingDeath prune them, and the getters and
 * getPlayerStatus read them. Messages come from per-language template tables chosen from the
 * active language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class TracingArrowProcedure {

    /**
     * MARK_RANGE is the base range, grown by 2 per enchantment level; AIM_TOLERANCE is in radians
     * because it is compared with Math.acos output; both tick values are measured against
     * player.f_19797_.
     */
    private static final class Config {
        static final double MARK_RANGE = 30.0;
        static final double AIM_TOLERANCE = 0.12;
        static final int MARK_SWITCH_COOLDOWN = 5;
        static final int MARK_EFFECT_DURATION = 200;
    }

    private static final RegistryObject<Enchantment> TRACING_ARROW_REG = ElementallovesongModEnchantments.TRACING_ARROW;

    /**
     * Player UUID to the numeric id of the marked entity, resolved back through m_6815_ on each
     * use; ids of dead or missing entities are dropped in onPlayerTick or onLivingDeath.
     */
    public static final Map<UUID, Integer> PLAYER_MARKED_TARGET = new ConcurrentHashMap<>();
    /**
     * Level recorded on activation or switch; the presence of an entry also means the activation
     * message was already sent.
     */
    public static final Map<UUID, Integer> PLAYER_MARK_LEVEL = new ConcurrentHashMap<>();
    /**
     * Value of player.f_19797_ at the last switch, checked against MARK_SWITCH_COOLDOWN.
     */
    public static final Map<UUID, Long> PLAYER_LAST_MARK_SWITCH = new ConcurrentHashMap<>();
    /**
     * Entity id to the player.f_19797_ value when its ring was last drawn, which drives the redraw
     * after MARK_EFFECT_DURATION.
     */
    public static final Map<Integer, Long> TARGET_MARK_TIME = new ConcurrentHashMap<>();

    // 多语言消息
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§b✦ 追踪箭矢已激活！");
        zh.put("target_switched", "§e✦ 追踪目标已切换: %s");
        zh.put("status_title", "§8§l═══ §b🎯§8§l 追踪箭矢 §b🎯§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_target", "§7当前目标: %s");
        zh.put("status_none", "§7无目标");
        zh.put("status_no_enchant", "§7未装备追踪箭矢附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Tracking Arrow activated!");
        en.put("target_switched", "§e✦ Tracking target switched: %s");
        en.put("status_title", "§8§l═══ §b🎯§8§l Tracking Arrow §b🎯§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_target", "§7Current Target: %s");
        en.put("status_none", "§7No target");
        en.put("status_no_enchant", "§7No Tracking Arrow enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 追踪矢已启！");
        ancient.put("target_switched", "§e✦ 追踪目标已易: %s");
        ancient.put("status_title", "§8§l═══ §b🎯§8§l 追踪矢 §b🎯§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_target", "§7当前目标: %s");
        ancient.put("status_none", "§7无目标");
        ancient.put("status_no_enchant", "§7未装追踪矢咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Any code starting with zh_ancient selects that table, any other zh code selects zh_cn, and
     * everything else, or an exception from the lookup, selects en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // 兼容古风语言包
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            return lang.startsWith("zh") ? "zh_cn" : "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * A missing table falls back to en_us and a missing key to the key itself; if formatting
     * throws, the raw template is returned. Example: target_switched with Zombie under en_us gives
     * the template with %s replaced by Zombie.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try { return String.format(template, args); } catch (IllegalFormatException e) { return template; }
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static boolean isBowOrCrossbow(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_41720_() == Items.f_42411_ || stack.m_41720_() == Items.f_42717_;
    }

    /**
     * The first stack (m_21205_) wins when both qualify; if neither does, a fallback constant
     * stack is returned.
     */
    private static ItemStack getBow(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        if (isBowOrCrossbow(main)) return main;
        if (isBowOrCrossbow(off)) return off;
        return ItemStack.f_41583_;
    }

    /**
     * Returns 0 when the registry entry is absent or no qualifying item is held, otherwise
     * whatever EnchantmentHelper.m_44843_ reports for that stack.
     */
    private static int getTrackingLevel(Player player) {
        if (TRACING_ARROW_REG == null || !TRACING_ARROW_REG.isPresent()) return 0;
        ItemStack bow = getBow(player);
        if (bow.m_41619_()) return 0;
        return EnchantmentHelper.m_44843_(TRACING_ARROW_REG.get(), bow);
    }

    // 准星锁定：选取与视线夹角最小且可见的实体
    private static LivingEntity getCrosshairTarget(Player player, double range) {
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        AABB aabb = player.m_20191_().m_82400_(range);
        LivingEntity closest = null;
        // Starting at Double.MAX_VALUE lets the first qualifying entity win; later ones replace it
        // only with a strictly smaller angle, so ties keep the earlier entity.
        double closestAngle = Double.MAX_VALUE;

        for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, aabb)) {
            if (entity == player || !entity.m_6084_() || entity.m_5833_()) continue;
            Vec3 toEntity = entity.m_146892_().m_82546_(start);
            double dist = toEntity.m_82553_();
            // The box query reaches past range at its corners, so entities farther than range from
            // the eye point are dropped here.
            if (dist > range) continue;
            toEntity = toEntity.m_82541_();
            // Clamping the dot product to [-1, 1] keeps rounding error from making Math.acos
            // return NaN; the result is the angle in radians between the look vector and the
            // entity direction.
            double angle = Math.acos(Math.min(1.0, Math.max(-1.0, look.m_82526_(toEntity))));

            if (angle <= Config.AIM_TOLERANCE && player.m_142582_(entity)) {
                if (angle < closestAngle) {
                    closestAngle = angle;
                    closest = entity;
                }
            }
        }
        return closest;
    }

    // 标记粒子特效
    private static void spawnMarkParticles(ServerLevel serverLevel, LivingEntity target, int enchantLevel) {
        double height = target.m_20206_();
        double radius = target.m_20205_() + 0.3;
        // Example at level 3: count is 18, so points sit 20 degrees apart, rotated by 0.6 rad, on
        // a circle of radius width plus 0.3 at 30% of the height, with y wobbling by up to 0.1;
        // one extra particle sits 0.3 above the top.
        int count = 12 + enchantLevel * 2;
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count + enchantLevel * 0.2;
            double x = target.m_20185_() + Math.cos(angle) * radius;
            double z = target.m_20189_() + Math.sin(angle) * radius;
            double y = target.m_20186_() + height * 0.3 + Math.sin(angle * 2) * 0.1;
            serverLevel.m_8767_(ParticleTypes.f_175827_, x, y, z, 1, 0, 0, 0, 0);
        }
        serverLevel.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + height + 0.3, target.m_20189_(), 1, 0, 0, 0, 0);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        // No usable enchantment clears this player's target and its ring timestamp;
        // PLAYER_MARK_LEVEL is removed only when a target was stored, and PLAYER_LAST_MARK_SWITCH
        // is kept.
        int level = getTrackingLevel(player);
        if (level <= 0) {
            UUID uuid = player.m_20148_();
            Integer targetId = PLAYER_MARKED_TARGET.remove(uuid);
            if (targetId != null) {
                TARGET_MARK_TIME.remove(targetId);
                PLAYER_MARK_LEVEL.remove(uuid);
            }
            return;
        }

        UUID uuid = player.m_20148_();
        // The first enchanted tick after the level entry is gone announces activation once.
        if (!PLAYER_MARK_LEVEL.containsKey(uuid)) {
            sendMessage(player, "activated");
            PLAYER_MARK_LEVEL.put(uuid, level);
        }

        // Example: level 3 gives a range of 36.
        double range = Config.MARK_RANGE + level * 2;
        LivingEntity aimed = getCrosshairTarget(player, range);
        Integer currentTargetId = PLAYER_MARKED_TARGET.get(uuid);
        LivingEntity currentTarget = null;

        if (currentTargetId != null) {
            // A stored id that no longer resolves to a live LivingEntity clears all three entries,
            // so the next tick announces activation again.
            Entity e = player.m_9236_().m_6815_(currentTargetId);
            if (e instanceof LivingEntity && e.m_6084_()) {
                currentTarget = (LivingEntity) e;
            } else {
                PLAYER_MARKED_TARGET.remove(uuid);
                TARGET_MARK_TIME.remove(currentTargetId);
                PLAYER_MARK_LEVEL.remove(uuid);
            }
        }

        if (aimed != null) {
            Long lastSwitch = PLAYER_LAST_MARK_SWITCH.get(uuid);
            // Switching is allowed with no earlier switch, when player.f_19797_ has dropped below
            // the stored value, or after MARK_SWITCH_COOLDOWN ticks: a switch at 100 blocks ticks
            // 101 to 104 and allows 105.
            boolean canSwitch = lastSwitch == null || player.f_19797_ < lastSwitch || (player.f_19797_ - lastSwitch) >= Config.MARK_SWITCH_COOLDOWN;
            // Aiming at the entity that is already marked changes nothing, so the message and the
            // particles fire only on an actual switch.
            if (canSwitch && (currentTarget == null || currentTarget.m_19879_() != aimed.m_19879_())) {
                PLAYER_MARKED_TARGET.put(uuid, aimed.m_19879_());
                PLAYER_MARK_LEVEL.put(uuid, level);
                TARGET_MARK_TIME.put(aimed.m_19879_(), (long) player.f_19797_);
                PLAYER_LAST_MARK_SWITCH.put(uuid, (long) player.f_19797_);
                sendMessage(player, "target_switched", aimed.m_5446_().getString());
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    spawnMarkParticles(serverLevel, aimed, level);
                }
            }
        }

        // Uses the id read before any switch this tick and runs only when player.f_19797_ is a
        // multiple of 10; with a ring drawn at 1000, it is redrawn at 1210, the first multiple of
        // 10 more than 200 ticks later, and the timestamp moves to 1210.
        if (currentTargetId != null && player.f_19797_ % 10 == 0) {
            Entity e = player.m_9236_().m_6815_(currentTargetId);
            if (e instanceof LivingEntity && e.m_6084_()) {
                Long markTime = TARGET_MARK_TIME.get(currentTargetId);
                if (markTime == null || player.f_19797_ - markTime > Config.MARK_EFFECT_DURATION) {
                    TARGET_MARK_TIME.put(currentTargetId, (long) player.f_19797_);
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        // Falls back to level 1 when the level entry is missing.
                        spawnMarkParticles(serverLevel, (LivingEntity)e, PLAYER_MARK_LEVEL.getOrDefault(uuid, 1));
                    }
                }
            }
        }
    }

    // 目标死亡时清理标记
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        int deadId = dead.m_19879_();
        // Every player marking the dead entity loses the mark, but their PLAYER_MARK_LEVEL entries
        // stay, so no activation message follows.
        PLAYER_MARKED_TARGET.entrySet().removeIf(entry -> entry.getValue() == deadId);
        TARGET_MARK_TIME.remove(deadId);
    }

    // 获取锁定目标ID
    public static Integer getMarkedTargetId(Player player) {
        if (player == null) return null;
        return PLAYER_MARKED_TARGET.get(player.m_20148_());
    }

    // 获取追踪等级
    public static int getMarkedLevel(Player player) {
        if (player == null) return 0;
        return PLAYER_MARK_LEVEL.getOrDefault(player.m_20148_(), 0);
    }

    // 多语言状态显示
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed literal instead of a formatted status.
        if (player == null) return "无数据";
        int level = getTrackingLevel(player);
        // Reads the enchantment live rather than from PLAYER_MARK_LEVEL, so the level shown
        // follows the item held right now.
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        LivingEntity target = null;
        Integer id = PLAYER_MARKED_TARGET.get(player.m_20148_());
        if (id != null) {
            Entity e = player.m_9236_().m_6815_(id);
            if (e instanceof LivingEntity && e.m_6084_()) target = (LivingEntity) e;
        }
        String targetName = target != null ? target.m_5446_().getString() : getMessage("status_none");
        // Levels 1 to 5 become Roman numerals; any other value is printed as a decimal number.
        String roman = switch (level) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V"; default -> String.valueOf(level); };
        return String.format("%s\n%s\n%s", getMessage("status_title"), getMessage("status_level", roman), getMessage("status_target", targetName));
    }

    public static void execute() {}
}
