/*
 * Runs a multi-wave raid against one player when the REVENGE_OMEN effect is added to them, keeping
 * one RaidData per player UUID in ACTIVE_RAIDS. onEffectAdded strips the effect and calls
 * startRaid, which spawns wave 1 at once through startWave. After that, onLevelTick works on every
 * fifth tick of the raid's own level: it refreshes the health bar, runs special-raider abilities
 * through executeSpecialAI on their cooldowns, and calls advanceWave to start the next wave or end
 * the raid. The final wave adds a boss from spawnBoss, and that wave cannot finish while the boss
 * lives.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class RevengeRaidSystem {

    // ===================== 配置常量 =====================
    private static final class Config {
        /**
         * The wave count is BASE_WAVES + 2 × omen level, clamped between 5 and MAX_WAVES. Omen
         * levels 1 to 5 give 12 to 20 waves.
         */
        static final int BASE_WAVES = 10;
        static final int MAX_WAVES = 25;
        /**
         * This is added to the final wave's size before the difficulty cap. For example, wave 16
         * of 16 asks for 3 + 16 + 30 = 49 mobs, and NORMAL's cap cuts that down to 35.
         */
        static final int FINAL_WAVE_BONUS = 30;
        /**
         * This counts onLevelTick passes, not single ticks, and only passes during which the
         * current wave's mob set is empty. A pass runs on every fifth tick, so 50 means about 250
         * ticks after the last mob of a wave dies.
         */
        static final int WAVE_DELAY_TICKS = 50;
        static final double EASY_SPAWN_MULTIPLIER = 0.7;
        static final double NORMAL_SPAWN_MULTIPLIER = 1.0;
        static final double HARD_SPAWN_MULTIPLIER = 1.5;
        /**
         * Caps the special slots of one wave, including the four extra slots the final wave adds.
         */
        static final int MAX_SPECIAL_PER_WAVE = 8;
        static final int MAX_SPECIAL_ENTITIES = 70;
        /**
         * Base ability cooldown, measured in onLevelTick passes of five ticks each. Most ability
         * branches return this value plus or minus a random spread.
         */
        static final int ABILITY_INTERVAL = 100;
        /**
         * onLevelTick uses this as the modulus for refreshing the boss bar on every tenth tick.
         * Because passes fall on multiples of 5, that is every second pass.
         */
        static final int TICK_INTERVAL = 10;
        /**
         * Half-width in blocks of the boxes that the buff and debuff mages search. The wicked
         * witch uses this value minus 2.
         */
        static final int AURA_RADIUS = 12;
        /**
         * findSpawnPos offsets x and z by nextInt(40) − 20, so spawn columns fall from −20 to 19
         * blocks around the centre.
         */
        static final int SPAWN_RADIUS = 20;
        /**
         * spawnBoss sets the boss's max health to BOSS_HEALTH_BASE + omen × BOSS_HEALTH_PER_LEVEL.
         * Omen 3 gives 150 + 75 = 225.
         */
        static final int BOSS_HEALTH_BASE = 150;
        static final int BOSS_HEALTH_PER_LEVEL = 25;
        /**
         * The boss's attack is BOSS_DAMAGE_BASE + omen × BOSS_DAMAGE_PER_LEVEL. Omen 3 gives 15 +
         * 9 = 24.
         */
        static final int BOSS_DAMAGE_BASE = 15;
        static final int BOSS_DAMAGE_PER_LEVEL = 3;
        static final int BOSS_BAR_UPDATE_INTERVAL = 10; // 每10ticks更新血条
        /**
         * These are enchantment counts passed to applySmartEnchantments. The bow count also serves
         * for the special raiders' axes, swords and trident, and boss gear adds 1 or 2 to these
         * counts.
         */
        static final int BOSS_BOW_ENCHANT_COUNT = 3;
        static final int BOSS_ARMOR_ENCHANT_COUNT = 2;
        /**
         * Used for ordinary raiders. The ordinary vindicator's axe takes NORMAL_BOW_ENCHANT_COUNT
         * as well.
         */
        static final int NORMAL_BOW_ENCHANT_COUNT = 1;
        static final int NORMAL_ARMOR_ENCHANT_COUNT = 1;
        static final int PLAYER_DEATH_DELAY_TICKS = 40; // 玩家死亡后延迟2秒结束
    }

    // ===================== 特殊雇佣兵类型 ==============
    public enum SpecialRaiderType {
        /**
         * Each special raider's UUID maps to one of these values in RaidData.entityTypeMap, and
         * that value picks its branch in executeSpecialAI. When selectSpecialType returns NONE,
         * startWave skips that spawn slot.
         */
        NONE,
        PILLAGER_ELITE,
        VINDICATOR_BERSERKER,
        EVOKER_SUMMONER,
        WITCH_POISONER,
        ILLUSIONER_SHADOW,
        RAVAGER_BRUTE,
        BUFF_MAGE,
        DEBUFF_MAGE,
        FIREBALLER,
        WITHER_SHOOTER,
        EXPLODER,
        BLINKER,
        TRIDENT_THROWER,
        DARK_IRON_GOLEM,
        WICKED_WITCH,
        ILLUSIONER_MASTER,
        REVENGE_BOSS
    }

    // ===================== 襲击数据存储 ===============
    private static final Map<UUID, RaidData> ACTIVE_RAIDS = new ConcurrentHashMap<>();
    /**
     * A single generator shared by wave spawning, weighted type picks, enchanting and ability
     * rolls, all called from the server-side handlers.
     */
    private static final Random RANDOM = new Random();

    /**
     * Per-player raid state, built by startRaid and stored in ACTIVE_RAIDS under the owner's UUID.
     * The mob sets and maps are concurrent collections, which allow removeIf pruning and removal
     * while another loop is iterating over them.
     */
    private static class RaidData {
        /**
         * UUID of the owner. Every lookup of the player in onLevelTick, advanceWave and
         * updateBossBar goes through this field.
         */
        UUID playerId;
        /**
         * The level the raid was started in. onLevelTick processes the raid only while ticking
         * this exact level instance, and every cleanup path discards mobs from this level.
         */
        ServerLevel raidLevel = null;
        /**
         * Set once by startRaid. The wave whose number reaches this value is treated as the final
         * wave.
         */
        int totalWaves;
        /**
         * 1-based. startRaid sets it to 1, and advanceWave increments it only after the previous
         * wave has been cleared and its delay has run out.
         */
        int currentWave = 0;
        /**
         * Passes left before the next wave starts; see Config.WAVE_DELAY_TICKS for the units.
         */
        int waveDelay = 0;
        /**
         * The omen amplifier + 1, capped at 5. It drives the wave count, the boss's health and
         * attack, and the amplifier of the victory effect.
         */
        int omenLevel = 1;
        /**
         * Set by startRaid and cleared by endRaid and reset. onLevelTick drops entries that are
         * not active.
         */
        boolean active = false;
        boolean raidSuccess = false;
        boolean raidFailed = false;
        long startTime = 0;
        int playerDeathTickTimer = 0;

        /**
         * The mobs of the wave now running, including the boss on the final wave. A wave counts as
         * cleared once pruning empties this set.
         */
        Set<UUID> currentWaveMobs = ConcurrentHashMap.newKeySet();
        /**
         * Every mob this raid spawned, across all waves, that still resolves. The cleanup paths
         * discard these. Vexes summoned by abilities are not added here.
         */
        Set<UUID> allSpawnedMobs = ConcurrentHashMap.newKeySet();
        /**
         * Maps special raiders and the spawnBoss boss to their types. onLevelTick iterates this
         * map to run abilities, and pruning removes entries whose entity is gone.
         */
        Map<UUID, SpecialRaiderType> entityTypeMap = new ConcurrentHashMap<>();
        /**
         * Cooldown per special raider, in onLevelTick passes. A missing entry reads as 0, so the
         * boss from spawnBoss, which gets no entry, acts on its first pass.
         */
        Map<UUID, Integer> abilityCooldowns = new ConcurrentHashMap<>();

        int totalSpecialSpawned = 0;
        int totalMobsSpawned = 0;
        int worldPlayers = 0;

        /**
         * Set by spawnBoss. While the entity it names still resolves and passes m_6084_,
         * advanceWave returns before any wave-clear check.
         */
        UUID bossUUID = null;
        boolean hasBossSpawned = false;

        /**
         * Sums over currentWaveMobs. Both onLevelTick and updateBossBar recompute them from zero
         * on each refresh.
         */
        double totalMaxHealth = 0.0;
        double totalCurrentHealth = 0.0;
        /**
         * Built on the first updateBossBar call and dropped by reset. A later call builds a fresh
         * bar.
         */
        ServerBossEvent bossBar = null;
        /**
         * Forces updateBossBar on the next onLevelTick pass even off the tenth-tick beat.
         * startWave sets this flag after each wave spawns.
         */
        boolean bossBarNeedsUpdate = true;

        /**
         * Clears wave progress, tracked mobs, cooldowns, totals and the bar. It keeps playerId,
         * raidLevel, totalWaves and omenLevel, so endRaid can still read omenLevel for the reward
         * afterwards. It does not discard entities; callers do that from allSpawnedMobs first,
         * because the set is emptied here.
         */
        void reset() {
            active = false;
            currentWave = 0;
            waveDelay = 0;
            playerDeathTickTimer = 0;
            totalSpecialSpawned = 0;
            totalMobsSpawned = 0;
            currentWaveMobs.clear();
            allSpawnedMobs.clear();
            entityTypeMap.clear();
            abilityCooldowns.clear();
            totalMaxHealth = 0.0;
            totalCurrentHealth = 0.0;
            bossUUID = null;
            hasBossSpawned = false;
            // false is passed to the bar before its reference is dropped, mirroring the flag that
            // updateBossBar sets on each refresh.
            if (bossBar != null) {
                bossBar.m_8321_(false);
                bossBar = null;
            }
        }

        // 更新血条 - 使用真实的活跃怪物数据
        void updateBossBar(ServerLevel level) {
            // The bar is built lazily, and the owner is added only at that moment. If the owner
            // cannot be found in this level then, the bar exists without them.
            if (bossBar == null) {
                bossBar = new ServerBossEvent(
                        Component.m_237113_("§c☠ §l复仇袭击"),
                        BossEvent.BossBarColor.RED,
                        BossEvent.BossBarOverlay.PROGRESS
                );
                Player player = level.m_46003_(playerId);
                if (player instanceof ServerPlayer sp) {
                    bossBar.m_6543_(sp);
                }
            }

            // 统计所有活跃怪物
            totalMaxHealth = 0.0;
            totalCurrentHealth = 0.0;

            // Only LivingEntity instances passing m_6084_ contribute, and unresolved UUIDs are
            // skipped rather than removed. Example: two mobs with max 24 each and current 12 and
            // 24 give 36 / 48 = 0.75.
            for (UUID uuid : currentWaveMobs) {
                Entity e = level.m_8791_(uuid);
                if (e instanceof LivingEntity living && living.m_6084_()) {
                    totalMaxHealth += living.m_21233_();
                    totalCurrentHealth += living.m_21223_();
                }
            }

            // 计算当前波次剩余血量比例
            double healthPercent = totalMaxHealth > 0 ? Math.max(0.0, Math.min(1.0, totalCurrentHealth / totalMaxHealth)) : 1.0;
            // An empty wave set also shows full. This is the state between a cleared wave and the
            // next startWave.
            if (currentWaveMobs.isEmpty()) {
                healthPercent = 1.0; // 波次怪物为空时，血条强制为100%
            }
            bossBar.m_142711_((float) healthPercent);

            // 更新标题
            int alive = 0;
            // The alive count takes any entity that resolves and passes m_6084_, not only
            // LivingEntity, so it can differ from the set summed above.
            for (UUID uuid : currentWaveMobs) {
                Entity e = level.m_8791_(uuid);
                if (e != null && e.m_6084_()) {
                    alive++;
                }
            }

            // On the final wave the title shows a final-wave label instead of current/total. For
            // example, wave 4 of 16 renders as 4/16.
            String waveText = currentWave >= totalWaves ? "§c最终波" : String.format("§e%d§7/%d §c波", currentWave, totalWaves);
            // The title carries the wave text, the alive count and the health percentage rounded
            // by %.0f; a ratio of 0.75 shows as 75%.
            bossBar.m_6456_(Component.m_237113_(String.format(
                    "§c☠ §l复仇袭击 §7| %s §7| §c剩余 §e%d §c只 §7| §c血量 §e%.0f%%",
                    waveText, alive, healthPercent * 100
            )));

            // The flag is true only while the raid is active and the wave set is non-empty, so it
            // is false between waves.
            bossBar.m_8321_(active && !currentWaveMobs.isEmpty());
        }
    }

    // ===================== 获取合法附魔列表 ===============
    private static boolean isCurseEnchantment(Enchantment ench) {
        // Rejects by identity against two Enchantments constants first, then by registry key: any
        // path containing curse, binding or vanishing counts as a curse. A missing key or a
        // registry exception counts as not a curse, so the enchantment stays eligible.
        if (ench == null) return false;
        if (ench == Enchantments.f_44975_) return true;
        if (ench == Enchantments.f_44963_) return true;

        try {
            ResourceLocation key = BuiltInRegistries.f_256876_.m_7981_(ench);
            if (key == null) return false;
            String path = key.m_135815_().toLowerCase();
            if (path.contains("curse") || path.contains("binding") || path.contains("vanishing")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Accepts a non-curse enchantment that applies to at least one of two ranged-weapon stacks.
     * Both stacks are created anew on each call.
     */
    private static boolean isValidBowEnchantment(Enchantment ench) {
        if (ench == null || isCurseEnchantment(ench)) return false;
        return ench.m_6081_(new ItemStack(Items.f_42411_)) || ench.m_6081_(new ItemStack(Items.f_42717_));
    }

    /**
     * Same test as the ranged filter, but against two melee-weapon stacks.
     */
    private static boolean isValidMeleeEnchantment(Enchantment ench) {
        if (ench == null || isCurseEnchantment(ench)) return false;
        return ench.m_6081_(new ItemStack(Items.f_42383_)) || ench.m_6081_(new ItemStack(Items.f_42386_));
    }

    /**
     * Tests four armor stacks and accepts an enchantment that fits any one of them.
     * applySmartEnchantments later re-checks each pick against the actual piece, so a boots-only
     * entry never lands on a helmet.
     */
    private static boolean isValidArmorEnchantment(Enchantment ench) {
        if (ench == null || isCurseEnchantment(ench)) return false;
        return ench.m_6081_(new ItemStack(Items.f_42472_)) ||
               ench.m_6081_(new ItemStack(Items.f_42473_)) ||
               ench.m_6081_(new ItemStack(Items.f_42474_)) ||
               ench.m_6081_(new ItemStack(Items.f_42475_));
    }

    /**
     * Scans the whole enchantment registry on every call. createRaider and createSpecialRaider
     * call all three getters for each mob, so a 35-mob wave runs over a hundred scans.
     */
    private static List<Enchantment> getValidBowEnchantments() {
        List<Enchantment> result = new ArrayList<>();
        try {
            // Each registry entry is passed through isValidBowEnchantment in registry order.
            for (Enchantment ench : BuiltInRegistries.f_256876_) {
                if (isValidBowEnchantment(ench)) {
                    result.add(ench);
                }
            }
        } catch (Exception e) {
            // If iteration throws partway through, the constant fallback entries are appended
            // after whatever was already collected.
            addSafeBowEnchantments(result);
        }
        // An empty scan also falls back to the constant list. That way applySmartEnchantments gets
        // entries to draw from even when the registry filter matches nothing.
        if (result.isEmpty()) {
            addSafeBowEnchantments(result);
        }
        return result;
    }

    /**
     * Same scan-then-fallback shape as the bow getter, using the melee filter and the melee
     * fallback list.
     */
    private static List<Enchantment> getValidMeleeEnchantments() {
        List<Enchantment> result = new ArrayList<>();
        try {
            for (Enchantment ench : BuiltInRegistries.f_256876_) {
                if (isValidMeleeEnchantment(ench)) {
                    result.add(ench);
                }
            }
        } catch (Exception e) {
            addSafeMeleeEnchantments(result);
        }
        if (result.isEmpty()) {
            addSafeMeleeEnchantments(result);
        }
        return result;
    }

    /**
     * Same shape again, using the armor filter and the ten-entry armor fallback.
     */
    private static List<Enchantment> getValidArmorEnchantments() {
        List<Enchantment> result = new ArrayList<>();
        try {
            for (Enchantment ench : BuiltInRegistries.f_256876_) {
                if (isValidArmorEnchantment(ench)) {
                    result.add(ench);
                }
            }
        } catch (Exception e) {
            addSafeArmorEnchantments(result);
        }
        if (result.isEmpty()) {
            addSafeArmorEnchantments(result);
        }
        return result;
    }

    /**
     * Constant fallback entries. Each add sits in its own try, so one failure does not stop the
     * rest.
     */
    private static void addSafeBowEnchantments(List<Enchantment> list) {
        try { list.add(Enchantments.f_44988_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44989_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44952_); } catch (Exception e) {}
    }

    private static void addSafeMeleeEnchantments(List<Enchantment> list) {
        try { list.add(Enchantments.f_44977_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44978_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44979_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44981_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44980_); } catch (Exception e) {}
    }

    private static void addSafeArmorEnchantments(List<Enchantment> list) {
        try { list.add(Enchantments.f_44965_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44966_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44968_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44969_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44967_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44970_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44971_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44972_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44986_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44962_); } catch (Exception e) {}
    }

    /**
     * Applies up to count random entries from validEnchants to the stack, working on a shuffled
     * copy so the caller's list keeps its order. Entries the stack rejects are skipped, not
     * replaced, so fewer than count may land. For example, count 3 on a helmet, where two drawn
     * entries suit only boots, applies one.
     */
    private static void applySmartEnchantments(ItemStack stack, List<Enchantment> validEnchants, int count, boolean isBoss) {
        // An empty stack or an empty list leaves the stack untouched.
        if (stack.m_41619_() || validEnchants.isEmpty()) return;

        List<Enchantment> available = new ArrayList<>(validEnchants);
        Collections.shuffle(available, RANDOM);

        // min(count, size) bounds the draw. A 3-entry fallback list with count 5 tries only 3
        // entries.
        int enchantsToApply = Math.min(count, available.size());

        for (int i = 0; i < enchantsToApply; i++) {
            Enchantment ench = available.get(i);
            if (ench != null) {
                try {
                    if (ench.m_6081_(stack)) {
                        int maxLevel = ench.m_6586_();
                        // Bosses get the enchantment's maximum level. Others get 1 +
                        // nextInt(min(max, 3)), so a maximum of 5 gives levels 1 to 3 and a
                        // maximum of 1 gives level 1. A maximum of 0 makes nextInt throw, and the
                        // catch below skips that entry.
                        int level = isBoss ? maxLevel : 1 + RANDOM.nextInt(Math.min(maxLevel, 3));
                        stack.m_41663_(ench, level);
                    }
                } catch (Exception e) {
                    // 跳过失败
                }
            }
        }
    }

    // =====================  多语言系统 ==================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        // msg fills these templates with String.format. raid_wave takes the current wave and then
        // the number of waves remaining, raid_special_spawn takes a display name, and raid_start
        // and wave_complete take one number each.
        zh.put("raid_start", "§c☠ §l⚔ 复仇袭击开始！§r 共 §e%d §c波");
        zh.put("raid_wave", "§c☠ 第 §e%d §c波！§r 剩余 §e%d §c波");
        zh.put("raid_final", "§c☠ §l最终波！§r 复仇首领降临！");
        zh.put("raid_end_success", "§a✔ §l🎉 你击退了复仇袭击！");
        zh.put("raid_end_fail", "§c✖ §l💀 复仇袭击摧毁了村庄！");
        zh.put("raid_special_spawn", "§5✦ §e%s §5出现！");
        zh.put("raid_buff_aura", "§a✦ 增益法师施放光环！");
        zh.put("raid_debuff_aura", "§c✦ 减益法师施放诅咒！");
        zh.put("raid_boss_warning", "§c☠ ⚔ 复仇首领出现！小心！");
        zh.put("raid_player_death", "§c💀 你倒下了！袭击即将结束...");
        zh.put("revenge_trigger", "§c☠ §l⚔ 复仇之兆生效！复仇袭击即将来临！");
        zh.put("wave_complete", "§a✔ 第 §e%d §a波已被击退！");
        // getLang returns zh_cn for any language code starting with zh other than zh_ancient. msg
        // also falls back to this table when the language key has no table.
        MESSAGES.put("zh_cn", zh);

        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("raid_start", "§c☠ §l⚔ Revenge Raid begins!§r §e%d §cwaves");
        en.put("raid_wave", "§c☠ Wave §e%d§c!§r §e%d §cwaves remaining");
        en.put("raid_final", "§c☠ §lFinal Wave!§r Revenge Boss descends!");
        en.put("raid_end_success", "§a✔ §l🎉 You repelled the Revenge Raid!");
        en.put("raid_end_fail", "§c✖ §l💀 The Revenge Raid destroyed the village!");
        en.put("raid_special_spawn", "§5✦ §e%s §5has appeared!");
        en.put("raid_buff_aura", "§a✦ Buff Mage casts aura!");
        en.put("raid_debuff_aura", "§c✦ Debuff Mage casts curse!");
        en.put("raid_boss_warning", "§c☠ ⚔ Revenge Boss appears! Beware!");
        en.put("raid_player_death", "§c💀 You fell! The raid is ending...");
        en.put("revenge_trigger", "§c☠ §l⚔ Revenge Omen activated! A fierce raid is coming!");
        en.put("wave_complete", "§a✔ Wave §e%d §arepelled!");
        MESSAGES.put("en_us", en);

        // 古风
        Map<String, String> ancient = new HashMap<>();
        // Holds the same keys as the other two tables. It is chosen when the language code starts
        // with zh_ancient.
        ancient.put("raid_start", "§c☠ §l⚔ 复仇袭始！§r 共 §e%d §c波");
        ancient.put("raid_wave", "§c☠ 第 §e%d §c波！§r 余 §e%d §c波");
        ancient.put("raid_final", "§c☠ §l终波！§r 复仇首领降！");
        ancient.put("raid_end_success", "§a✔ §l🎉 复仇袭退！");
        ancient.put("raid_end_fail", "§c✖ §l💀 复仇袭毁村！");
        ancient.put("raid_special_spawn", "§5✦ §e%s §5现！");
        ancient.put("raid_buff_aura", "§a✦ 法施光！");
        ancient.put("raid_debuff_aura", "§c✦ 法施咒！");
        ancient.put("raid_boss_warning", "§c☠ ⚔ 复仇首现！慎之！");
        ancient.put("raid_player_death", "§c💀 汝倒！袭将终...");
        ancient.put("revenge_trigger", "§c☠ §l⚔ 复仇兆启！恶袭将至！");
        ancient.put("wave_complete", "§a✔ 第 §e%d §a波退！");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Reads language.code from the current Language instance, defaulting to en_us. The zh_ancient
     * prefix must be tested before zh, because zh_ancient also starts with zh. Any exception
     * selects zh_cn.
     */
    private static String getLang() {
        try {
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "zh_cn";
        }
    }

    private static String msg(String key, Object... args) {
        // An unknown language uses the zh_cn table, and a key missing from the chosen table is
        // returned as the text itself. If the template and the arguments do not match, the
        // unformatted template is returned instead of an exception.
        String template = MESSAGES.getOrDefault(getLang(), MESSAGES.get("zh_cn")).getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    private static void sendMsg(Player player, String key, Object... args) {
        // A null player is ignored, so callers can pass a lookup result straight in.
        if (player != null) {
            player.m_5661_(Component.m_237113_(msg(key, args)), false);
        }
    }

    /**
     * Only players kept by getPlayersInLevel receive the message, so players that filter drops get
     * no wave-complete notice.
     */
    private static void sendMsgToAll(ServerLevel level, String key, Object... args) {
        for (Player p : getPlayersInLevel(level)) {
            sendMsg(p, key, args);
        }
    }

    /**
     * Display names for special types, used only by the spawn announcement in startWave. NONE
     * falls to the default label.
     */
    private static String getSpecialName(SpecialRaiderType type) {
        return switch (type) {
            case PILLAGER_ELITE -> "§c⚔ 精英掠夺者";
            case VINDICATOR_BERSERKER -> "§c⚡ 狂战卫道士";
            case EVOKER_SUMMONER -> "§5👻 召唤师";
            case WITCH_POISONER -> "§2☠ 毒师女巫";
            case ILLUSIONER_SHADOW -> "§8👤 暗影幻术师";
            case RAVAGER_BRUTE -> "§c💪 蛮兽劫掠兽";
            case BUFF_MAGE -> "§a✨ 增益法师";
            case DEBUFF_MAGE -> "§c💀 减益法师";
            case FIREBALLER -> "§c🔥 火焰弹射手";
            case WITHER_SHOOTER -> "§8💀 凋灵射手";
            case EXPLODER -> "§c💥 爆炸狂";
            case BLINKER -> "§d🌀 瞬移刺客";
            case TRIDENT_THROWER -> "§b⚡ 三叉戟投手";
            case DARK_IRON_GOLEM -> "§8🖤 黑化铁傀儡";
            case WICKED_WITCH -> "§5☠️ 恶毒女巫";
            case ILLUSIONER_MASTER -> "§d🌀 幻术大师";
            case REVENGE_BOSS -> "§c☠ 复仇首领";
            default -> "未知";
        };
    }

    /**
     * Keeps the players from the level's list that pass m_6084_ and fail m_5833_. The result is a
     * new list, so the caller can iterate it while the level's list changes.
     */
    private static List<Player> getPlayersInLevel(ServerLevel level) {
        return level.m_6907_().stream()
                .filter(p -> p.m_6084_() && !p.m_5833_())
                .collect(Collectors.toList());
    }

    // ===================== 复仇之兆效果触发 =====================
    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        // Acts only when REVENGE_OMEN is added to a player, on the server side, in a non-peaceful
        // level. Other effects and other entities return at once.
        if (event.getEffectInstance() == null) return;
        if (event.getEffectInstance().m_19544_() != ElementallovesongModMobEffects.REVENGE_OMEN.get()) return;

        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            if (player.m_9236_().m_46791_() == Difficulty.PEACEFUL) return;

            // The amplifier is zero-based, so amplifier 0 gives omen level 1. Anything above
            // amplifier 4 is capped at level 5.
            int omenLevel = event.getEffectInstance().m_19564_() + 1;
            omenLevel = Math.min(omenLevel, 5);

            // 移除复仇之兆（立即消失）
            player.m_21195_(ElementallovesongModMobEffects.REVENGE_OMEN.get());

            // 如果已有序列，先结束旧的
            if (ACTIVE_RAIDS.containsKey(player.m_20148_())) {
                // A new omen ends any running raid as a failure, which discards its mobs and sends
                // the failure text, before the new raid starts at the new level.
                endRaid(player, false);
            }

            // The trigger text goes out first, because startRaid sends the start message and
            // spawns wave 1 within the same call.
            sendMsg(player, "revenge_trigger");
            startRaid(player, omenLevel);
        }
    }

    // ===================== 每tick检查效果持续时间 =====================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side is handled. While the owner's raid is active, any
        // REVENGE_OMEN still on them is removed every tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;

        RaidData data = ACTIVE_RAIDS.get(player.m_20148_());
        if (data != null && data.active) {
            // 如果复仇之兆还在，立即移除（防止效果显示）
            if (player.m_21023_(ElementallovesongModMobEffects.REVENGE_OMEN.get())) {
                player.m_21195_(ElementallovesongModMobEffects.REVENGE_OMEN.get());
            }
        }
    }

    // ===================== 开始复仇袭击 ===============
    private static void startRaid(Player player, int omenLevel) {
        // A non-server level logs a message and returns without creating any raid state.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            System.out.println("[复仇袭击] 玩家不在服务器世界，无法启动袭击");
            return;
        }

        RaidData data = new RaidData();
        data.playerId = player.m_20148_();
        data.raidLevel = level;
        data.omenLevel = omenLevel;
        // Example with omen 3: min(10 + 6, 25) = 16, then max(16, 5) = 16 waves.
        data.totalWaves = Math.min(Config.BASE_WAVES + (omenLevel * 2), Config.MAX_WAVES);
        data.totalWaves = Math.max(data.totalWaves, 5);
        data.currentWave = 1;
        data.waveDelay = 0;
        data.active = true;
        data.startTime = System.currentTimeMillis();
        data.totalMobsSpawned = 0;
        data.totalSpecialSpawned = 0;
        data.bossUUID = null;
        data.hasBossSpawned = false;
        data.playerDeathTickTimer = 0;

        // The entry is stored before startWave runs, and it replaces anything under this UUID.
        // onEffectAdded has already ended an old raid by this point.
        ACTIVE_RAIDS.put(player.m_20148_(), data);

        // raid_start takes the total wave count.
        sendMsg(player, "raid_start", data.totalWaves);
        player.m_5496_(SoundEvents.f_12563_, 1.0F, 0.5F);

        System.out.println("[复仇袭击] " + player.m_7755_().getString() + " 启动！等级: " + omenLevel + "，总波次: " + data.totalWaves);

        // Wave 1 spawns immediately, without waiting for the level tick.
        startWave(level, player, data);
    }

    // ===================== 结束复仇袭击 ===============
    private static void endRaid(Player player, boolean success) {
        // Removing the entry first makes this call one-shot. A later call from the delayed death
        // task finds no entry, or an inactive one, and returns without messages.
        RaidData data = ACTIVE_RAIDS.remove(player.m_20148_());
        if (data == null || !data.active) return;

        data.active = false;

        ServerLevel serverLevel = data.raidLevel;
        if (serverLevel != null) {
            // Mobs are discarded from the raid's stored level, not the player's current level, so
            // they are cleared even if the player has changed dimension.
            for (UUID mobId : data.allSpawnedMobs) {
                Entity mob = serverLevel.m_8791_(mobId);
                if (mob != null && mob.m_6084_()) {
                    mob.m_146870_();
                }
            }
        }

        // reset keeps omenLevel, which the victory effect below reads.
        data.reset();

        if (success) {
            data.raidSuccess = true;
            sendMsg(player, "raid_end_success");
            player.m_5496_(SoundEvents.f_11736_, 1.0F, 1.0F);
            // The reward effect lasts 12000 ticks, and its amplifier equals omenLevel; omen 3
            // gives amplifier 3.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19595_, 12000, data.omenLevel));
        } else {
            data.raidFailed = true;
            sendMsg(player, "raid_end_fail");
            player.m_5496_(SoundEvents.f_11738_, 1.0F, 0.5F);
        }

        System.out.println("[复仇袭击] " + player.m_7755_().getString() + " 结束，结果: " + (success ? "胜利" : "失败"));
    }

    // ===================== 获取玩家所在的世界 =====================
    private static ServerLevel getPlayerLevel(Player player) {
        // Returns null on the client side, which makes onPlayerDeath skip scheduling the failure
        // end.
        if (player.m_9236_() instanceof ServerLevel) {
            return (ServerLevel) player.m_9236_();
        }
        return null;
    }

    // ===================== 开始一波 ===================
    private static void startWave(ServerLevel level, Player player, RaidData data) {
        // Spawns one wave around the player: ordinary and special raiders, the boss on the final
        // wave, and a fallback trio if nothing else spawned. It replaces the current-wave set but
        // only appends to allSpawnedMobs, and it finishes by restarting the wave delay.
        int wave = data.currentWave;
        // The wave is final when its number reaches totalWaves.
        boolean isFinal = (wave >= data.totalWaves);

        // The set is cleared first, so it holds only the mobs this call spawns.
        data.currentWaveMobs.clear();

        int maxSpawns = getMaxSpawnsForDifficulty(level);
        // Size is 3 + wave, plus 30 on the final wave, capped by difficulty: EASY 20, NORMAL 35,
        // HARD 50, anything else 20. Wave 5 on EASY asks for 8 mobs.
        int waveSize = 3 + wave * 1;
        if (isFinal) waveSize += Config.FINAL_WAVE_BONUS;
        waveSize = Math.min(waveSize, maxSpawns);

        if (isFinal) {
            sendMsg(player, "raid_final");
            sendMsg(player, "raid_boss_warning");
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 0.3F);
        } else {
            // Passes the current wave and the waves after it; wave 4 of 16 reports 12 remaining.
            sendMsg(player, "raid_wave", wave, data.totalWaves - wave);
        }

        System.out.println("[复仇袭击] 波次 " + wave + "/" + data.totalWaves + " 开始，目标生成 " + waveSize + " 只");

        int spawned = 0;
        // Special slots come from getSpecialCountForWave, plus 4 on the final wave, capped at 8.
        // Wave 16 of 16 gives 5 + 4 = 9, which the cap cuts to 8.
        int specialCount = getSpecialCountForWave(wave, data.totalWaves);
        if (isFinal) specialCount += 4;
        specialCount = Math.min(specialCount, Config.MAX_SPECIAL_PER_WAVE);

        // Each iteration is one spawn attempt. A skipped attempt is not retried, so a wave can
        // come out smaller than waveSize.
        for (int i = 0; i < waveSize; i++) {
            BlockPos pos = findSpawnPos(level, player.m_20183_());
            if (pos == null) continue;

            // The first specialCount attempts are special, except on wave 1, where none are.
            boolean isSpecial = (i < specialCount) && (wave > 1);

            LivingEntity entity;
            if (isSpecial) {
                // On the final wave this can return REVENGE_BOSS. That builds an Illusioner boss
                // in addition to the Evoker that spawnBoss adds.
                SpecialRaiderType type = selectSpecialType(wave, data.totalWaves, isFinal);
                if (type == SpecialRaiderType.NONE) continue;

                Raider special = createSpecialRaider(level, player, type, wave);
                if (special == null) continue;

                entity = special;
                // Adding 0.5 to x and z centres the raider on the chosen block.
                special.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);

                special.getPersistentData().m_128379_("RevengeRaider", true);
                special.getPersistentData().m_128405_("RaidWave", wave);

                data.entityTypeMap.put(special.m_20148_(), type);
                // A random starting cooldown between 0 and 99 passes staggers the specials of one
                // wave, so they do not all act on the same pass.
                data.abilityCooldowns.put(special.m_20148_(), RANDOM.nextInt(Config.ABILITY_INTERVAL));
                data.totalSpecialSpawned++;

                String typeName = getSpecialName(type);
                for (Player p : level.m_6907_()) {
                    // Players whose squared distance to the new raider is under 3600, which is 60
                    // squared, get the announcement.
                    if (p.m_20280_(special) < 3600) {
                        sendMsg(p, "raid_special_spawn", typeName);
                    }
                }
                level.m_8767_(ParticleTypes.f_123760_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 8, 0.5, 0.5, 0.5, 0.05);
                level.m_5594_(null, pos, SoundEvents.f_11862_, SoundSource.HOSTILE, 0.5F, 1.5F);

            } else {
                entity = createRaider(level, player, wave);
                if (entity == null) continue;

                ((Monster) entity).m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                ((Monster) entity).getPersistentData().m_128379_("RevengeRaider", true);
                ((Monster) entity).getPersistentData().m_128405_("RaidWave", wave);
            }

            // Only entities the level accepts are tracked and counted. Raider is a Monster
            // subtype, so the casts hold for both branches.
            if (level.m_7967_(entity)) {
                data.currentWaveMobs.add(((Monster) entity).m_20148_());
                data.allSpawnedMobs.add(((Monster) entity).m_20148_());
                data.totalMobsSpawned++;
                spawned++;
            }
        }

        // The boss spawns after the regular mobs and is not counted in spawned, so a boss alone
        // still triggers the fallback below.
        if (isFinal) {
            spawnBoss(level, player, data);
        }

        // If no ordinary or special mob was added, three ordinary raiders are placed 3, 5 and 7
        // blocks straight above the player's position, without any ground check.
        if (spawned == 0) {
            System.out.println("[复仇袭击] 警告：没有生成任何怪物，强制生成3只在玩家附近");
            for (int i = 0; i < 3; i++) {
                BlockPos fallbackPos = player.m_20183_().m_6630_(3 + i * 2);
                Monster mob = createRaider(level, player, wave);
                if (mob != null) {
                    mob.m_6034_(fallbackPos.m_123341_() + 0.5, fallbackPos.m_123342_(), fallbackPos.m_123343_() + 0.5);
                    mob.getPersistentData().m_128379_("RevengeRaider", true);
                    mob.getPersistentData().m_128405_("RaidWave", wave);
                    if (level.m_7967_(mob)) {
                        data.currentWaveMobs.add(mob.m_20148_());
                        data.allSpawnedMobs.add(mob.m_20148_());
                        data.totalMobsSpawned++;
                        spawned++;
                    }
                }
            }
        }

        // This restarts the delay that advanceWave counts down once the wave's set is empty, and
        // flags the bar for a refresh on the next pass.
        data.waveDelay = Config.WAVE_DELAY_TICKS;
        data.bossBarNeedsUpdate = true;
        System.out.println("[复仇袭击] 波次 " + wave + " 生成了 " + spawned + " 只怪物");
    }

    // ===================== 推进波次 ===================
    private static void advanceWave(ServerLevel level, RaidData data) {
        // Called once per onLevelTick pass, after abilities have run. It prunes gone entities from
        // the three collections, holds while the boss lives, then counts the delay down and either
        // ends the raid as a success or starts the next wave.
        if (!data.active) return;

        // 清理死亡的怪物
        data.currentWaveMobs.removeIf(uuid -> {
            // A UUID that no longer resolves in this level counts as gone, the same as an entity
            // failing m_6084_.
            Entity e = level.m_8791_(uuid);
            return e == null || !e.m_6084_();
        });
        data.allSpawnedMobs.removeIf(uuid -> {
            Entity e = level.m_8791_(uuid);
            return e == null || !e.m_6084_();
        });
        data.entityTypeMap.entrySet().removeIf(entry -> {
            Entity e = level.m_8791_(entry.getKey());
            return e == null || !e.m_6084_();
        });

        // 检查Boss
        if (data.bossUUID != null) {
            // A living boss returns early, so neither the wave check nor the delay countdown runs
            // until it dies.
            Entity boss = level.m_8791_(data.bossUUID);
            if (boss != null && boss.m_6084_()) {
                // 血条会在onLevelTick中每5tick更新
                return;
            }
            // A dead or missing boss clears both boss fields, which lets the wave check go ahead
            // on this same pass.
            data.bossUUID = null;
            data.hasBossSpawned = false;
        }

        // 当前波次怪物全部击杀
        if (data.currentWaveMobs.isEmpty()) {
            // The delay counts down only while the set is empty. 50 passes of five ticks each give
            // about 12.5 seconds of quiet before the next wave.
            if (data.waveDelay > 0) {
                data.waveDelay--;
                return;
            }

            // Clearing the final wave ends the raid as a success. That discards any leftover
            // tracked mobs and grants the reward.
            if (data.currentWave >= data.totalWaves) {
                Player player = level.m_46003_(data.playerId);
                // The level tick gets here only while the player is in this level, so the lookup
                // finds them for endRaid.
                endRaid(player, true);
                return;
            }

            // The cleared wave's number is announced before it is incremented.
            sendMsgToAll(level, "wave_complete", data.currentWave);

            // currentWave now names the wave about to spawn. If it equals totalWaves, startWave
            // treats that wave as final.
            data.currentWave++;
            data.waveDelay = Config.WAVE_DELAY_TICKS;

            Player player = level.m_46003_(data.playerId);
            // The level tick gets here only while the player is in this level, so the next wave
            // spawns around them.
            if (player != null) {
                System.out.println("[复仇袭击] 启动第 " + data.currentWave + " 波");
                startWave(level, player, data);
            }
        }
    }

    // ===================== 获取特殊怪物数量 ===============
    private static int getSpecialCountForWave(int wave, int totalWaves) {
        // A step table: wave 1 gives 0, waves 2–3 give 1, 4–5 give 2, 6–8 give 3, and 9–12 give 4.
        // After wave 12 it gives 5 for the last two waves and 3 otherwise; with 16 waves, wave 13
        // gets 3 and waves 15 and 16 get 5.
        if (wave <= 1) return 0;
        if (wave <= 3) return 1;
        if (wave <= 5) return 2;
        if (wave <= 8) return 3;
        if (wave <= 12) return 4;
        if (wave >= totalWaves - 1) return 5;
        return 3;
    }

    /**
     * The per-wave spawn cap. PEACEFUL and any other value use the default of 20.
     */
    private static int getMaxSpawnsForDifficulty(Level level) {
        return switch (level.m_46791_()) {
            case EASY -> 20;
            case NORMAL -> 35;
            case HARD -> 50;
            default -> 20;
        };
    }

    // ===================== 选择特殊雇佣兵类型（全17种）===============
    private static SpecialRaiderType selectSpecialType(int wave, int totalWaves, boolean isFinal) {
        // Builds a pool of the types unlocked by the wave number, then draws one by weight.
        List<SpecialRaiderType> available = new ArrayList<>();

        // Types unlock cumulatively, so from wave 10 on, all sixteen non-boss specials are in the
        // pool.
        if (wave >= 1) {
            available.add(SpecialRaiderType.PILLAGER_ELITE);
            available.add(SpecialRaiderType.VINDICATOR_BERSERKER);
        }
        if (wave >= 2) {
            available.add(SpecialRaiderType.WITCH_POISONER);
        }
        if (wave >= 3) {
            available.add(SpecialRaiderType.EVOKER_SUMMONER);
            available.add(SpecialRaiderType.ILLUSIONER_SHADOW);
        }
        if (wave >= 4) {
            available.add(SpecialRaiderType.RAVAGER_BRUTE);
        }
        if (wave >= 5) {
            available.add(SpecialRaiderType.BUFF_MAGE);
            available.add(SpecialRaiderType.DEBUFF_MAGE);
        }
        if (wave >= 6) {
            available.add(SpecialRaiderType.FIREBALLER);
            available.add(SpecialRaiderType.BLINKER);
        }
        if (wave >= 7) {
            available.add(SpecialRaiderType.EXPLODER);
            available.add(SpecialRaiderType.TRIDENT_THROWER);
        }
        if (wave >= 8) {
            available.add(SpecialRaiderType.WITHER_SHOOTER);
            available.add(SpecialRaiderType.WICKED_WITCH);
        }
        if (wave >= 9) {
            available.add(SpecialRaiderType.DARK_IRON_GOLEM);
        }
        if (wave >= 10) {
            available.add(SpecialRaiderType.ILLUSIONER_MASTER);
        }

        if (isFinal) {
            available.add(SpecialRaiderType.REVENGE_BOSS);
        }

        // Six strong types are added again when the wave is within the last four (wave ≥
        // totalWaves − 3) and is at least wave 6.
        if (wave >= totalWaves - 3 && wave >= 6) {
            available.add(SpecialRaiderType.EVOKER_SUMMONER);
            available.add(SpecialRaiderType.FIREBALLER);
            available.add(SpecialRaiderType.WITHER_SHOOTER);
            available.add(SpecialRaiderType.DARK_IRON_GOLEM);
            available.add(SpecialRaiderType.WICKED_WITCH);
            available.add(SpecialRaiderType.ILLUSIONER_MASTER);
        }

        if (available.isEmpty()) return SpecialRaiderType.NONE;

        Map<SpecialRaiderType, Integer> weights = new HashMap<>();

        for (SpecialRaiderType type : available) {
            // Most weights grow with the wave. At wave 10, PILLAGER_ELITE weighs 30 and
            // ILLUSIONER_MASTER weighs 9, and on the final wave REVENGE_BOSS gets 40 + wave.
            int weight = switch (type) {
                case PILLAGER_ELITE -> 20 + wave;
                case VINDICATOR_BERSERKER -> 18 + wave;
                case EVOKER_SUMMONER -> 15 + wave / 2;
                case WITCH_POISONER -> 15 + wave / 2;
                case ILLUSIONER_SHADOW -> 12 + wave / 3;
                case RAVAGER_BRUTE -> 10 + wave / 3;
                case BUFF_MAGE -> 8 + wave / 4;
                case DEBUFF_MAGE -> 8 + wave / 4;
                case FIREBALLER -> 12 + wave / 2;
                case WITHER_SHOOTER -> 10 + wave / 3;
                case EXPLODER -> 12 + wave / 3;
                case BLINKER -> 14 + wave / 2;
                case TRIDENT_THROWER -> 14 + wave / 2;
                case DARK_IRON_GOLEM -> 8 + wave / 3;
                case WICKED_WITCH -> 10 + wave / 3;
                case ILLUSIONER_MASTER -> 6 + wave / 3;
                case REVENGE_BOSS -> 40 + wave;
                default -> 10;
            };
            weights.put(type, weight);
        }

        // Weighted draw: random falls in [0, total), and the first entry whose running sum exceeds
        // it wins. The entries come in HashMap iteration order, which does not change each type's
        // odds.
        int totalWeight = weights.values().stream().mapToInt(Integer::intValue).sum();
        int random = RANDOM.nextInt(totalWeight);
        int cumulative = 0;

        for (Map.Entry<SpecialRaiderType, Integer> entry : weights.entrySet()) {
            cumulative += entry.getValue();
            if (random < cumulative) return entry.getKey();
        }
        return available.get(RANDOM.nextInt(available.size()));
    }

    // ===================== 创建普通雇佣兵（混搭，带附魔）===============
    private static Monster createRaider(ServerLevel level, Player target, int wave) {
        // One roll from 0 to 99 picks the entity type from a table banded by wave. On waves up to
        // 3 the shares are 40, 30, 15, 10 and 5 percent. On waves 4–8 they are 25, 25, 15, 10, 10
        // and 15. After wave 8 they are 15, 15, 15, 15, 10 and 30.
        int roll = RANDOM.nextInt(100);

        EntityType<?> type;

        // 根据波次选择生物群，混搭更多类型
        if (wave <= 3) {
            if (roll < 40) type = EntityType.f_20513_;       // 掠夺者
            else if (roll < 70) type = EntityType.f_20493_;  // 卫道士
            else if (roll < 85) type = EntityType.f_20495_;  // 女巫
            else if (roll < 95) type = EntityType.f_20568_;  // 唤魔者
            else type = EntityType.f_20459_;                 // 幻术师
        } else if (wave <= 8) {
            if (roll < 25) type = EntityType.f_20513_;
            else if (roll < 50) type = EntityType.f_20493_;
            else if (roll < 65) type = EntityType.f_20568_;
            else if (roll < 75) type = EntityType.f_20459_;
            else if (roll < 85) type = EntityType.f_20495_;
            else type = EntityType.f_20518_;
        } else {
            if (roll < 15) type = EntityType.f_20513_;
            else if (roll < 30) type = EntityType.f_20493_;
            else if (roll < 45) type = EntityType.f_20568_;
            else if (roll < 60) type = EntityType.f_20459_;
            else if (roll < 70) type = EntityType.f_20495_;
            else type = EntityType.f_20518_;
        }

        // Every type in the table must create a Monster, or this cast throws. A null result
        // returns null, and startWave skips that attempt.
        Monster mob = (Monster) type.m_20615_(level);
        if (mob == null) return null;

        // 获取合法附魔列表
        List<Enchantment> validBow = getValidBowEnchantments();
        List<Enchantment> validMelee = getValidMeleeEnchantments();
        List<Enchantment> validArmor = getValidArmorEnchantments();

        // 装备武器（带附魔）
        if (mob instanceof Pillager) {
            ItemStack crossbow = new ItemStack(Items.f_42717_);
            applySmartEnchantments(crossbow, validBow, Config.NORMAL_BOW_ENCHANT_COUNT, false);
            mob.m_8061_(EquipmentSlot.MAINHAND, crossbow);
            // The off hand gets a stack of 16 to 31 of the item.
            mob.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42412_, 16 + RANDOM.nextInt(16)));
        } else if (mob instanceof Vindicator) {
            ItemStack axe = new ItemStack(Items.f_42386_);
            applySmartEnchantments(axe, validMelee, Config.NORMAL_BOW_ENCHANT_COUNT, false);
            mob.m_8061_(EquipmentSlot.MAINHAND, axe);
        } else if (mob instanceof Evoker) {
            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42747_));
        } else if (mob instanceof Witch) {
            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42736_));
        } else if (mob instanceof Illusioner) {
            ItemStack bow = new ItemStack(Items.f_42411_);
            applySmartEnchantments(bow, validBow, Config.NORMAL_BOW_ENCHANT_COUNT, false);
            mob.m_8061_(EquipmentSlot.MAINHAND, bow);
        } else if (mob instanceof Ravager) {
            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42740_));
        }

        // 按波次递增的概率戴护甲（带附魔）
        EquipmentSlot[] armorSlots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (EquipmentSlot slot : armorSlots) {
            // Each of the four slots rolls separately, with chance 0.3 + 0.02 × wave. Wave 10
            // gives 0.5 per slot, so about two pieces on average.
            if (RANDOM.nextDouble() < 0.3 + wave * 0.02) {
                ItemStack armorPiece = switch (slot) {
                    case HEAD -> new ItemStack(Items.f_42468_);
                    case CHEST -> new ItemStack(Items.f_42469_);
                    case LEGS -> new ItemStack(Items.f_42470_);
                    case FEET -> new ItemStack(Items.f_42471_);
                    default -> ItemStack.f_41583_;
                };
                if (!armorPiece.m_41619_()) {
                    applySmartEnchantments(armorPiece, validArmor, Config.NORMAL_ARMOR_ENCHANT_COUNT, false);
                    mob.m_8061_(slot, armorPiece);
                }
            }
        }

        // 属性随波次缩放
        double healthMult = 1.0 + (wave * 0.12);

        // Base max health is multiplied by 1 + 0.12 × wave, and current health is then raised to
        // the new max. A base of 20 at wave 5 becomes 20 × 1.6 = 32.
        AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(health.m_22115_() * healthMult);
            mob.m_21153_(mob.m_21233_());
        }

        // Attack and speed grow by 5% and 1% per wave. A mob type without one of these attributes
        // skips that step.
        AttributeInstance attack = mob.m_21051_(Attributes.f_22281_);
        if (attack != null) attack.m_22100_(attack.m_22115_() * (1.0 + wave * 0.05));

        AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22100_(speed.m_22115_() * (1.0 + wave * 0.01));

        mob.m_6710_(target);
        return mob;
    }

    // ===================== 创建特殊雇佣兵 ===================
    private static Raider createSpecialRaider(ServerLevel level, Player target, SpecialRaiderType type, int wave) {
        // Builds one raider for the given type, not yet added to the level, with set gear and
        // stats that grow linearly with the wave. startWave positions and spawns it. NONE returns
        // null.
        Raider raider = null;
        String prefix = "revenge:";

        List<Enchantment> validBow = getValidBowEnchantments();
        List<Enchantment> validMelee = getValidMeleeEnchantments();
        List<Enchantment> validArmor = getValidArmorEnchantments();

        switch (type) {
            case PILLAGER_ELITE -> {
                Pillager p = new Pillager(EntityType.f_20513_, level);
                ItemStack crossbow = new ItemStack(Items.f_42717_);
                applySmartEnchantments(crossbow, validBow, Config.BOSS_BOW_ENCHANT_COUNT, true);
                p.m_8061_(EquipmentSlot.MAINHAND, crossbow);
                p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42412_, 32));
                ItemStack helm = new ItemStack(Items.f_42468_);
                ItemStack chest = new ItemStack(Items.f_42469_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                p.m_8061_(EquipmentSlot.HEAD, helm);
                p.m_8061_(EquipmentSlot.CHEST, chest);
                // These calls do not null-check the attribute instances; each entity type here
                // must have the attribute or it throws. Health is set on the base maximum here,
                // and current health is raised to match after the switch.
                p.m_21051_(Attributes.f_22276_).m_22100_(35 + wave * 2);
                p.m_21051_(Attributes.f_22281_).m_22100_(7.0 + wave * 0.5);
                raider = p;
            }
            case VINDICATOR_BERSERKER -> {
                Vindicator v = new Vindicator(EntityType.f_20493_, level);
                ItemStack axe = new ItemStack(Items.f_42386_);
                applySmartEnchantments(axe, validMelee, Config.BOSS_BOW_ENCHANT_COUNT, true);
                v.m_8061_(EquipmentSlot.MAINHAND, axe);
                ItemStack helm = new ItemStack(Items.f_42476_);
                ItemStack chest = new ItemStack(Items.f_42477_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                v.m_8061_(EquipmentSlot.HEAD, helm);
                v.m_8061_(EquipmentSlot.CHEST, chest);
                // Berserker at wave 6: base health 45 + 15 = 60, attack 12 + 4.8 = 16.8.
                v.m_21051_(Attributes.f_22276_).m_22100_(45.0 + wave * 2.5);
                v.m_21051_(Attributes.f_22279_).m_22100_(0.38 + wave * 0.005);
                v.m_21051_(Attributes.f_22281_).m_22100_(12.0 + wave * 0.8);
                raider = v;
            }
            case EVOKER_SUMMONER -> {
                Evoker e = new Evoker(EntityType.f_20568_, level);
                e.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42747_));
                e.m_21051_(Attributes.f_22276_).m_22100_(35 + wave * 2);
                // The raider's ability comes from the type stored in entityTypeMap. The
                // revenge:-prefixed flag is extra persistent data on the entity.
                e.getPersistentData().m_128379_(prefix + "Summoner", true);
                raider = e;
            }
            case WITCH_POISONER -> {
                Witch w = new Witch(EntityType.f_20495_, level);
                w.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42736_));
                w.m_21051_(Attributes.f_22276_).m_22100_(35.0 + wave * 1.5);
                w.getPersistentData().m_128379_(prefix + "Poisoner", true);
                raider = w;
            }
            case ILLUSIONER_SHADOW -> {
                Illusioner i = new Illusioner(EntityType.f_20459_, level);
                ItemStack bow = new ItemStack(Items.f_42411_);
                applySmartEnchantments(bow, validBow, Config.BOSS_BOW_ENCHANT_COUNT, true);
                i.m_8061_(EquipmentSlot.MAINHAND, bow);
                i.m_21051_(Attributes.f_22276_).m_22100_(45.0 + wave * 2.5);
                i.getPersistentData().m_128379_(prefix + "Shadow", true);
                raider = i;
            }
            case RAVAGER_BRUTE -> {
                Ravager r = new Ravager(EntityType.f_20518_, level);
                r.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42740_));
                // Brute at wave 4: base health 140 + 24 = 164, attack 18 + 6 = 24.
                r.m_21051_(Attributes.f_22276_).m_22100_(140 + wave * 6);
                r.m_21051_(Attributes.f_22281_).m_22100_(18.0 + wave * 1.5);
                r.m_21051_(Attributes.f_22279_).m_22100_(0.32 + wave * 0.005);
                raider = r;
            }
            case BUFF_MAGE -> {
                // The buff and debuff mages are both plain Evokers. Their entityTypeMap entries
                // and held items tell them apart.
                Evoker m = new Evoker(EntityType.f_20568_, level);
                m.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42690_));
                ItemStack helm = new ItemStack(Items.f_42468_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                m.m_8061_(EquipmentSlot.HEAD, helm);
                m.m_21051_(Attributes.f_22276_).m_22100_(30 + wave * 1);
                m.getPersistentData().m_128379_(prefix + "BuffMage", true);
                raider = m;
            }
            case DEBUFF_MAGE -> {
                Evoker m = new Evoker(EntityType.f_20568_, level);
                m.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42517_));
                ItemStack helm = new ItemStack(Items.f_42476_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                m.m_8061_(EquipmentSlot.HEAD, helm);
                m.m_21051_(Attributes.f_22276_).m_22100_(30 + wave * 1);
                m.getPersistentData().m_128379_(prefix + "DebuffMage", true);
                raider = m;
            }
            case FIREBALLER -> {
                // A Pillager variant whose fireballs are spawned by executeSpecialAI.
                Pillager p = new Pillager(EntityType.f_20513_, level);
                p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42585_));
                ItemStack helm = new ItemStack(Items.f_42476_);
                ItemStack chest = new ItemStack(Items.f_42477_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                p.m_8061_(EquipmentSlot.HEAD, helm);
                p.m_8061_(EquipmentSlot.CHEST, chest);
                p.m_21051_(Attributes.f_22276_).m_22100_(35.0 + wave * 2.5);
                p.getPersistentData().m_128379_(prefix + "Fireballer", true);
                raider = p;
            }
            case WITHER_SHOOTER -> {
                Pillager p = new Pillager(EntityType.f_20513_, level);
                p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42679_));
                p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42679_));
                ItemStack chest = new ItemStack(Items.f_42481_);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                p.m_8061_(EquipmentSlot.CHEST, chest);
                p.m_21051_(Attributes.f_22276_).m_22100_(40 + wave * 3);
                p.getPersistentData().m_128379_(prefix + "WitherShooter", true);
                raider = p;
            }
            case EXPLODER -> {
                Vindicator v = new Vindicator(EntityType.f_20493_, level);
                v.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_41996_));
                v.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_41996_));
                v.m_21051_(Attributes.f_22276_).m_22100_(25 + wave * 2);
                v.m_21051_(Attributes.f_22279_).m_22100_(0.35 + wave * 0.01);
                v.getPersistentData().m_128379_(prefix + "Exploder", true);
                raider = v;
            }
            case BLINKER -> {
                Vindicator v = new Vindicator(EntityType.f_20493_, level);
                v.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42584_));
                ItemStack helm = new ItemStack(Items.f_42468_);
                ItemStack chest = new ItemStack(Items.f_42469_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                v.m_8061_(EquipmentSlot.HEAD, helm);
                v.m_8061_(EquipmentSlot.CHEST, chest);
                v.m_21051_(Attributes.f_22276_).m_22100_(30 + wave * 2);
                v.m_21051_(Attributes.f_22279_).m_22100_(0.35 + wave * 0.01);
                v.m_21051_(Attributes.f_22281_).m_22100_(14.0 + wave * 1.5);
                v.getPersistentData().m_128379_(prefix + "Blinker", true);
                raider = v;
            }
            case TRIDENT_THROWER -> {
                Pillager p = new Pillager(EntityType.f_20513_, level);
                ItemStack trident = new ItemStack(Items.f_42713_);
                applySmartEnchantments(trident, validMelee, Config.BOSS_BOW_ENCHANT_COUNT, true);
                p.m_8061_(EquipmentSlot.MAINHAND, trident);
                p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42354_));
                ItemStack chest = new ItemStack(Items.f_42469_);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                p.m_8061_(EquipmentSlot.CHEST, chest);
                p.m_21051_(Attributes.f_22276_).m_22100_(35.0 + wave * 2.5);
                p.getPersistentData().m_128379_(prefix + "TridentThrower", true);
                raider = p;
            }
            case DARK_IRON_GOLEM -> {
                // A Ravager with wave-scaled f_22284_ and f_22278_ set to 1.0. At wave 9 its base
                // health is 250 + 108 = 358.
                Ravager r = new Ravager(EntityType.f_20518_, level);
                r.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_41913_));
                r.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_41913_));
                ItemStack sword = new ItemStack(Items.f_42383_);
                applySmartEnchantments(sword, validMelee, Config.BOSS_BOW_ENCHANT_COUNT, true);
                r.m_8061_(EquipmentSlot.MAINHAND, sword);
                r.m_21051_(Attributes.f_22276_).m_22100_(250 + wave * 12);
                r.m_21051_(Attributes.f_22281_).m_22100_(25.0 + wave * 2.5);
                r.m_21051_(Attributes.f_22279_).m_22100_(0.35 + wave * 0.005);
                r.m_21051_(Attributes.f_22278_).m_22100_(1.0);
                r.m_21051_(Attributes.f_22284_).m_22100_(10.0 + wave * 0.5);
                r.getPersistentData().m_128379_(prefix + "DarkIronGolem", true);
                raider = r;
            }
            case WICKED_WITCH -> {
                Witch w = new Witch(EntityType.f_20495_, level);
                w.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42686_));
                w.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42683_));
                ItemStack chest = new ItemStack(Items.f_42481_);
                ItemStack legs = new ItemStack(Items.f_42482_);
                ItemStack feet = new ItemStack(Items.f_42483_);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(legs, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(feet, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                w.m_8061_(EquipmentSlot.CHEST, chest);
                w.m_8061_(EquipmentSlot.LEGS, legs);
                w.m_8061_(EquipmentSlot.FEET, feet);
                w.m_21051_(Attributes.f_22276_).m_22100_(60.0 + wave * 3.5);
                w.m_21051_(Attributes.f_22279_).m_22100_(0.3 + wave * 0.005);
                w.getPersistentData().m_128379_(prefix + "WickedWitch", true);
                raider = w;
            }
            case ILLUSIONER_MASTER -> {
                Illusioner i = new Illusioner(EntityType.f_20459_, level);
                ItemStack bow = new ItemStack(Items.f_42411_);
                // The bow gets BOSS_BOW_ENCHANT_COUNT + 2 = 5 attempts at maximum level, if the
                // shuffled list offers that many that fit.
                applySmartEnchantments(bow, validBow, Config.BOSS_BOW_ENCHANT_COUNT + 2, true);
                i.m_8061_(EquipmentSlot.MAINHAND, bow);
                ItemStack helm = new ItemStack(Items.f_42480_);
                ItemStack chest = new ItemStack(Items.f_42481_);
                ItemStack legs = new ItemStack(Items.f_42482_);
                ItemStack feet = new ItemStack(Items.f_42483_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(legs, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                applySmartEnchantments(feet, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT, true);
                i.m_8061_(EquipmentSlot.HEAD, helm);
                i.m_8061_(EquipmentSlot.CHEST, chest);
                i.m_8061_(EquipmentSlot.LEGS, legs);
                i.m_8061_(EquipmentSlot.FEET, feet);
                i.m_21051_(Attributes.f_22276_).m_22100_(70 + wave * 4);
                i.m_21051_(Attributes.f_22279_).m_22100_(0.35 + wave * 0.005);
                i.m_21051_(Attributes.f_22281_).m_22100_(10 + wave * 1);
                i.getPersistentData().m_128379_(prefix + "IllusionMaster", true);
                // Starts with a 60-tick f_19609_ effect, the same effect that ILLUSIONER_SHADOW
                // gives itself in executeSpecialAI.
                i.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 60, 0, false, true));
                raider = i;
            }
            case REVENGE_BOSS -> {
                // Chosen only on the final wave by selectSpecialType. It is tracked like any other
                // special and does not set bossUUID, which stays tied to the spawnBoss Evoker.
                Illusioner boss = new Illusioner(EntityType.f_20459_, level);
                ItemStack bow = new ItemStack(Items.f_42411_);
                applySmartEnchantments(bow, validBow, Config.BOSS_BOW_ENCHANT_COUNT + 2, true);
                boss.m_8061_(EquipmentSlot.MAINHAND, bow);
                ItemStack helm = new ItemStack(Items.f_42480_);
                ItemStack chest = new ItemStack(Items.f_42481_);
                ItemStack legs = new ItemStack(Items.f_42482_);
                ItemStack feet = new ItemStack(Items.f_42483_);
                applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);
                applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);
                applySmartEnchantments(legs, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);
                applySmartEnchantments(feet, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);
                boss.m_8061_(EquipmentSlot.HEAD, helm);
                boss.m_8061_(EquipmentSlot.CHEST, chest);
                boss.m_8061_(EquipmentSlot.LEGS, legs);
                boss.m_8061_(EquipmentSlot.FEET, feet);
                boss.m_21051_(Attributes.f_22276_).m_22100_(80 + wave * 4);
                boss.m_21051_(Attributes.f_22281_).m_22100_(12.0 + wave * 1.5);
                boss.m_21051_(Attributes.f_22279_).m_22100_(0.4 + wave * 0.005);
                boss.getPersistentData().m_128379_(prefix + "RevengeBoss", true);
                // Uses the same custom name that spawnBoss gives its Evoker.
                boss.m_6593_(Component.m_237113_("§c☠ §l复仇首领 · 灾厄之王"));
                boss.m_20340_(true);
                raider = boss;
            }
            default -> {
                // NONE
            }
        }

        // Shared finishing steps run here. Current health is raised to the max set above, the
        // player is targeted, and the raid tags are written. A 999999-tick effect with amplifier
        // wave / 3 is also added, so wave 7 gives amplifier 2.
        if (raider != null) {
            raider.m_21153_(raider.m_21233_());
            raider.m_6710_(target);
            raider.m_21530_();
            raider.getPersistentData().m_128379_("RevengeRaider", true);
            raider.getPersistentData().m_128405_("RaidWave", wave);
            raider.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, wave / 3));
        }
        return raider;
    }

    // ===================== 生成Boss ===================
    private static void spawnBoss(ServerLevel level, Player target, RaidData data) {
        // Creates the final-wave boss as an Evoker near the player, with stats taken from the omen
        // level rather than the wave. Its UUID goes into currentWaveMobs and bossUUID, so
        // advanceWave waits for its death.
        Evoker boss = new Evoker(EntityType.f_20568_, level);
        BlockPos pos = findSpawnPos(level, target.m_20183_());
        if (pos == null) pos = target.m_20183_().m_6630_(3);

        boss.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);

        // Omen 5 gives 150 + 125 = 275 max health, and current health follows the new max.
        double healthBase = Config.BOSS_HEALTH_BASE + (data.omenLevel * Config.BOSS_HEALTH_PER_LEVEL);

        AttributeInstance health = boss.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(healthBase);
            boss.m_21153_(boss.m_21233_());
        }

        double damageBase = Config.BOSS_DAMAGE_BASE + (data.omenLevel * Config.BOSS_DAMAGE_PER_LEVEL);
        AttributeInstance attack = boss.m_21051_(Attributes.f_22281_);
        if (attack != null) attack.m_22100_(damageBase);

        List<Enchantment> validArmor = getValidArmorEnchantments();
        List<Enchantment> validMelee = getValidMeleeEnchantments();

        ItemStack helm = new ItemStack(Items.f_42480_);
        ItemStack chest = new ItemStack(Items.f_42481_);
        ItemStack legs = new ItemStack(Items.f_42482_);
        ItemStack feet = new ItemStack(Items.f_42483_);

        applySmartEnchantments(helm, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);
        applySmartEnchantments(chest, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);
        applySmartEnchantments(legs, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);
        applySmartEnchantments(feet, validArmor, Config.BOSS_ARMOR_ENCHANT_COUNT + 1, true);

        boss.m_8061_(EquipmentSlot.HEAD, helm);
        boss.m_8061_(EquipmentSlot.CHEST, chest);
        boss.m_8061_(EquipmentSlot.LEGS, legs);
        boss.m_8061_(EquipmentSlot.FEET, feet);

        ItemStack weapon = new ItemStack(Items.f_42393_);
        // The weapon gets BOSS_BOW_ENCHANT_COUNT + 2 = 5 attempts from the melee list, each at
        // maximum level.
        applySmartEnchantments(weapon, validMelee, Config.BOSS_BOW_ENCHANT_COUNT + 2, true);
        boss.m_8061_(EquipmentSlot.MAINHAND, weapon);

        boss.m_6593_(Component.m_237113_("§c☠ §l复仇首领 · 灾厄之王"));
        boss.m_20340_(true);
        // Adds four 999999-tick effects with amplifiers 3, 2, 1 and 2.
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, 3));
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 999999, 2));
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 999999, 1));
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 999999, 2));

        boss.getPersistentData().m_128379_("RevengeRaider", true);
        // No RaidWave tag is written, so executeSpecialAI reads wave 0 for this boss and treats it
        // as wave 1.
        boss.getPersistentData().m_128379_("IsRevengeBoss", true);

        level.m_8767_(ParticleTypes.f_123767_, pos.m_123341_() + 0.5, pos.m_123342_() + 2, pos.m_123343_() + 0.5, 80, 1.5, 1.5, 1.5, 0.1);
        level.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 60, 1.0, 1.0, 1.0, 0.05);
        level.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 0.3F);

        boss.m_6710_(target);
        level.m_7967_(boss);

        // Being in currentWaveMobs puts the boss's health into the bar totals. entityTypeMap gives
        // it the REVENGE_BOSS abilities, and with no cooldown entry it acts on its first pass.
        data.currentWaveMobs.add(boss.m_20148_());
        data.allSpawnedMobs.add(boss.m_20148_());
        data.totalMobsSpawned++;
        data.bossUUID = boss.m_20148_();
        data.hasBossSpawned = true;
        data.entityTypeMap.put(boss.m_20148_(), SpecialRaiderType.REVENGE_BOSS);

        System.out.println("[复仇袭击] Boss 生成！血量: " + healthBase + "，攻击: " + damageBase);
    }

    // ===================== 寻找生成位置 ===============
    private static BlockPos findSpawnPos(ServerLevel level, BlockPos center) {
        // Tries up to 30 random columns. Each column is scanned down from m_151558_ to five above
        // m_141937_. The first block whose state passes m_280296_, with the two blocks above it
        // passing m_60795_, yields the position above it. If every column fails, the result is
        // three above the centre, so this never returns null.
        for (int attempt = 0; attempt < 30; attempt++) {
            // nextInt(40) − 20 gives offsets from −20 to 19.
            int x = center.m_123341_() + RANDOM.nextInt(Config.SPAWN_RADIUS * 2) - Config.SPAWN_RADIUS;
            int z = center.m_123343_() + RANDOM.nextInt(Config.SPAWN_RADIUS * 2) - Config.SPAWN_RADIUS;
            BlockPos pos = new BlockPos(x, level.m_151558_(), z);

            while (pos.m_123342_() > level.m_141937_() + 5) {
                pos = pos.m_7495_();
                if (level.m_8055_(pos).m_280296_() &&
                        level.m_8055_(pos.m_7494_()).m_60795_() &&
                        level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    // The returned position is the block above the match, so the mob is placed on
                    // top of it.
                    return pos.m_7494_();
                }
            }
        }
        return center.m_6630_(3);
    }

    // ===================== 世界tick事件（每5tick检查）===============
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs at the END phase of each server level's tick, and only on ticks divisible by 5.
        // Every value counted in passes, such as wave delays and ability cooldowns, is therefore
        // five ticks per unit.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        long tickTime = serverLevel.m_46467_();

        // 每5tick检查一次（性能优化）
        if (tickTime % 5 != 0) return;

        List<UUID> toRemove = new ArrayList<>();

        // ACTIVE_RAIDS is a ConcurrentHashMap, so iterating it while endRaid (from advanceWave or
        // the delayed death task) removes entries does not throw; removed entries may or may not still
        // be visited in this pass.
        for (Map.Entry<UUID, RaidData> entry : ACTIVE_RAIDS.entrySet()) {
            UUID playerId = entry.getKey();
            RaidData data = entry.getValue();

            // 只在袭击所在维度处理该袭击
            if (data.raidLevel != serverLevel) {
                // The comparison is by identity, so each raid is processed only during its own
                // level's tick and advances at most once per tick.
                continue;
            }

            // A null result means the owner is not in this level. The server's player list then
            // separates an owner who is elsewhere, who is waited for, from an offline one, who is
            // cleaned up below.
            Player player = serverLevel.m_46003_(playerId);
            // 玩家在线但位于其他维度时跳过，待其返回后继续
            if (player == null && serverLevel.m_7654_().m_6846_().m_11259_(playerId) != null) {
                continue;
            }
            // This pass runs only in the raid's own level, where its mobs were spawned, so they are
            // discarded here before the raid entry is dropped.
            if (player == null || !player.m_6084_()) {
                // An offline or dead owner gets silent cleanup: mobs are discarded and the entry
                // is removed after the loop. If endRaid from onPlayerDeath runs later, it finds no
                // entry and returns.
                for (UUID mobId : data.allSpawnedMobs) {
                    Entity mob = serverLevel.m_8791_(mobId);
                    if (mob != null && mob.m_6084_()) {
                        mob.m_146870_();
                    }
                }
                data.reset();
                toRemove.add(playerId);
                continue;
            }

            // Entries that are no longer active are removed after the loop.
            if (!data.active) {
                toRemove.add(playerId);
                continue;
            }

            // 更新血条 - 真实的活跃怪物统计
            data.totalMaxHealth = 0.0;
            // The totals are recomputed from scratch every pass. updateBossBar recomputes the same
            // sums itself whenever it runs.
            data.totalCurrentHealth = 0.0;
            // Entries that no longer resolve or fail m_6084_ are removed before the totals are
            // summed.
            data.currentWaveMobs.removeIf(uuid -> {
                Entity e = serverLevel.m_8791_(uuid);
                return e == null || !e.m_6084_();
            });

            // 统计当前存活的怪物血量
            for (UUID uuid : data.currentWaveMobs) {
                Entity e = serverLevel.m_8791_(uuid);
                if (e instanceof LivingEntity living && living.m_6084_()) {
                    data.totalMaxHealth += living.m_21233_();
                    data.totalCurrentHealth += living.m_21223_();
                }
            }

            // 清理死亡的怪物
            data.allSpawnedMobs.removeIf(uuid -> {
                Entity e = serverLevel.m_8791_(uuid);
                return e == null || !e.m_6084_();
            });
            data.entityTypeMap.entrySet().removeIf(entry2 -> {
                Entity e = serverLevel.m_8791_(entry2.getKey());
                return e == null || !e.m_6084_();
            });

            // 每10tick或显式标记时更新血条（不要频繁）
            if (data.bossBarNeedsUpdate || tickTime % Config.TICK_INTERVAL == 0) {
                data.updateBossBar(serverLevel);
            }

            // 更新特殊雇佣兵能力
            for (Map.Entry<UUID, SpecialRaiderType> entry2 : data.entityTypeMap.entrySet()) {
                Entity e = serverLevel.m_8791_(entry2.getKey());
                if (e instanceof Raider raider && raider.m_6084_()) {
                    int cooldown = data.abilityCooldowns.getOrDefault(entry2.getKey(), 0);
                    if (cooldown <= 0) {
                        // For example, EVOKER_SUMMONER returns 120 to 159, so its next summon
                        // comes that many passes later, about 600 to 795 ticks.
                        int newCooldown = executeSpecialAI(serverLevel, raider, entry2.getValue(), data, player);
                        if (newCooldown > 0) {
                            data.abilityCooldowns.put(entry2.getKey(), newCooldown);
                        }
                    } else {
                        data.abilityCooldowns.put(entry2.getKey(), cooldown - 1);
                    }
                }
            }

            // Runs last in each pass, after the totals, the bar and the abilities.
            advanceWave(serverLevel, data);
        }

        // Removal is deferred until after the loop. Removing an id that endRaid has already
        // removed does nothing.
        for (UUID id : toRemove) {
            ACTIVE_RAIDS.remove(id);
        }
    }

    // ===================== 特殊雇佣兵AI（全17种）===============
    private static int executeSpecialAI(ServerLevel level, Raider raider, SpecialRaiderType type, RaidData data, Player target) {
        String prefix = "revenge:";
        // Reads the wave stored when the raider was created. A missing tag reads as 0 and is
        // treated as wave 1.
        int wave = raider.getPersistentData().m_128451_("RaidWave");
        if (wave <= 0) wave = 1;

        // Each branch performs at most one action and returns the next cooldown in passes. Types
        // without a branch, namely PILLAGER_ELITE, VINDICATOR_BERSERKER, RAVAGER_BRUTE and NONE,
        // get 100.
        switch (type) {
            case EVOKER_SUMMONER -> {
                // Summons 2 to 4 vexes, spaced evenly on a 3-block circle with a small random
                // angle jitter, 2 blocks up. They target the owner but are not added to any raid
                // collection.
                int count = 2 + RANDOM.nextInt(3);
                for (int i = 0; i < count; i++) {
                    Vex vex = new Vex(EntityType.f_20491_, level);
                    double angle = 2 * Math.PI * i / count + RANDOM.nextDouble() * 0.5;
                    vex.m_6034_(
                            raider.m_20185_() + Math.cos(angle) * 3,
                            raider.m_20186_() + 2,
                            raider.m_20189_() + Math.sin(angle) * 3
                    );
                    vex.m_6710_(target);
                    vex.m_21530_();
                    level.m_7967_(vex);
                }
                level.m_5594_(null, raider.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 0.8F);
                return Config.ABILITY_INTERVAL + 20 + RANDOM.nextInt(40);
            }
            case WITCH_POISONER -> {
                // Applies only when the squared distance is under 100, which is 10 blocks. The
                // cooldown is 80 to 109 whether or not it hit.
                if (target.m_20280_(raider) < 100) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 0));
                    level.m_5594_(null, raider.m_20183_(), SoundEvents.f_12553_, SoundSource.HOSTILE, 0.8F, 1.0F);
                }
                return Config.ABILITY_INTERVAL - 20 + RANDOM.nextInt(30);
            }
            case ILLUSIONER_SHADOW -> {
                // Gives itself an 80-tick effect and scatters 8 particle bursts within about a
                // block. The cooldown is 100 to 139.
                raider.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 80, 0));
                for (int i = 0; i < 8; i++) {
                    level.m_8767_(ParticleTypes.f_123796_,
                            raider.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2,
                            raider.m_20186_() + RANDOM.nextDouble() * 2,
                            raider.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2,
                            3, 0.1, 0.1, 0.1, 0.02);
                }
                return Config.ABILITY_INTERVAL + RANDOM.nextInt(40);
            }
            case BUFF_MAGE -> {
                // Buffs every other living Raider inside its box grown by AURA_RADIUS, not only
                // members of this raid. The chat notice goes to players within squared distance
                // 144, which is the same 12 blocks.
                AABB aabb = raider.m_20191_().m_82400_(Config.AURA_RADIUS);
                List<Raider> allies = level.m_6443_(Raider.class, aabb, r -> r.m_6084_() && r != raider);
                for (Raider ally : allies) {
                    ally.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 2));
                    ally.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 1));
                    ally.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1));
                }
                for (Player p : level.m_6907_()) {
                    if (p.m_20280_(raider) < 144) {
                        sendMsg(p, "raid_buff_aura");
                    }
                }
                return Config.ABILITY_INTERVAL * 2 + RANDOM.nextInt(60);
            }
            case DEBUFF_MAGE -> {
                // Hits every living player inside the 12-block box, not just the owner. Each one
                // has a 30% chance of an extra 60-tick effect.
                AABB aabb = raider.m_20191_().m_82400_(Config.AURA_RADIUS);
                List<Player> players = level.m_6443_(Player.class, aabb, LivingEntity::m_6084_);
                for (Player p : players) {
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 2));
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 1));
                    if (RANDOM.nextDouble() < 0.3) {
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
                    }
                }
                for (Player p : level.m_6907_()) {
                    if (p.m_20280_(raider) < 144) {
                        sendMsg(p, "raid_debuff_aura");
                    }
                }
                return Config.ABILITY_INTERVAL * 2 + RANDOM.nextInt(60);
            }
            case FIREBALLER -> {
                // Fires only within squared distance 256, which is 16 blocks. The aim is the unit
                // vector toward the target's position plus 1 in y, scaled to speed 1.5; an offset
                // of (3, 0, 4) gives distance 5 and velocity (0.9, 0, 1.2).
                if (target.m_20280_(raider) < 256) {
                    // 计算方向向量（精确朝向玩家）
                    double dX = target.m_20185_() - raider.m_20185_();
                    double dY = target.m_20186_() + 1.0 - raider.m_20186_();
                    double dZ = target.m_20189_() - raider.m_20189_();
                    double distance = Math.sqrt(dX * dX + dY * dY + dZ * dZ);

                    // A zero distance would divide by zero, so that case falls through to the miss
                    // cooldown of 80 to 119 instead of the shot cooldown of 60 to 89.
                    if (distance > 0) {
                        SmallFireball fireball = new SmallFireball(EntityType.f_20527_, level);
                        fireball.m_6034_(raider.m_20185_(), raider.m_20186_() + 1.5, raider.m_20189_());
                        // 标准化方向并赋予速度
                        fireball.m_20334_(dX/distance * 1.5, dY/distance * 1.5, dZ/distance * 1.5);
                        fireball.m_5602_(raider);
                        level.m_7967_(fireball);
                        level.m_5594_(null, raider.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 0.8F, 0.8F);
                        return Config.ABILITY_INTERVAL - 40 + RANDOM.nextInt(30);
                    }
                }
                return Config.ABILITY_INTERVAL - 20 + RANDOM.nextInt(40);
            }
            case WITHER_SHOOTER -> {
                // Aims the same way as the fireballer, at speed 1.2 from 2 blocks up. A shot leads
                // to a cooldown of 120 to 179 passes, and no shot to 150 to 189.
                if (target.m_20280_(raider) < 256) {
                    // 计算方向向量（精确朝向玩家）
                    double dX = target.m_20185_() - raider.m_20185_();
                    double dY = target.m_20186_() + 1.0 - raider.m_20186_();
                    double dZ = target.m_20189_() - raider.m_20189_();
                    double distance = Math.sqrt(dX * dX + dY * dY + dZ * dZ);

                    if (distance > 0) {
                        WitherSkull skull = new WitherSkull(EntityType.f_20498_, level);
                        skull.m_6034_(raider.m_20185_(), raider.m_20186_() + 2.0, raider.m_20189_());
                        skull.m_20334_(dX/distance * 1.2, dY/distance * 1.2, dZ/distance * 1.2);
                        skull.m_5602_(raider);
                        level.m_7967_(skull);
                        level.m_5594_(null, raider.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0F, 0.6F);
                        return Config.ABILITY_INTERVAL + 20 + RANDOM.nextInt(60);
                    }
                }
                return Config.ABILITY_INTERVAL + 50 + RANDOM.nextInt(40);
            }
            case EXPLODER -> {
                // Fires only below 20% health and within squared distance 64, which is 8 blocks.
                // Power is 3.5 + 0.1 × wave, so 4.5 at wave 10. The raider then takes damage equal
                // to its current health, and the 999 return stops it firing again if it survives;
                // otherwise it re-checks every 40 to 59 passes.
                if (raider.m_21223_() < raider.m_21233_() * 0.2 && target.m_20280_(raider) < 64.0) {
                    float explosionPower = 3.5F + wave * 0.1F;
                    level.m_255391_(raider, raider.m_20185_(), raider.m_20186_(), raider.m_20189_(), explosionPower, false, Level.ExplosionInteraction.MOB);
                    raider.m_6469_(raider.m_269291_().m_269264_(), raider.m_21223_());
                    return 999;
                }
                return 40 + RANDOM.nextInt(20);
            }
            case BLINKER -> {
                // Teleports only when the squared distance is between 16 and 400, i.e. 4 to 20
                // blocks. The target point is 2 to 4 blocks from the target, at the target's y,
                // and m_46859_ must pass for that block and the one above it. Failing that, a
                // raider already within 4 blocks only gets the m_7327_ call, and it retries in 20
                // to 29 passes.
                if (target.m_20280_(raider) > 16 && target.m_20280_(raider) < 400) {
                    double angle = RANDOM.nextDouble() * 2 * Math.PI;
                    double distance = 2 + RANDOM.nextDouble() * 2;
                    double newX = target.m_20185_() + Math.cos(angle) * distance;
                    double newZ = target.m_20189_() + Math.sin(angle) * distance;
                    double newY = target.m_20186_();

                    BlockPos newPos = BlockPos.m_274561_(newX, newY, newZ);
                    if (level.m_46859_(newPos) && level.m_46859_(newPos.m_7494_())) {
                        raider.m_6021_(newX, newY, newZ);
                        level.m_5594_(null, raider.m_20183_(), SoundEvents.f_11757_, SoundSource.HOSTILE, 0.6F, 0.8F);
                        raider.m_7327_(target);
                        return Config.ABILITY_INTERVAL - 20 + RANDOM.nextInt(40);
                    }
                }
                if (target.m_20280_(raider) < 16) {
                    raider.m_7327_(target);
                }
                return 20 + RANDOM.nextInt(10);
            }
            case TRIDENT_THROWER -> {
                if (target.m_20280_(raider) < 256 && target.m_20280_(raider) > 16) {
                    // Throws a copy of the held trident, so the raider keeps its own and must
                    // still be holding that item. The range is squared 16 to 256, i.e. 4 to 16
                    // blocks, and the throw is aimed like the fireball with power 2.5.
                    ItemStack trident = raider.m_6844_(EquipmentSlot.MAINHAND);
                    if (!trident.m_41619_() && trident.m_41720_() == Items.f_42713_) {
                        ThrownTrident thrownTrident = new ThrownTrident(level, raider, trident.m_41777_());
                        // 精确计算方向向量
                        double dX = target.m_20185_() - raider.m_20185_();
                        double dY = target.m_20186_() + 1.0 - raider.m_20186_();
                        double dZ = target.m_20189_() - raider.m_20189_();
                        double distance = Math.sqrt(dX * dX + dY * dY + dZ * dZ);

                        if (distance > 0) {
                            thrownTrident.m_6686_(dX/distance, dY/distance, dZ/distance, 2.5F, 1.0F);
                            level.m_7967_(thrownTrident);
                            level.m_5594_(null, raider.m_20183_(), SoundEvents.f_12520_, SoundSource.HOSTILE, 1.0F, 1.0F);
                            return Config.ABILITY_INTERVAL + RANDOM.nextInt(40);
                        }
                    }
                }
                return Config.ABILITY_INTERVAL + 20 + RANDOM.nextInt(50);
            }
            case DARK_IRON_GOLEM -> {
                // A 15% roll on each ready pass, within squared distance 64. Every LivingEntity in
                // the box grown by 6, except itself and other Raiders, takes 10 + 0.5 × wave
                // damage (14.5 at wave 9), gets an effect and is given an upward velocity of 1.
                if (target.m_20280_(raider) < 64 && RANDOM.nextDouble() < 0.15) {
                    AABB aabb = raider.m_20191_().m_82400_(6);
                    List<LivingEntity> entities = level.m_45976_(LivingEntity.class, aabb);
                    for (LivingEntity e : entities) {
                        if (e != raider && !(e instanceof Raider)) {
                            e.m_6469_(e.m_269291_().m_269333_(raider), 10 + wave * 0.5F);
                            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                            e.m_20334_(0, 1, 0);
                        }
                    }
                    level.m_8767_(ParticleTypes.f_123745_, raider.m_20185_(), raider.m_20186_() + 0.5, raider.m_20189_(), 30, 0.5, 0.5, 0.5, 0.02);
                    return Config.ABILITY_INTERVAL + 20 + RANDOM.nextInt(40);
                }
                if (target.m_20280_(raider) < 16) {
                    raider.m_7327_(target);
                }
                return 30 + RANDOM.nextInt(10);
            }
            case WICKED_WITCH -> {
                // Two chained rolls. First, 12% for a curse on the living players in a box grown
                // by 10. Otherwise, 5% within squared distance 256 for 1 or 2 vexes. With neither,
                // it waits 40 to 59 passes.
                if (RANDOM.nextDouble() < 0.12) {
                    AABB aabb = raider.m_20191_().m_82400_(Config.AURA_RADIUS - 2);
                    List<Player> players = level.m_6443_(Player.class, aabb, LivingEntity::m_6084_);
                    for (Player p : players) {
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 120, 1));
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0));
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 2));
                    }
                    level.m_8767_(ParticleTypes.f_123799_, raider.m_20185_(), raider.m_20186_() + 0.5, raider.m_20189_(), 25, 0.5, 0.5, 0.5, 0.02);
                    return Config.ABILITY_INTERVAL * 2 - 20 + RANDOM.nextInt(60);
                }
                if (RANDOM.nextDouble() < 0.05 && target.m_20280_(raider) < 256) {
                    int count = 1 + RANDOM.nextInt(2);
                    for (int i = 0; i < count; i++) {
                        Vex vex = new Vex(EntityType.f_20491_, level);
                        vex.m_6034_(raider.m_20185_() + (RANDOM.nextDouble() - 0.5) * 4, raider.m_20186_() + 2, raider.m_20189_() + (RANDOM.nextDouble() - 0.5) * 4);
                        vex.m_6710_(target);
                        vex.m_21530_();
                        level.m_7967_(vex);
                    }
                    level.m_8767_(ParticleTypes.f_123746_, raider.m_20185_(), raider.m_20186_() + 0.5, raider.m_20189_(), 20, 0.5, 0.5, 0.5, 0.02);
                    return Config.ABILITY_INTERVAL * 2 + RANDOM.nextInt(80);
                }
                return 40 + RANDOM.nextInt(20);
            }
            case ILLUSIONER_MASTER -> {
                // An 8% roll shows particles. If the target is also more than 5 blocks away
                // (squared 25), the raider jumps to a findSpawnPos point around the target; that
                // method never returns null, so the jump always happens in that case.
                if (RANDOM.nextDouble() < 0.08) {
                    int count = 3 + RANDOM.nextInt(3);
                    for (int i = 0; i < count; i++) {
                        level.m_8767_(ParticleTypes.f_123796_,
                                raider.m_20185_() + (RANDOM.nextDouble() - 0.5) * 3,
                                raider.m_20186_() + RANDOM.nextDouble() * 2,
                                raider.m_20189_() + (RANDOM.nextDouble() - 0.5) * 3,
                                5, 0.2, 0.2, 0.2, 0.02);
                    }
                    if (target.m_20280_(raider) > 25) {
                        BlockPos newPos = findSpawnPos(level, target.m_20183_());
                        if (newPos != null) {
                            raider.m_6021_(newPos.m_123341_() + 0.5, newPos.m_123342_(), newPos.m_123343_() + 0.5);
                            raider.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0, false, true));
                        }
                    }
                    return Config.ABILITY_INTERVAL - 20 + RANDOM.nextInt(40);
                }
                // Otherwise, a 6% roll within 10 blocks applies two effects to the target alone.
                if (RANDOM.nextDouble() < 0.06 && target.m_20280_(raider) < 100) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0));
                    level.m_5594_(null, raider.m_20183_(), SoundEvents.f_12049_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    return Config.ABILITY_INTERVAL + 20 + RANDOM.nextInt(40);
                }
                return 60 + RANDOM.nextInt(20);
            }
            case REVENGE_BOSS -> {
                // Both the spawnBoss Evoker and the REVENGE_BOSS special use this branch. A 5%
                // roll summons 4 to 7 vexes on a 5-block circle; otherwise a 4% roll within 10
                // blocks deals 15 + 1.5 × wave to the target, which is 16.5 for the Evoker boss,
                // whose wave reads as 1.
                if (RANDOM.nextDouble() < 0.05) {
                    int count = 4 + RANDOM.nextInt(4);
                    for (int i = 0; i < count; i++) {
                        Vex vex = new Vex(EntityType.f_20491_, level);
                        double angle = 2 * Math.PI * i / count + RANDOM.nextDouble() * 0.3;
                        vex.m_6034_(
                                raider.m_20185_() + Math.cos(angle) * 5,
                                raider.m_20186_() + 2 + RANDOM.nextDouble(),
                                raider.m_20189_() + Math.sin(angle) * 5
                        );
                        vex.m_6710_(target);
                        vex.m_21530_();
                        vex.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 2));
                        level.m_7967_(vex);
                    }
                    level.m_5594_(null, raider.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 0.5F);
                    return Config.ABILITY_INTERVAL + 50 + RANDOM.nextInt(60);
                }
                if (RANDOM.nextDouble() < 0.04 && target.m_20280_(raider) < 100) {
                    target.m_6469_(target.m_269291_().m_269333_(raider), 15 + wave * 1.5F);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 2));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
                    level.m_5594_(null, raider.m_20183_(), SoundEvents.f_12052_, SoundSource.HOSTILE, 1.0F, 0.3F);
                    return Config.ABILITY_INTERVAL + RANDOM.nextInt(40);
                }
                return 40 + RANDOM.nextInt(20);
            }
            default -> {
                return 100;
            }
        }
    }

    // ===================== 玩家登出 ===================
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out cleans up silently. Tracked mobs in the raid's level are discarded, the
        // state is reset and the entry is removed, with no failure message.
        Player player = event.getEntity();
        if (player == null) return;

        RaidData data = ACTIVE_RAIDS.get(player.m_20148_());
        if (data == null) return;

        // The mob cleanup covers the raid's level, whichever level the player logs out from.
        ServerLevel serverLevel = data.raidLevel;
        if (serverLevel != null) {
            for (UUID mobId : data.allSpawnedMobs) {
                Entity mob = serverLevel.m_8791_(mobId);
                if (mob != null && mob.m_6084_()) {
                    mob.m_146870_();
                }
            }
        }
        data.reset();
        ACTIVE_RAIDS.remove(player.m_20148_());
    }

    // ===================== 玩家死亡 ===================
    @SubscribeEvent
    public static void onPlayerDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        // Only a player with an active raid is handled, and the death message is sent right away.
        if (!(event.getEntity() instanceof Player player)) return;

        RaidData data = ACTIVE_RAIDS.get(player.m_20148_());
        if (data == null || !data.active) return;

        sendMsg(player, "raid_player_death");

        // 延迟2秒后以失败结束袭击
        ServerLevel deathLevel = getPlayerLevel(player);
        // A separate thread waits 2000 ms, then hands endRaid to the server's executor so that it
        // runs on the server thread. An interrupt only cuts the wait short. onLevelTick may remove
        // the entry first once the owner counts as dead, and endRaid then returns without
        // messages.
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {}

            // Without a server level nothing is scheduled, and the raid is left to onLevelTick's
            // dead-owner cleanup.
            if (deathLevel != null) {
                deathLevel.m_7654_().execute(() -> endRaid(player, false));
            }
        }).start();
    }

    // ===================== 模组初始化 ===============
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Logs a summary at common setup. It then runs the three enchantment getters once and logs
        // how many entries each returned, counting any fallback entries.
        System.out.println("[复仇袭击] 系统加载成功！");
        System.out.println("[复仇袭击] 触发条件: 复仇之兆");
        System.out.println("[复仇袭击] 波次: 基础10 + 等级×2 (最大25)");
        System.out.println("[复仇袭击] 特殊袭击者: 17种");
        System.out.println("[复仇袭击] 最终波 Boss: 复仇首领");
        System.out.println("[复仇袭击] ✅ 使用 ZombieHorde 风格的波次推进逻辑");
        System.out.println("[复仇袭击] ✅ 血条将持续显示直到波次完成");

        int bowEnchants = getValidBowEnchantments().size();
        int meleeEnchants = getValidMeleeEnchantments().size();
        int armorEnchants = getValidArmorEnchantments().size();

        System.out.println("[复仇袭击] 可用弓附魔: " + bowEnchants + " 种");
        System.out.println("[复仇袭击] 可用近战附魔: " + meleeEnchants + " 种");
        System.out.println("[复仇袭击] 可用护甲附魔: " + armorEnchants + " 种");
    }
}
