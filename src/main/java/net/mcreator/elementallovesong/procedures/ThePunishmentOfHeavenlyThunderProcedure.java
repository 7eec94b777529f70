/*
 * Strikes lightning on a living entity hurt by an attacker whose main-hand item has the
 * heavenly-thunder enchantment, once per 150-tick cooldown for each target. TARGET_DATA, keyed by
 * the hurt entity's UUID, holds the tick of the last strike and two counters. onLivingHurt updates
 * that data, and the public getters and getPlayerStatus read it. spawnHeavenlyThunder places a
 * bolt, particles and two sounds at the target's block. Text comes from MESSAGES, using the same
 * language folding for the action-bar notice and the status lines.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ThePunishmentOfHeavenlyThunderProcedure {

    private static final RegistryObject<Enchantment> HEAVENLY_THUNDER_ENCHANT =
            ElementallovesongModEnchantments.THE_PUNISHMENT_OF_HEAVENLY_THUNDER;

    // ====================== 配置参数 ======================
    private static final class Config {
        /**
         * Compared with the difference in the target's own f_19797_ counter, so the cooldown is
         * per target. One attacker can strike two different targets back to back.
         */
        static final long COOLDOWN_TICKS = 150;
        /**
         * A target whose m_21223_ is below 1 when hurt gets no strike, even once the cooldown has
         * passed.
         */
        static final float MIN_TARGET_HEALTH = 1f;
        static final boolean AVOID_NATURAL_SIDE_EFFECTS = true;
        static final int PARTICLE_COUNT = 15;
    }

    // ====================== 数据存储 ======================
    private static final Map<UUID, TargetData> TARGET_DATA = new ConcurrentHashMap<>();

    /**
     * An entry is created on the first hit by an enchanted attacker, even if the cooldown or
     * health checks then block the strike. Fields are plain, unsynchronized ints and longs inside
     * a ConcurrentHashMap.
     */
    private static class TargetData {
        long lastThunderTick = 0;
        int triggerCount = 0;
        int totalTriggers = 0;

        void reset() {
            lastThunderTick = 0;
            triggerCount = 0;
            totalTriggers = 0;
        }
    }

    // ====================== 多语言系统 ======================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("thunder_trigger", "§c⚡ 天雷之惩降临！");
        zh.put("status_title", "§8§l═══ §c⚡§8§l 天雷之惩 §c⚡§8§l ═══");
        zh.put("status_cooldown", "§7冷却时间: §e%d§7秒");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_total", "§7总触发: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活(天雷)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备天雷之惩附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("thunder_trigger", "§c⚡ Heavenly Thunder Punishment strikes!");
        en.put("status_title", "§8§l═══ §c⚡§8§l Heavenly Thunder Punishment §c⚡§8§l ═══");
        en.put("status_cooldown", "§7Cooldown: §e%d§7s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_total", "§7Total Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Thunder)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Heavenly Thunder Punishment enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("thunder_trigger", "§c⚡ 天雷之惩降！");
        ancient.put("status_title", "§8§l═══ §c⚡§8§l 天雷惩 §c⚡§8§l ═══");
        ancient.put("status_cooldown", "§7冷却: §e%d§7息");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_total", "§7总触发: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启(天雷)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装天雷惩咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Same folding as elsewhere: zh_ancient prefixes map to zh_ancient, other zh codes map to
     * zh_cn, and anything else or any exception maps to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            return lang.startsWith("zh") ? "zh_cn" : "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Format errors are not caught here, so the placeholders in a key's template must match the
     * arguments passed.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the chosen table is returned as literal text.
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ====================== 核心方法 ======================
    private static boolean hasHeavenlyThunder(LivingEntity entity) {
        // Only the main hand counts. A missing registration returns false before the stack is
        // read.
        if (entity == null || !HEAVENLY_THUNDER_ENCHANT.isPresent()) return false;
        Enchantment enchantment = HEAVENLY_THUNDER_ENCHANT.get();
        if (enchantment == null) return false; // 双重保险
        ItemStack mainHand = entity.m_21205_();
        return EnchantmentHelper.m_44843_(enchantment, mainHand) >= 1;
    }

    private static void spawnHeavenlyThunder(LevelAccessor world, double x, double y, double z) {
        // Any level that is not a ServerLevel gets no bolt, particles or sounds.
        if (!(world instanceof ServerLevel serverLevel)) return;
        BlockPos targetPos = BlockPos.m_274561_(x, y, z);

        // A null bolt ends the call before particles and sounds are added.
        LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(serverLevel);
        if (lightningBolt == null) return;
        lightningBolt.m_20219_(Vec3.m_82539_(targetPos));
        lightningBolt.m_20874_(false);
        serverLevel.m_7967_(lightningBolt);
        spawnThunderParticles(serverLevel, targetPos);
        // The first sound's pitch varies from 0.8 to 1.2 and the second's from 0.6 to 0.9.
        serverLevel.m_5594_(null, targetPos, SoundEvents.f_12089_, SoundSource.WEATHER, 1.0F, 0.8F + (float) Math.random() * 0.4F);
        serverLevel.m_5594_(null, targetPos, SoundEvents.f_12090_, SoundSource.WEATHER, 1.0F, 0.6F + (float) Math.random() * 0.3F);
    }

    private static void spawnThunderParticles(ServerLevel level, BlockPos pos) {
        Random rand = new Random();
        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            // Points scatter up to 1 either side horizontally and 0 to 2 above the block centre.
            double x = pos.m_123341_() + 0.5 + (rand.nextDouble() - 0.5) * 2;
            double y = pos.m_123342_() + 0.5 + rand.nextDouble() * 2;
            double z = pos.m_123343_() + 0.5 + (rand.nextDouble() - 0.5) * 2;
            // Each particle gets red 0.8–1.0, green 0.6–0.9 and blue 0–0.2, passed after a count
            // of 1.
            float red = 0.8f + rand.nextFloat() * 0.2f;
            float green = 0.6f + rand.nextFloat() * 0.3f;
            float blue = 0.0f + rand.nextFloat() * 0.2f;
            level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123811_,
                    x, y, z, 1, red, green, blue, 0.8f);
        }
        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123747_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                1, 0, 0, 0, 0);
    }

    // ====================== 事件监听器 ======================
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.getEntity() == null || event.getSource() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        // Damage whose m_7639_ entity is missing or not living never calls down a strike.
        Entity attackerEntity = source.m_7639_();
        if (!(attackerEntity instanceof LivingEntity attacker)) return;
        if (!hasHeavenlyThunder(attacker)) return;

        UUID targetId = target.m_20148_();
        TargetData data = TARGET_DATA.computeIfAbsent(targetId, k -> new TargetData());

        long currentTick = target.f_19797_;
        // A counter below the stored tick resets lastThunderTick to 0, so the subtraction below
        // cannot go negative and block strikes until the counter catches up.
        if (currentTick < data.lastThunderTick) data.lastThunderTick = 0;
        // A fresh record has 0, so a target whose counter is 100 is still inside the cooldown on
        // its first hit. At 150 or more the strike goes ahead.
        if (currentTick - data.lastThunderTick < Config.COOLDOWN_TICKS) return;
        // The health check comes after the cooldown check, so a blocked low-health hit leaves
        // lastThunderTick unchanged.
        if (target.m_21223_() < Config.MIN_TARGET_HEALTH) return;

        spawnHeavenlyThunder(target.m_9236_(), target.m_20185_(), target.m_20186_(), target.m_20189_());
        // The tick and both counters are updated only after spawnHeavenlyThunder returns, even if
        // the level was not a ServerLevel and nothing spawned.
        data.lastThunderTick = currentTick;
        data.triggerCount++;
        data.totalTriggers++;

        // Only player attackers get the action-bar notice, and it goes to the attacker, not the
        // target.
        if (attacker instanceof Player player) {
            sendMessage(player, "thunder_trigger");
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only main-hand changes on the server side matter. The record is looked up under the
        // player's own UUID, which is the key used when that player was the hurt target.
        if (event.getSlot() != EquipmentSlot.MAINHAND) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        if (hasHeavenlyThunder(player)) {
            TargetData data = TARGET_DATA.get(player.m_20148_());
            if (data == null || data.triggerCount == 0) {
                sendMessage(player, "status_title");
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry on logout means a player's cooldown and counters start fresh on
            // the next login.
            TARGET_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ====================== 工具方法 ======================
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && hasHeavenlyThunder(living);
    }
    /**
     * Both getters return 0 for null or for an entity with no record.
     */
    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        TargetData data = TARGET_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }
    public static int getTotalTriggers(Entity entity) {
        if (entity == null) return 0;
        TargetData data = TARGET_DATA.get(entity.m_20148_());
        return data != null ? data.totalTriggers : 0;
    }
    /**
     * Removing the entry, rather than zeroing it, makes the next qualifying hit create a fresh
     * record with lastThunderTick 0.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) TARGET_DATA.remove(entity.m_20148_());
    }
    /**
     * Returns the no-enchantment line unless the main hand is enchanted. Otherwise it builds five
     * lines, with counts read from the record under the player's own UUID.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        if (!hasHeavenlyThunder(player)) return "§7" + getMessage("status_no_enchant");
        TargetData data = TARGET_DATA.get(player.m_20148_());
        int triggers = data != null ? data.triggerCount : 0;
        int total = data != null ? data.totalTriggers : 0;
        int cooldown = 7;
        return String.format(
                "%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_cooldown", cooldown),
                getMessage("status_triggers", triggers),
                getMessage("status_total", total),
                getMessage("status_status", getMessage("status_active"))
        );
    }

    public static void execute(LevelAccessor world, double x, double y, double z, DamageSource damagesource) {
        execute(null, world, x, y, z, damagesource);
    }

    /** 内部execute方法 */
    private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, DamageSource damagesource) {
        // 空实现
    }
}
