/*
 * Reacts to a shield block by a player whose held shield carries the exploding-shield enchantment.
 * onShieldBlock reads the enchantment level and checks a per-player cooldown, then calls
 * triggerExplosion. Only when that call succeeds does it count the trigger, send a localized
 * action-bar message, spawn particles, play a sound, and push back and slow a living attacker. The
 * strength values come from the level through the Config lookups. Two concurrent maps keyed by
 * player UUID hold the last trigger time and a trigger count; onLogout clears both, and
 * getTriggerCount reads the count.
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
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ExplodinProcedure {

    /**
     * Tuning table indexed by enchantment level; higher levels widen the radius, lengthen the stun
     * and shorten the cooldown.
     */
    private static final class Config {
        // 爆炸半径
        static final float RADIUS_I   = 2.0F;
        static final float RADIUS_II  = 3.5F;
        static final float RADIUS_III = 5.0F;

        // 伤害
        static final float DAMAGE_I   = 3.0F;
        static final float DAMAGE_II  = 6.0F;
        static final float DAMAGE_III = 10.0F;

        // 眩晕时间（tick）
        static final int STUN_I   = 20;
        static final int STUN_II  = 40;
        static final int STUN_III = 60;

        // 冷却时间（毫秒）
        static final long COOLDOWN_I   = 4000L;
        static final long COOLDOWN_II  = 3500L;
        static final long COOLDOWN_III = 2500L;
    }

    /**
     * Level 1 and level 2 map to their own entries, and every other value maps to the level III
     * entry, so a level 5 shield still gets a radius of 5.0; callers only pass levels above zero.
     */
    private static float getRadius(int lvl) {
        return lvl == 1 ? Config.RADIUS_I : lvl == 2 ? Config.RADIUS_II : Config.RADIUS_III;
    }

    private static float getDamage(int lvl) {
        return lvl == 1 ? Config.DAMAGE_I : lvl == 2 ? Config.DAMAGE_II : Config.DAMAGE_III;
    }

    private static int getStunDuration(int lvl) {
        return lvl == 1 ? Config.STUN_I : lvl == 2 ? Config.STUN_II : Config.STUN_III;
    }

    private static long getCooldown(int lvl) {
        return lvl == 1 ? Config.COOLDOWN_I : lvl == 2 ? Config.COOLDOWN_II : Config.COOLDOWN_III;
    }

    private static final RegistryObject<Enchantment> EXPLODING_SHIELD_REG = ElementallovesongModEnchantments.EXPLODING_SHIELD;
    /**
     * Last trigger time per player in milliseconds from System.currentTimeMillis; both maps are
     * static and shared by every handler call and by getTriggerCount.
     */
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> TRIGGER_COUNT_MAP = new ConcurrentHashMap<>();

    // ================== 多语言支持 ==================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        // Each language table holds the same three keys; "triggered" and "cooldown" take one
        // integer through %d.
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§c💥 爆炸盾牌触发！等级 §e%d");
        zh.put("cooldown", "§e✦ 爆炸盾牌冷却中: §e%d§7秒");
        zh.put("no_enchant", "§7你的盾牌上没有爆炸附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§c💥 Exploding Shield triggered! Level §e%d");
        en.put("cooldown", "§e✦ Exploding Shield cooldown: §e%d§7s");
        en.put("no_enchant", "§7Your shield does not have Exploding enchantment");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§c💥 爆盾发！等级 §e%d");
        ancient.put("cooldown", "§e✦ 爆盾冷却: §e%d§7息");
        ancient.put("no_enchant", "§7盾无爆咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // 获取语言，出错时回退到英文
    private static String getLang() {
        try {
            String l = Language.m_128107_().m_118919_("language.code", "en_us");
            // Checked before the generic zh prefix, since zh_ancient also starts with zh and would
            // otherwise map to zh_cn.
            if (l.startsWith("zh_ancient")) return "zh_ancient";
            return l.startsWith("zh") ? "zh_cn" : "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String msg(String k, Object... a) {
        // An unknown language code falls back to the English table, and a missing key is formatted
        // as the key text itself, so a typo shows the key instead of throwing.
        Map<String, String> m = MESSAGES.getOrDefault(getLang(), MESSAGES.get("en_us"));
        return String.format(m.getOrDefault(k, k), a);
    }

    private static void send(Entity e, String k, Object... a) {
        if (e instanceof Player p) p.m_5661_(Component.m_237113_(msg(k, a)), true);
    }

    private static int getEnchantLevel(Player player) {
        // Returns 0 whenever the enchantment is not registered or no shield is held, which
        // onShieldBlock treats as no effect.
        if (EXPLODING_SHIELD_REG == null || !EXPLODING_SHIELD_REG.isPresent()) return 0;
        Enchantment enc = EXPLODING_SHIELD_REG.get();
        if (enc == null) return 0;
        ItemStack shield = getBlockingShield(player);
        if (shield.m_41619_()) return 0;
        return EnchantmentHelper.m_44843_(enc, shield);
    }

    private static ItemStack getBlockingShield(Player player) {
        // The m_21206_ stack is checked before m_21205_, so when both hold shields the first one's
        // enchantment level counts.
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof ShieldItem) return off;
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof ShieldItem) return main;
        return ItemStack.f_41583_;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onShieldBlock(ShieldBlockEvent event) {
        if (event == null || event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Player player)) return;

        int level = getEnchantLevel(player);
        if (level <= 0) return;

        // 冷却判断
        UUID pid = player.m_20148_();
        long now = System.currentTimeMillis();
        long cooldownMs = getCooldown(level);
        Long cd = COOLDOWN_MAP.get(pid);
        // Example at level 3 (2500 ms): a trigger 1000 ms ago gives rem = 1500 / 1000 = 1 second.
        // With 800 ms left, rem rounds down to 0, so the block is still refused but no message is
        // sent.
        if (cd != null && now - cd < cooldownMs) {
            long rem = (cooldownMs - (now - cd)) / 1000;
            if (rem > 0) send(player, "cooldown", rem);
            return;
        }

        // The cooldown timestamp is written before triggerExplosion runs and restored if it returns
        // false; the trigger count is written only after it returns true. The stored time is
        // `now`, read before the explosion ran.
        COOLDOWN_MAP.put(pid, now);
        boolean ok = triggerExplosion(player.m_9236_(), player, level);
        if (!ok) {
            // With no earlier timestamp the entry is removed, so a failed attempt starts no
            // cooldown; otherwise the old time is put back.
            if (cd == null) COOLDOWN_MAP.remove(pid);
            else COOLDOWN_MAP.put(pid, cd);
            return;
        }

        // merge starts a new player at 1 and adds 1 on each later successful trigger.
        TRIGGER_COUNT_MAP.merge(pid, 1, Integer::sum);

        send(player, "triggered", level);
        spawnExplosionParticles(player, player.m_9236_(), level);
        // Pitch is drawn uniformly from 0.8 up to 1.2.
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS,
                2.0F, 0.8F + new Random().nextFloat() * 0.4F);

        // 弹开攻击者并施加缓慢
        DamageSource source = event.getDamageSource();
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity la) {
            double kx = la.m_20185_() - player.m_20185_();
            double kz = la.m_20189_() - player.m_20189_();
            // Only horizontal distance is used. When the attacker stands exactly on the player's x
            // and z, d is 0 and the push is skipped to avoid dividing by zero, while the effect
            // below still applies.
            double d = Math.sqrt(kx * kx + kz * kz);
            if (d > 0) {
                // The x,z direction is normalized and then scaled; for example, level 2 gives a
                // horizontal speed of 2.5 and an upward speed of 0.7.
                double strength = 1.5 + level * 0.5;
                la.m_20334_(kx / d * strength, 0.3 + level * 0.2, kz / d * strength);
            }
            // Duration comes from the level (20, 40 or 60 ticks) and the amplifier is 1 + level,
            // so level 1 applies amplifier 2.
            la.m_7292_(new MobEffectInstance(MobEffects.f_19597_, getStunDuration(level), 1 + level, false, true));
        }
    }

    private static boolean triggerExplosion(Level world, Player player, int level) {
        // This level check is the only way to return false; onShieldBlock then rolls back the
        // cooldown.
        if (world.m_5776_()) return false;
        float radius = getRadius(level);
        // The centre is offset from the player by 1.2 times the x and z components of m_20154_, at
        // the player's y plus m_20192_ minus 0.2.
        double x = player.m_20185_() + player.m_20154_().f_82479_ * 1.2;
        double y = player.m_20186_() + player.m_20192_() - 0.2;
        double z = player.m_20189_() + player.m_20154_().f_82481_ * 1.2;
        // 不破坏方块
        world.m_254849_(player, x, y, z, radius, Level.ExplosionInteraction.NONE);
        return true;
    }

    private static void spawnExplosionParticles(Player player, Level world, int level) {
        if (!(world instanceof ServerLevel sl)) return;
        Random r = new Random();
        // Particle count grows by 20 per level: 50, 70 and 90 for levels 1 to 3.
        int n = 30 + level * 20;
        for (int i = 0; i < n; i++) {
            double a = r.nextDouble() * Math.PI * 2;
            // Points lie on a ring around the player with a radius from 0.5 up to 1.3 + 0.4 ×
            // level, at heights 0.5 to 2.3 above the player's y.
            double rad = 0.5 + r.nextDouble() * (0.8 + level * 0.4);
            sl.m_8767_(ParticleTypes.f_123813_,
                    player.m_20185_() + Math.cos(a) * rad,
                    player.m_20186_() + 0.5 + r.nextDouble() * 1.8,
                    player.m_20189_() + Math.sin(a) * rad,
                    1, 0, 0, 0, 0.1);
        }
        // One extra particle of a second type marks the centre with zero speed.
        sl.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 1, 0, 0, 0, 0);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent ev) {
        if (ev.getEntity() != null) {
            // Clearing on logout drops the cooldown, so a player who logs back in can trigger at
            // once, and it resets the count that getTriggerCount reports.
            COOLDOWN_MAP.remove(ev.getEntity().m_20148_());
            TRIGGER_COUNT_MAP.remove(ev.getEntity().m_20148_());
        }
    }

    public static int getTriggerCount(Player player) {
        // Players who never triggered, or whose entry was cleared at logout, read 0.
        return TRIGGER_COUNT_MAP.getOrDefault(player.m_20148_(), 0);
    }
}
