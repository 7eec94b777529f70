/*
 * Reacts to shield blocks on the server. When a player blocks with a shield carrying the Quenched
 * Shield enchantment, it sets the damage source's living attacker on fire, scatters particles in a
 * disc around the player and plays a sound. The enchantment level selects the cooldown, the
 * particle radius and the burn length from the Config rows, and any level above 3 uses the level
 * IV row. Two UUID-keyed maps, shared across calls, hold each player's last trigger time and
 * trigger count. The logout handler drops both entries, and getTriggerCount reads the count.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 淬火之盾附魔：盾牌格挡时点燃攻击者并释放火焰粒子
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class QuenchedShield {

    // ===================== 核心配置 =====================
    private static final class Config {
        static final float RANGE_I = 2.0f;
        static final float RANGE_II = 2.5f;
        static final float RANGE_III = 3.0f;
        static final float RANGE_IV = 3.5f;
        /**
         * Burn lengths are in seconds. onShieldBlock multiplies them by 20 into ticks and divides
         * back into whole seconds when igniting, so level II burns for 4 seconds.
         */
        static final int BURN_SEC_I = 2;
        static final int BURN_SEC_II = 4;
        static final int BURN_SEC_III = 6;
        static final int BURN_SEC_IV = 8;
        /**
         * Cooldowns are wall-clock milliseconds compared against System.currentTimeMillis, not
         * game ticks, so they do not depend on the tick rate.
         */
        static final long COOLDOWN_I = 2000L;
        static final long COOLDOWN_II = 1800L;
        static final long COOLDOWN_III = 1600L;
        static final long COOLDOWN_IV = 1400L;
    }

    private static final RegistryObject<Enchantment> QUENCHED_SHIELD_REG =
            ElementallovesongModEnchantments.QUENCHED_SHIELD;

    /**
     * Holds the millisecond time of each player's last accepted trigger. An entry is added on the
     * first trigger and removed only on logout.
     */
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    /**
     * Running count of accepted triggers per player. merge stores 1 on the first trigger and adds
     * 1 after that.
     */
    private static final Map<UUID, Integer> TRIGGER_COUNT_MAP = new ConcurrentHashMap<>();
    /**
     * Maps a language code to a key-to-text table. getMsg falls back to en_us for an unknown
     * language and to the key itself for an unknown key.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文（zh_cn）
        Map<String, String> zh_cn = new HashMap<>();
        zh_cn.put("trigger", "§6淬火盾迸发烈焰！");
        zh_cn.put("cooldown", "§7淬火盾还在冷却！");
        MESSAGES.put("zh_cn", zh_cn);

        // 英文（en_us）
        Map<String, String> en_us = new HashMap<>();
        en_us.put("trigger", "§6Quenched Shield ignites!");
        en_us.put("cooldown", "§7Quenched Shield is on cooldown!");
        MESSAGES.put("en_us", en_us);

        // 文言文（zh_ancient）
        Map<String, String> zh_ancient = new HashMap<>();
        zh_ancient.put("trigger", "§6淬盾吐焰！");
        zh_ancient.put("cooldown", "§7淬盾尚在息火！");
        MESSAGES.put("zh_ancient", zh_ancient);
    }

    // ===================== 工具方法 =====================
    private static String getLang() {
        try {
            // Reads the language.code entry with en_us as the fallback. zh_ancient is tested
            // before the general zh prefix because it also starts with zh.
            String l = Language.m_128107_().m_118919_("language.code", "en_us");
            if (l.startsWith("zh_ancient")) return "zh_ancient";
            if (l.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us"; // 异常降级默认语言
        }
    }

    /**
     * Example: a code of zh_tw maps to zh_cn through the zh prefix, and a key missing from the
     * table comes back unchanged as the text.
     */
    private static String getMsg(String key) {
        return MESSAGES.getOrDefault(getLang(), MESSAGES.get("en_us")).getOrDefault(key, key);
    }

    // ===================== 核心触发逻辑 =====================
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onShieldBlock(ShieldBlockEvent event) {
        // Registered at HIGHEST priority, so it runs before lower-priority listeners of the same
        // event. It does not look at whether the event has been cancelled.
        if (event == null || event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return; // 仅服务端生效

        LivingEntity blocker = event.getEntity();
        if (!(blocker instanceof Player player)) return;

        // The item the player is currently using is taken as the shield. If that item is not a
        // ShieldItem, nothing happens.
        ItemStack shieldItem = player.m_21211_();
        if (!(shieldItem.m_41720_() instanceof ShieldItem)) return;
        int enchantLevel = EnchantmentHelper.m_44843_(QUENCHED_SHIELD_REG.get(), shieldItem);
        if (enchantLevel <= 0) return;

        UUID pid = player.m_20148_();
        long now = System.currentTimeMillis();

        long cdMs;
        float range;
        int burnTicks;
        // Levels 1 to 3 each pick their own row, and 4 or anything higher falls to default.
        // Example: level 2 gives a 1800 ms cooldown, a 2.5 block radius and 80 burn ticks.
        switch (enchantLevel) {
            case 1: cdMs = Config.COOLDOWN_I; range = Config.RANGE_I; burnTicks = Config.BURN_SEC_I * 20; break;
            case 2: cdMs = Config.COOLDOWN_II; range = Config.RANGE_II; burnTicks = Config.BURN_SEC_II * 20; break;
            case 3: cdMs = Config.COOLDOWN_III; range = Config.RANGE_III; burnTicks = Config.BURN_SEC_III * 20; break;
            default: cdMs = Config.COOLDOWN_IV; range = Config.RANGE_IV; burnTicks = Config.BURN_SEC_IV * 20; break;
        }

        // 冷却未结束则不触发
        Long lastFire = COOLDOWN_MAP.get(pid);
        if (lastFire != null && (now - lastFire) < cdMs) {
            return;
        }

        // Cooldown and count are recorded before the attacker is checked. A block against a source
        // with no living attacker therefore still uses up the cooldown and counts as a trigger.
        COOLDOWN_MAP.put(pid, now);
        TRIGGER_COUNT_MAP.merge(pid, 1, Integer::sum);

        // 点燃攻击者（按秒计）
        Entity attacker = event.getDamageSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            // Converts ticks back to seconds for the ignite call: 160 ticks at level IV becomes 8
            // seconds.
            livingAttacker.m_20254_(burnTicks / 20);
        }

        // Particles and sound play on every accepted trigger, whether or not an attacker was set
        // alight.
        spawnFireParticles(player, player.m_9236_(), range);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11704_, SoundSource.PLAYERS, 0.8f, 1.2f);
    }

    private static void spawnFireParticles(Player player, Level world, float range) {
        // Particles are sent only through a ServerLevel, which relays them to clients.
        if (!(world instanceof ServerLevel sl)) return;
        Random r = new Random();
        int particleCount = (int)(range * 12);
        // 在玩家周围随机圆形范围内生成火焰粒子
        for (int i = 0; i < particleCount; i++) {
            // The angle is uniform over a full turn and the distance is uniform in 0 to range, so
            // points bunch toward the centre instead of covering the disc evenly. Height runs from
            // 0.2 to 1.8 blocks above the feet.
            double angle = r.nextDouble() * Math.PI * 2d;
            double dist = r.nextDouble() * range;
            double px = player.m_20185_() + Math.cos(angle) * dist;
            double py = player.m_20186_() + 0.2d + r.nextDouble() * 1.6d;
            double pz = player.m_20189_() + Math.sin(angle) * dist;
            // Each call sends one particle with a Y spread of 0.04 and a speed of 0.02.
            sl.m_8767_(ParticleTypes.f_123744_, px, py, pz, 1, 0d, 0.04d, 0d, 0.02d);
        }
    }

    // ===================== 玩家登出清理 =====================
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent ev) {
        if (ev.getEntity() != null) {
            UUID uuid = ev.getEntity().m_20148_();
            // Clearing both maps means a returning player starts with no cooldown and a count of
            // zero.
            COOLDOWN_MAP.remove(uuid);
            TRIGGER_COUNT_MAP.remove(uuid);
        }
    }

    // ===================== 公共方法 =====================
    public static int getTriggerCount(Player player) {
        // Returns 0 for a player who has not triggered since logging in.
        return TRIGGER_COUNT_MAP.getOrDefault(player.m_20148_(), 0);
    }
}
