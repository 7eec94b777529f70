/*
 * Turns a player's shield block into a knockback of the attacker when the held shield carries the
 * repulse enchantment. The main path runs through onShieldBlock. It reads the level from the
 * off-hand, then the main-hand shield, and checks a per-player tick cooldown. It filters the
 * attacker by distance and damage type, then scales the power by target size or boss type. Finally
 * it pushes the attacker away horizontally, applies effects, particles and sounds, wears the
 * off-hand shield and nudges the player back. Per-player state sits in two concurrent UUID-keyed
 * maps that equipment changes refresh and logout clears. Chat text comes from in-memory tables
 * chosen by language code.
 */
package net.mcreator.elementallovesong;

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
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * 拒斥 - 本体格挡触发弹飞
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Repulses {

    // ==================== 配置区 ====================
    private static final class Config {
        /**
         * Enchantment levels read from a shield are clamped to this value, so a level 5 shield
         * behaves as level 3.
         */
        static final int MAX_LEVEL = 3;
        /**
         * Indexed by level minus one, so level 1 gives 2.2, level 2 gives 3.0 and level 3 gives
         * 4.2.
         */
        static final float[] KNOCKBACK_POWER = {2.2F, 3.0F, 4.2F};
        static final float BASE_KNOCKBACK = 1.0F;
        /**
         * Caps the final power for ordinary targets and also scales the vertical lift in
         * onShieldBlock, where power is divided by this value.
         */
        static final float MAX_KNOCKBACK = 6.0F;
        /**
         * Applied with a floor of 0.8 in calculateActualKnockback, so level 1 against a golem
         * gives 2.2 * 0.5 = 1.1.
         */
        static final float LARGE_ENTITY_MULTIPLIER = 0.5F;
        /**
         * Applied with a floor of 0.5, so level 1 against a boss gives 2.2 * 0.3 = 0.66 and level
         * 3 gives 1.26.
         */
        static final float BOSS_ENTITY_MULTIPLIER = 0.3F;
        /**
         * Width limit for isLargeEntity; the height limit there is a separate fixed 2.5.
         */
        static final float LARGE_ENTITY_THRESHOLD = 2.0F;
        /**
         * Minimum gap in world game-time ticks between two triggers by the same player.
         */
        static final long COOLDOWN_TICKS = 10L;
        /**
         * Base particle count per ring, raised by 4 per level in spawnRepulseParticles.
         */
        static final int PARTICLE_COUNT = 12;
        /**
         * Durability removed from the off-hand shield on each successful trigger.
         */
        static final int SHIELD_DURABILITY_DRAIN = 1;
        static final float SHIELD_KNOCKBACK_REDUCTION = 0.3F;
    }

    // ==================== 系统固定：附魔引用 ====================
    private static final RegistryObject<Enchantment> REPULSE_REG = ElementallovesongModEnchantments.REPULSE;

    // ==================== 数据存储 ====================
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    /**
     * One record per player UUID, created lazily on the first block or equipment change and
     * removed on logout.
     */
    private static final Map<UUID, RepulseData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared generator for sound pitch and particle placement.
     */
    private static final Random RANDOM = new Random();

    // ==================== 内部数据类 ====================
    private static class RepulseData {
        /**
         * Counts only blocks that passed every filter and actually pushed the attacker;
         * getTriggerCount and getPlayerStatus read it.
         */
        int totalTriggers = 0;
        long lastTriggerTick = 0;
        int currentLevel = 0;
        /**
         * Gates the one-time "activated" message; onEquipmentChange clears it while a repulse
         * shield is still held, so the message repeats after each equipment change.
         */
        boolean hasWarned = false;

        /**
         * Called when an equipment change leaves no enchanted shield, which also zeroes the
         * trigger count.
         */
        void reset() {
            totalTriggers = 0;
            lastTriggerTick = 0;
            currentLevel = 0;
            hasWarned = false;
        }
    }

    // ==================== 多语言 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // Each table maps a message key to text with section-sign colour codes; entries holding
        // %s, %d or %.1f are filled by getMessage.
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§b✦ 拒斥附魔已激活！格挡时将击退敌人！");
        zh.put("triggered", "§b💨 拒斥！敌人被弹飞！");
        zh.put("large_entity", "§e✦ 目标体型过大，击退效果减弱！");
        zh.put("boss_entity", "§c✦ 目标过于强大，击退效果大幅减弱！");
        zh.put("cooldown", "§7✦ 拒斥冷却中...");
        zh.put("status_title", "§8§l═══ §b💨§8§l 拒斥 §b💨§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_power", "§7击退力度: §e%.1f");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备拒斥附魔");
        MESSAGES.put("zh_cn", zh);
        
        // This table is also the fallback for any unknown language code.
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Repulse enchantment activated! Blocking will knockback enemies!");
        en.put("triggered", "§b💨 Repulse! Enemy sent flying!");
        en.put("large_entity", "§e✦ Target too large, knockback reduced!");
        en.put("boss_entity", "§c✦ Target too powerful, knockback greatly reduced!");
        en.put("cooldown", "§7✦ Repulse cooldown...");
        en.put("status_title", "§8§l═══ §b💨§8§l Repulse §b💨§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_power", "§7Knockback Power: §e%.1f");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Repulse enchantment equipped");
        MESSAGES.put("en_us", en);
        
        // Selected only for language codes starting with zh_ancient.
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 拒斥咒已启！格挡则退敌！");
        ancient.put("triggered", "§b💨 拒斥！敌飞！");
        ancient.put("large_entity", "§e✦ 目标太大，退效减！");
        ancient.put("boss_entity", "§c✦ 目标太强，退效大减！");
        ancient.put("cooldown", "§7✦ 拒斥冷却...");
        ancient.put("status_title", "§8§l═══ §b💨§8§l 拒斥咒 §b💨§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_power", "§7退力: §e%.1f");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装拒斥咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Reads the "language.code" entry of the active language table, defaulting to en_us, and maps
     * it to one of the three table keys; any exception falls back to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Must run before the generic zh test because zh_ancient also starts with zh; a code
            // such as zh_tw reaches the next line and maps to zh_cn.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the table is returned as the text itself, so a typo shows the raw key
        // rather than failing.
        String template = msgs.getOrDefault(key, key);
        try {
            // If formatting throws, for example because an argument does not fit the placeholder,
            // the unformatted template is returned.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * Non-player entities are ignored; players receive the text with the boolean set to true,
     * unlike the broadcast below.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * Sends one formatted message to every player in the given level, skipping a null or
     * client-side level.
     */
    private static void sendMessageToAll(Level level, String key, Object... args) {
        if (level == null || level.m_5776_()) return;
        
        String msg = getMessage(key, args);
        
        for (Player player : level.m_6907_()) {
            player.m_5661_(Component.m_237113_(msg), false);
        }
    }

    // ==================== 核心逻辑 ====================

    private static int getRepulseLevel(Player player) {
        // Returns 0 for a null player, an absent registry entry or no enchanted shield in either
        // hand.
        if (player == null) return 0;
        if (REPULSE_REG == null || !REPULSE_REG.isPresent()) return 0;
        Enchantment enchantment = REPULSE_REG.get();
        if (enchantment == null) return 0;

        // The off-hand is checked first, so an enchanted off-hand shield wins over a main-hand
        // one.
        ItemStack offhand = player.m_21206_();
        if (offhand.m_41720_() instanceof ShieldItem) {
            int level = EnchantmentHelper.m_44843_(enchantment, offhand);
            if (level > 0) return Math.min(level, Config.MAX_LEVEL);
        }

        ItemStack mainhand = player.m_21205_();
        if (mainhand.m_41720_() instanceof ShieldItem) {
            int level = EnchantmentHelper.m_44843_(enchantment, mainhand);
            if (level > 0) return Math.min(level, Config.MAX_LEVEL);
        }

        return 0;
    }

    /**
     * Expects a positive level; levels above 3 still read index 2.
     */
    private static float getKnockbackPower(int level) {
        return Config.KNOCKBACK_POWER[Math.min(level - 1, 2)];
    }

    private static RepulseData getPlayerData(Player player) {
        // computeIfAbsent keeps a single record per UUID even when called from several threads.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), uuid -> new RepulseData());
    }

    private static boolean isLargeEntity(Entity entity) {
        float width = entity.m_20205_();
        float height = entity.m_20206_();
        // An entity counts as large if it is wider than 2.0 or taller than 2.5 blocks.
        return width > Config.LARGE_ENTITY_THRESHOLD || height > 2.5F;
    }

    private static boolean isBossEntity(Entity entity) {
        // Ravagers count here, so for them the boss branch of calculateActualKnockback runs before
        // the heavy-entity branch.
        return entity instanceof EnderDragon 
            || entity instanceof WitherBoss 
            || entity instanceof Ravager
            || entity instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon
            || entity instanceof net.minecraft.world.entity.boss.wither.WitherBoss
            || entity instanceof net.minecraft.world.entity.monster.Ravager;
    }

    private static boolean isLargeAndHeavy(Entity entity) {
        // These types are treated as large whatever their actual size.
        return entity instanceof IronGolem
            || entity instanceof Ravager
            || entity instanceof Zoglin
            || entity instanceof net.minecraft.world.entity.monster.Ravager;
    }

    /**
     * The branches are exclusive and checked in order: boss, then large, then hostile. Boss and
     * large results return their floors before the cap, so only the last path is capped at
     * MAX_KNOCKBACK.
     */
    private static float calculateActualKnockback(float basePower, Entity target) {
        float power = basePower;
        
        if (isBossEntity(target)) {
            power *= Config.BOSS_ENTITY_MULTIPLIER;
            return Math.max(power, 0.5F);
        }
        
        if (isLargeEntity(target) || isLargeAndHeavy(target)) {
            power *= Config.LARGE_ENTITY_MULTIPLIER;
            return Math.max(power, 0.8F);
        }
        
        if (target instanceof Enemy && !(target instanceof net.minecraft.world.entity.monster.Ravager)) {
            // Hostile targets get 20% more, so level 3 gives 4.2 * 1.2 = 5.04, still under the 6.0
            // cap.
            power *= 1.2F;
        }
        
        return Math.min(power, Config.MAX_KNOCKBACK);
    }

    // ==================== 核心事件监听 - 格挡触发 ====================

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onShieldBlock(ShieldBlockEvent event) {
        if (event == null || event.getEntity() == null) return;
        // Only the server side handles blocks.
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        LivingEntity blocker = event.getEntity();
        
        // 确保是玩家且手持有拒斥附魔
        if (!(blocker instanceof Player player)) return;
        
        int level = getRepulseLevel(player);
        if (level <= 0) return;
        
        RepulseData data = getPlayerData(player);
        
        // The activation notice runs before the cooldown check, so it appears even on a block that
        // the cooldown then rejects.
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }
        
        UUID playerId = player.m_20148_();
        long currentTick = player.m_9236_().m_46467_();
        
        Long lastTrigger = COOLDOWN_MAP.get(playerId);
        // A trigger at tick 100 rejects blocks until tick 109; a block at tick 110 passes because
        // the gap of 10 is not below COOLDOWN_TICKS.
        if (lastTrigger != null && currentTick - lastTrigger < Config.COOLDOWN_TICKS) {
            // The cooldown notice is only sent when the game time is a multiple of 20, which
            // limits repeats.
            if (currentTick % 20 == 0) {
                sendMessage(player, "cooldown");
            }
            return;
        }
        
        DamageSource source = event.getDamageSource();
        Entity attacker = source.m_7639_();
        // Blocks with no attributed attacking entity do nothing and leave the cooldown untouched.
        if (attacker == null) return;
        
        double distance = player.m_20270_(attacker);
        // Attackers more than 6 blocks away are ignored, again without starting the cooldown.
        if (distance > 6.0) return;
        
        // Blocks from the listed damage types return here, before the cooldown stamp and trigger
        // count are written.
        if (source.m_276093_(DamageTypes.f_268739_) || source.m_276093_(DamageTypes.f_268714_) 
            || source.m_276093_(DamageTypes.f_268684_) || source.m_276093_(DamageTypes.f_268493_)
            || source.m_276093_(DamageTypes.f_268530_)) {
            return;
        }
        
        COOLDOWN_MAP.put(playerId, currentTick);
        data.totalTriggers++;
        
        // Only the horizontal components are kept, so the push direction ignores height
        // difference.
        Vec3 fromPlayer = attacker.m_20182_().m_82546_(player.m_20182_());
        double dx = fromPlayer.f_82479_;
        double dz = fromPlayer.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        
        // When the attacker is almost directly above or below, the player's look direction is used
        // instead, then plain +X if that is vertical too.
        if (dist < 0.01) {
            dx = player.m_20154_().f_82479_;
            dz = player.m_20154_().f_82481_;
            dist = Math.sqrt(dx * dx + dz * dz);
            if (dist < 0.01) {
                dx = 1.0;
                dz = 0.0;
                dist = 1.0;
            }
        }
        
        double normX = dx / dist;
        double normZ = dz / dist;
        
        float basePower = getKnockbackPower(level);
        float actualPower = calculateActualKnockback(basePower, attacker);
        
        if (attacker instanceof LivingEntity livingAttacker) {
            double knockX = normX * actualPower;
            double knockZ = normZ * actualPower;
            // Lift grows with power: at power 3.0 it is 0.25 + 0.5 * 0.3 = 0.40, then 0.55 on the
            // ground or 0.20 in the air.
            double knockY = 0.25 + (actualPower / Config.MAX_KNOCKBACK) * 0.3;
            
            if (attacker.m_20096_()) {
                knockY += 0.15;
            }
            if (!attacker.m_20096_()) {
                knockY *= 0.5;
            }
            
            livingAttacker.m_20334_(knockX, knockY, knockZ);
            livingAttacker.f_19864_ = true;
            
            // Effect length grows 5 ticks per level: 15 at level 1, 25 at level 3.
            int stunDuration = 10 + level * 5;
            livingAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, stunDuration, 1, false, true));
            
            // Large or heavy attackers get a second effect for the same duration.
            if (isLargeEntity(attacker) || isLargeAndHeavy(attacker)) {
                livingAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19613_, stunDuration, 0, false, true));
            }
        } else {
            // Non-living attackers get half the horizontal power, a fixed 0.3 lift and no effects.
            attacker.m_20334_(normX * actualPower * 0.5, 0.3, normZ * actualPower * 0.5);
        }
        
        // Boss repulses are also broadcast to every player in the level.
        if (isBossEntity(attacker)) {
            sendMessage(player, "boss_entity");
            sendMessageToAll(player.m_9236_(), "boss_entity");
        } else if (isLargeEntity(attacker) || isLargeAndHeavy(attacker)) {
            sendMessage(player, "large_entity");
        } else {
            sendMessage(player, "triggered");
        }
        
        spawnRepulseParticles(player, attacker, level);
        
        // Two sounds play at the player's position with random pitch in 0.6–0.9 and 0.8–1.0.
        player.m_9236_().m_5594_(null, player.m_20183_(), 
            SoundEvents.f_12317_, SoundSource.PLAYERS, 1.5F, 0.6F + RANDOM.nextFloat() * 0.3F);
        player.m_9236_().m_5594_(null, player.m_20183_(), 
            SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 0.8F + RANDOM.nextFloat() * 0.2F);
        
        // Durability is taken from the off-hand stack, and only when it holds a shield.
        ItemStack shield = player.m_21206_();
        if (shield.m_41720_() instanceof ShieldItem) {
            shield.m_41622_(Config.SHIELD_DURABILITY_DRAIN, player, p -> {});
        }
        
        // The player is pushed opposite the attacker: level 2 gives 0.5 horizontally with a small
        // 0.05 lift.
        double selfKnockback = 0.3 + level * 0.1;
        player.m_20334_(-normX * selfKnockback, 0.05, -normZ * selfKnockback);
        player.f_19864_ = true;
    }

    /**
     * Does nothing unless the player's level is a ServerLevel.
     */
    private static void spawnRepulseParticles(Player player, Entity target, int level) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // Level 1 gives 16 particles per ring, level 3 gives 24.
        int count = Config.PARTICLE_COUNT + level * 4;
        
        for (int ring = 0; ring < 3; ring++) {
            // Three rings at radii 0.5, 0.9 and 1.3, each with particles at random angles between
            // 0.5 and 1.0 above the player's feet.
            double radius = 0.5 + ring * 0.4;
            for (int i = 0; i < count; i++) {
                double angle = RANDOM.nextDouble() * 2 * Math.PI;
                double x = player.m_20185_() + Math.cos(angle) * radius;
                double z = player.m_20189_() + Math.sin(angle) * radius;
                double y = player.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.5;
                
                float r = 0.2F + RANDOM.nextFloat() * 0.2F;
                float g = 0.6F + RANDOM.nextFloat() * 0.4F;
                float b = 0.9F + RANDOM.nextFloat() * 0.1F;
                
                serverLevel.m_8767_(ParticleTypes.f_123811_, 
                    x, y, z, 1, r, g, b, 0.5);
            }
        }
        
        // A line of count * 2 evenly spaced particles runs toward the target out to 2.5 blocks; at
        // level 1 that is 32 points with t from 0 up to 31/32.
        Vec3 dir = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        for (int i = 0; i < count * 2; i++) {
            double t = (double) i / (count * 2);
            double x = player.m_20185_() + dir.f_82479_ * t * 2.5;
            double y = player.m_20186_() + 0.5 + dir.f_82480_ * t * 2.5;
            double z = player.m_20189_() + dir.f_82481_ * t * 2.5;
            
            serverLevel.m_8767_(ParticleTypes.f_123766_, 
                x, y, z, 1, 0, 0, 0, 0);
        }
        
        // Half as many particles scatter within 0.4 blocks horizontally of the target.
        for (int i = 0; i < count / 2; i++) {
            double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.8;
            double y = target.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.8;
            double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.8;
            
            serverLevel.m_8767_(ParticleTypes.f_123796_, 
                x, y, z, 1, 0.1, 0.1, 0.1, 0);
        }
        
        // Ten extra particles appear around the target only at the maximum level.
        if (level == Config.MAX_LEVEL) {
            for (int i = 0; i < 10; i++) {
                double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
                double y = target.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.0;
                double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;
                
                serverLevel.m_8767_(ParticleTypes.f_123810_, 
                    x, y, z, 1, 0, 0, 0, 0.05);
            }
        }
    }

    // ==================== 生命周期事件 ====================

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Any equipment change re-reads the level. Holding an enchanted shield re-arms the
        // activation notice; holding none resets the player's record, trigger count included.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        
        int level = getRepulseLevel(player);
        RepulseData data = getPlayerData(player);
        
        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }

    /**
     * Removes both map entries so they do not outlive the session; a returning player starts with
     * no cooldown and zero triggers.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() == null) return;
        UUID uuid = event.getEntity().m_20148_();
        COOLDOWN_MAP.remove(uuid);
        PLAYER_DATA.remove(uuid);
    }

    // ==================== 公共工具方法 ====================

    public static boolean hasEnchant(Entity entity) {
        if (entity instanceof Player player) return getRepulseLevel(player) > 0;
        return false;
    }

    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof Player player) return getRepulseLevel(player);
        return 0;
    }

    /**
     * Returns 0 when the entity is not a player or holds no enchanted shield.
     */
    public static float getKnockbackPower(Entity entity) {
        if (entity instanceof Player player) {
            int level = getRepulseLevel(player);
            return level > 0 ? getKnockbackPower(level) : 0;
        }
        return 0;
    }

    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        // Reads without creating a record, so it returns 0 before the first block or equipment
        // change and after logout or reset.
        RepulseData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalTriggers : 0;
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getRepulseLevel(player);
        // Players without an enchanted shield, or without a record yet, get the single no-enchant
        // line.
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        RepulseData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");
        float power = getKnockbackPower(level);
        // Levels arrive already clamped to 1–3, so one of the first three cases applies.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
        // Joins five localized lines with newlines; the status line always shows active because
        // this point is reached only with a positive level.
        return String.format("%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_power", power),
            getMessage("status_triggers", data.totalTriggers),
            getMessage("status_status", getMessage("status_active"))
        );
    }

    public void Repulses() {}

    // ==================== Mod 事件总线 ====================
    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
    private static class ModEvents {
        @SubscribeEvent
        public static void init(final FMLCommonSetupEvent event) {}

        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(final FMLClientSetupEvent event) {}
    }

    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(final ServerStartingEvent event) {}
    }
}
