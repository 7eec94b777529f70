/*
 * Turns hits by a living attacker holding a SUMMON_FANGS-enchanted item into a burst of
 * EvokerFangs around the target, followed by one extra damage call scaled by the enchantment
 * level. onLivingHurt reads the attacker's level, and spawnFangsAndDamage then spawns the fangs,
 * particles and sound and applies the damage. Three shared maps carry state between calls:
 * PROCESSING_ENTITIES blocks re-entry for a target, TARGET_COOLDOWN spaces out hits on one target,
 * and PLAYER_DATA keeps per-attacker counters. onEquipmentChange and onPlayerLogout reset those
 * counters, and the public getters and getPlayerStatus read them.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SummonFangProcedure {
    
    /**
     * Tuning constants. Enchantment levels above MAX_LEVEL are clamped to 3 when read, so the
     * formulas below only ever see levels 1 to 3. FANG_DELAY is passed unchanged to every fang
     * that is spawned.
     */
    private static final class Config {
        static final int MAX_LEVEL = 3;
        static final int BASE_FANG_COUNT = 2;
        static final int FANGS_PER_LEVEL = 2;
        static final float BASE_DAMAGE = 3.0F;
        static final float DAMAGE_PER_LEVEL = 2.0F;
        static final double FANG_RADIUS = 0.8;
        static final int COOLDOWN_TICKS = 10;
        static final float SOUND_VOLUME = 0.8F;
        static final int FANG_DELAY = 0;
    }
    
    /**
     * Held as a registry reference, so getSummonFangsLevel checks isPresent before each get and
     * returns 0 when the enchantment is absent.
     */
    private static final RegistryObject<Enchantment> SUMMON_FANGS_ENCHANT_REG = 
            ElementallovesongModEnchantments.SUMMON_FANGS;
    
    /**
     * UUIDs of targets that spawnFangsAndDamage is working on right now. Both that method and
     * onLivingHurt return early for any UUID in this set.
     */
    private static final Set<UUID> PROCESSING_ENTITIES = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Counters keyed by the attacker's UUID. Any LivingEntity with the enchantment gets an entry,
     * not only players.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Maps a target's UUID to that target's own tick counter at its last completed fang strike.
     */
    private static final Map<UUID, Long> TARGET_COOLDOWN = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    
    /**
     * Per-attacker record. hasWarned decides whether the next hit sends the "activated" message,
     * and totalDamage adds up each strike's damage cut down to an int.
     */
    private static class PlayerData {
        int totalSummons = 0;
        int totalDamage = 0;
        int currentLevel = 0;
        boolean hasWarned = false;
        long lastTriggerTick = 0;
        
        /**
         * Used by onEquipmentChange when the player no longer holds the enchantment, so the
         * counters start again from zero.
         */
        void reset() {
            totalSummons = 0;
            totalDamage = 0;
            currentLevel = 0;
            hasWarned = false;
            lastTriggerTick = 0;
        }
    }
    
    /**
     * Maps a language key to a table of message key to format template. The § codes inside the
     * templates are left in the text as written.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§6✦ 唤牙附魔已激活！攻击将召唤尖牙！");
        zh.put("summon", "§6✦ 唤牙！尖牙造成 §e%d §6点额外伤害！");
        zh.put("deactivated", "§7✦ 唤牙附魔已失效");
        zh.put("status_title", "§8§l═══ §6🦷§8§l 唤牙 §6🦷§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_fangs", "§7尖牙数量: §e%d");
        zh.put("status_damage", "§7造成总伤害: §e%d§7点");
        zh.put("status_summons", "§7已召唤次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备唤牙附魔");
        MESSAGES.put("zh_cn", zh);
        
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§6✦ Summon Fangs activated! Attacks will summon fangs!");
        en.put("summon", "§6✦ Summon Fangs! Fangs deal §e%d §6extra damage!");
        en.put("deactivated", "§7✦ Summon Fangs deactivated");
        en.put("status_title", "§8§l═══ §6🦷§8§l Summon Fangs §6🦷§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_fangs", "§7Fang Count: §e%d");
        en.put("status_damage", "§7Total Damage: §e%d");
        en.put("status_summons", "§7Summons: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Summon Fangs enchantment equipped");
        MESSAGES.put("en_us", en);
        
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§6✦ 唤牙咒已启！攻将召尖牙！");
        ancient.put("summon", "§6✦ 唤牙！尖牙造成 §e%d §6额外伤！");
        ancient.put("deactivated", "§7✦ 唤牙咒已失");
        ancient.put("status_title", "§8§l═══ §6🦷§8§l 唤牙咒 §6🦷§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_fangs", "§7尖牙数: §e%d");
        ancient.put("status_damage", "§7总伤: §e%d§7点");
        ancient.put("status_summons", "§7已召次数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装唤牙咒");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    /**
     * Picks one of the three table keys from the string stored under "language.code", with "en_us"
     * as the fallback argument. Any value starting with "zh_ancient" gives zh_ancient, any other
     * "zh" prefix gives zh_cn (for example "zh_tw" becomes zh_cn), and anything else or any
     * exception gives en_us.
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
     * A key missing from the table comes back as the key itself. With no args the template is
     * returned unformatted. If formatting throws IllegalFormatException, the raw template is
     * returned. Example: ("summon", 12) in en_us yields the summon line with 12 in place of %d.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }
    
    /**
     * Non-player entities get nothing. The text is built through getMessage, so it follows the
     * current language.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player) {
            Player player = (Player) entity;
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /**
     * Returns the higher of the two held stacks' levels, each clamped to Config.MAX_LEVEL. Stacks
     * for which m_41619_ is true are skipped. Example: a level 5 main hand and a level 2 off hand
     * give max(min(5,3), min(2,3)) = 3. A null entity or a missing enchantment gives 0.
     */
    private static int getSummonFangsLevel(LivingEntity entity) {
        if (entity == null) return 0;
        if (SUMMON_FANGS_ENCHANT_REG == null || !SUMMON_FANGS_ENCHANT_REG.isPresent()) return 0;
        
        Enchantment enchantment = SUMMON_FANGS_ENCHANT_REG.get();
        if (enchantment == null) return 0;
        
        int maxLevel = 0;
        
        ItemStack mainHand = entity.m_21205_();
        if (!mainHand.m_41619_()) {
            int level = EnchantmentHelper.m_44843_(enchantment, mainHand);
            maxLevel = Math.max(maxLevel, Math.min(level, Config.MAX_LEVEL));
        }
        
        ItemStack offHand = entity.m_21206_();
        if (!offHand.m_41619_()) {
            int level = EnchantmentHelper.m_44843_(enchantment, offHand);
            maxLevel = Math.max(maxLevel, Math.min(level, Config.MAX_LEVEL));
        }
        
        return maxLevel;
    }
    
    private static boolean hasSummonFangsEnchant(LivingEntity entity) {
        return getSummonFangsLevel(entity) > 0;
    }
    
    /**
     * Levels 1 to 3 become Roman numerals. Any other value is printed as decimal digits, so 4
     * gives "4".
     */
    private static String getRomanLevel(int level) {
        switch (level) {
            case 1: return "I";
            case 2: return "II";
            case 3: return "III";
            default: return String.valueOf(level);
        }
    }
    
    /**
     * Counts the centre fang plus the ring fangs. Level 1 gives 2 + 2 = 4, level 2 gives 6 and
     * level 3 gives 8.
     */
    private static int getFangCount(int level) {
        return Config.BASE_FANG_COUNT + (level * Config.FANGS_PER_LEVEL);
    }
    
    /**
     * Level 1 gives 3.0, level 2 gives 5.0 and level 3 gives 7.0 per fang.
     */
    private static float getDamagePerFang(int level) {
        return Config.BASE_DAMAGE + ((level - 1) * Config.DAMAGE_PER_LEVEL);
    }
    
    /**
     * 核心功能：召唤尖牙并造成伤害
     */
    private static void spawnFangsAndDamage(ServerLevel level, LivingEntity owner, LivingEntity target, int enchantLevel) {
        if (level == null || owner == null || target == null) return;
        
        UUID targetId = target.m_20148_();
        // A target already in PROCESSING_ENTITIES is mid-strike, so a nested call for it stops
        // here.
        if (PROCESSING_ENTITIES.contains(targetId)) return;
        
        Long lastApply = TARGET_COOLDOWN.get(targetId);
        long currentTick = target.f_19797_;
        // Cooldown is measured on the target's own tick counter, not world time, and ends if that
        // counter restarts. With COOLDOWN_TICKS = 10, a target last hit at tick 100 is skipped
        // until tick 110.
        if (lastApply != null && currentTick >= lastApply && currentTick - lastApply < Config.COOLDOWN_TICKS) return;
        
        // 防止尖牙伤害再次触发受伤事件时重入
        PROCESSING_ENTITIES.add(targetId);
        
        try {
            // Both values depend only on the clamped level passed in, not on the target.
            int fangCount = getFangCount(enchantLevel);
            float damagePerFang = getDamagePerFang(enchantLevel);
            
            level.m_5594_(null, owner.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, Config.SOUND_VOLUME, 1.0F);
            
            // 在目标位置召唤主要的尖牙
            EvokerFangs mainFang = new EvokerFangs(level,
                    target.m_20185_(),
                    target.m_20186_() - 0.1,
                    target.m_20189_(),
                    0.0F, Config.FANG_DELAY, owner);
            level.m_7967_(mainFang);
            
            level.m_8767_(ParticleTypes.f_123746_,
                    target.m_20185_(), target.m_20186_() + 0.1, target.m_20189_(),
                    5, 0.2, 0.2, 0.2, 0.02);
            
            // Spreads the other fangCount - 1 fangs around the target, evenly spaced by angle with
            // up to 0.3 rad of random offset, at a radius of 0.5 to 1.0. At level 1, three fangs
            // start near 0, 2.09 and 4.19 rad.
            for (int i = 0; i < fangCount - 1; i++) {
                double angle = (2 * Math.PI * i) / (fangCount - 1) + RANDOM.nextDouble() * 0.3;
                double radius = 0.5 + RANDOM.nextDouble() * 0.5;
                double spawnX = target.m_20185_() + Math.cos(angle) * radius;
                double spawnZ = target.m_20189_() + Math.sin(angle) * radius;
                double spawnY = target.m_20186_() - 0.1;
                
                // The cell is floored per axis. If the block state beneath it fails m_280296_, the
                // fang is set 0.5 below the target's y instead of 0.1 below.
                BlockPos spawnPos = new BlockPos((int) Math.floor(spawnX), (int) Math.floor(spawnY), (int) Math.floor(spawnZ));
                if (!level.m_8055_(spawnPos.m_7495_()).m_280296_()) {
                    spawnY = target.m_20186_() - 0.5;
                }
                
                EvokerFangs fang = new EvokerFangs(level, spawnX, spawnY, spawnZ, 0.0F, Config.FANG_DELAY, owner);
                level.m_7967_(fang);
                
                level.m_8767_(ParticleTypes.f_123746_, spawnX, spawnY + 0.5, spawnZ, 2, 0.1, 0.1, 0.1, 0.02);
            }
            
            // Damage is applied once for the whole burst rather than once per fang. At level 2 it
            // is 5.0 * 6 * 0.8 = 24.0, then capped at one more than target.m_21223_(); if that
            // returns 10, the strike deals 11.
            float totalDamage = damagePerFang * fangCount * 0.8F;
            totalDamage = Math.min(totalDamage, target.m_21223_() + 1.0F);
            
            // Damage is only dealt when the target's m_6084_ is true. The owner is used as both
            // entities of the damage source.
            if (totalDamage > 0 && target.m_6084_()) {
                DamageSource magicSource = level.m_269111_().m_269104_(owner, owner);
                target.f_19802_ = 0;
                target.m_6469_(magicSource, totalDamage);
            }
            
            // The strike is counted even when the damage step above was skipped. The float is
            // truncated, so 44.8 adds 44 to totalDamage.
            UUID ownerId = owner.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(ownerId, k -> new PlayerData());
            data.totalSummons++;
            data.totalDamage += (int) totalDamage;
            
            // Eight particle calls of two particles each, placed 1.0 to 1.5 above the target's y
            // and up to 0.15 off horizontally.
            for (int i = 0; i < 8; i++) {
                double offsetX = (RANDOM.nextDouble() - 0.5) * 0.3;
                double offsetY = RANDOM.nextDouble() * 0.5;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 0.3;
                level.m_8767_(ParticleTypes.f_123798_,
                        target.m_20185_() + offsetX,
                        target.m_20186_() + offsetY + 1.0,
                        target.m_20189_() + offsetZ,
                        2, 0, 0, 0, 0.1);
            }
            
            level.m_8767_(ParticleTypes.f_123766_,
                    target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                    5, 0.5, 0.5, 0.5, 0.01);
            
            if (owner instanceof Player) {
                // The player is told the same truncated damage that was added to totalDamage.
                sendMessage((Player) owner, "summon", (int) totalDamage);
            }
            
            // The cooldown is stamped only when the whole strike completes. If an exception is
            // thrown earlier, the target can be struck again at once.
            TARGET_COOLDOWN.put(targetId, currentTick);
            
        } finally {
            // Runs even if spawning or damage throws, so a target is never left in the set. A UUID
            // left there would block every later strike on it.
            PROCESSING_ENTITIES.remove(targetId);
        }
    }
    
    /**
     * Entry point for every hurt event. It returns early when the level's m_5776_ is true, when
     * the source or its m_7639_ entity is missing or not a LivingEntity, or when the attacker's
     * level is 0.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        try {
            if (event == null) return;
            if (event.getEntity() == null) return;
            if (event.getEntity().m_9236_().m_5776_()) return;
            
            UUID targetId = event.getEntity().m_20148_();
            // While a target is in PROCESSING_ENTITIES, any hurt event for it stops here, so
            // damage dealt from inside spawnFangsAndDamage cannot start another strike.
            if (PROCESSING_ENTITIES.contains(targetId)) return;
            
            LivingEntity target = event.getEntity();
            DamageSource damageSource = event.getSource();
            if (damageSource == null) return;
            
            Entity attackerEntity = damageSource.m_7639_();
            if (!(attackerEntity instanceof LivingEntity)) return;
            
            LivingEntity attacker = (LivingEntity) attackerEntity;
            
            int level = getSummonFangsLevel(attacker);
            if (level <= 0) return;
            
            UUID uuid = attacker.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            
            // The activation message goes out once per arming. hasWarned stays true until
            // onEquipmentChange clears it, and currentLevel is only refreshed here at that moment.
            if (!data.hasWarned) {
                if (attacker instanceof Player) {
                    sendMessage((Player) attacker, "activated");
                }
                data.hasWarned = true;
                data.currentLevel = level;
            }
            
            // The fang strike only runs when the target's level is a ServerLevel, which
            // spawnFangsAndDamage needs.
            if (target.m_9236_() instanceof ServerLevel) {
                ServerLevel serverLevel = (ServerLevel) target.m_9236_();
                spawnFangsAndDamage(serverLevel, attacker, target, level);
            }
            
        } catch (Exception e) {
            // 静默处理
        }
    }
    
    /**
     * Re-reads the player's level on each equipment change. If the enchantment is still held, the
     * player is re-armed so the next hit announces activation again; otherwise reset() clears all
     * counters.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        try {
            if (!(event.getEntity() instanceof Player)) return;
            Player player = (Player) event.getEntity();
            if (player.m_9236_().m_5776_()) return;
            
            int level = getSummonFangsLevel(player);
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            
            if (level > 0) {
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                data.reset();
            }
        } catch (Exception e) {
            // 静默处理
        }
    }
    
    /**
     * Drops the player's counters and any in-progress marker. TARGET_COOLDOWN entries stay in
     * place.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        try {
            if (event.getEntity() != null) {
                UUID uuid = event.getEntity().m_20148_();
                PLAYER_DATA.remove(uuid);
                PROCESSING_ENTITIES.remove(uuid);
            }
        } catch (Exception e) {
            // 静默处理
        }
    }
    
    // ==================== 公共 API 方法 ====================
    
    public static boolean hasEnchant(Entity entity) {
        // Entities that are not a LivingEntity always report false.
        return entity instanceof LivingEntity && hasSummonFangsEnchant((LivingEntity) entity);
    }
    
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity ? getSummonFangsLevel((LivingEntity) entity) : 0;
    }
    
    /**
     * Public overload taking an Entity. It returns 0 without the enchantment, instead of the 2
     * that getFangCount(0) would give.
     */
    public static int getFangCount(Entity entity) {
        int level = getCurrentLevel(entity);
        return level > 0 ? getFangCount(level) : 0;
    }
    
    /**
     * Uses the same formula as a strike but without the cap from the target's m_21223_. Level 3
     * gives 7.0 * 8 * 0.8 = 44.8.
     */
    public static float getDamage(Entity entity) {
        int level = getCurrentLevel(entity);
        return level > 0 ? getDamagePerFang(level) * getFangCount(level) * 0.8F : 0;
    }
    
    /**
     * Reads the counters kept in PLAYER_DATA and returns 0 when the entity has no entry.
     */
    public static int getTotalSummons(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalSummons : 0;
    }
    
    public static int getTotalDamage(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDamage : 0;
    }
    
    /**
     * Removing the entry means the next strike creates a fresh record with hasWarned false, which
     * sends the activation message again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
            PROCESSING_ENTITIES.remove(entity.m_20148_());
        }
    }
    
    /**
     * Builds six newline-separated lines in the current language, with the level shown in Roman
     * numerals. A player who holds the enchantment but has no PLAYER_DATA entry gets the same text
     * as one without it. When a status is shown, it is always the "active" message.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getSummonFangsLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");
        
        int fangs = getFangCount(level);
        String status = getMessage("status_active");
        
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_fangs", fangs),
                getMessage("status_damage", data.totalDamage),
                getMessage("status_summons", data.totalSummons),
                getMessage("status_status", status));
    }
    
    /**
     * Strikes the nearest hostile near the attacker, using the attacker's held level. It does
     * nothing unless world is a ServerLevel and the level is above 0.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, LivingEntity attacker) {
        if (world == null || attacker == null) return;
        if (world instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) world;
            
            int level = getSummonFangsLevel(attacker);
            if (level <= 0) return;
            
            LivingEntity target = findNearestHostile(serverLevel, attacker);
            if (target != null) {
                spawnFangsAndDamage(serverLevel, attacker, target, level);
            }
        }
    }
    
    /**
     * Candidates are the LivingEntity instances returned by m_45976_ for
     * m_20191_().m_82400_(10.0). The bound starts at range squared (100), so only a candidate
     * whose m_20280_ value is below 100 can be picked. Null is returned when none qualifies.
     */
    private static LivingEntity findNearestHostile(ServerLevel level, LivingEntity source) {
        double range = 10.0;
        LivingEntity nearest = null;
        double nearestDist = range * range;
        
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, source.m_20191_().m_82400_(range))) {
            // Only living hostiles count: the attacker, players, allies of the attacker and
            // passive mobs are skipped.
            if (entity instanceof Enemy && entity != source && !(entity instanceof Player) && !entity.m_7307_(source) && entity.m_6084_()) {
                double dist = entity.m_20280_(source);
                // The strict comparison keeps the first candidate found when two are equally
                // close.
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = entity;
                }
            }
        }
        return nearest;
    }
}
