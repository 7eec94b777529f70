/*
 * Handles the DETER enchantment on the server side of a Minecraft Forge mod, driven by hurt events
 * whose source entity is a player holding an enchanted sword or axe. On such a hit it raises the
 * damage by a level-based fraction and applies effects to the victim. It puts chosen nearby mobs
 * into a flee state and, from level 3, pushes other nearby players away. Fleeing mobs live in
 * FLEE_DATA, which onWorldTick revisits every tenth tick to clear targets and re-aim them until
 * their deadline passes. PLAYER_DATA holds per-player counters and message gates that equipment
 * changes and logout reset or drop.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

// 震慑附魔处理器
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DetersProcedure {

    // 配置常量
    private static final class Config {
        /**
         * Every per-level array below has four entries read at index level - 1, so callers must
         * pass a level from 1 to MAX_LEVEL; getDeterLevel clamps to this value to keep those reads
         * in bounds.
         */
        static final int MAX_LEVEL = 4;
        /**
         * Used both as the half-width of the search box and as the radius of the squared-distance
         * check, so level 2 gives 6 and compares against 36.
         */
        static final float[] DETER_RANGE = {4.0f, 6.0f, 8.0f, 10.0f};
        static final int[] SLOW_DURATION = {60, 100, 140, 180};
        static final int[] SLOW_AMPLIFIER = {0, 0, 1, 2};
        static final float[] DAMAGE_BONUS = {0.1F, 0.15F, 0.2F, 0.25F};
        /**
         * Added to the current game time to form the flee deadline, and divided in makeFlee to
         * size its effects: level 2 gives 120, then 60, 60 and 40 ticks.
         */
        static final int[] FLEE_DURATION = {80, 120, 160, 200}; // 逃跑持续时间
        static final float[] FLEE_SPEED = {1.5F, 1.8F, 2.0F, 2.3F}; // 逃跑速度
        /**
         * The first entry is never read, because onLivingHurt uses this array only at level 2 and
         * above.
         */
        static final int[] WEAK_DURATION = {0, 60, 100, 140};
        /**
         * Only read at level 3 and above, so the first two entries are unused.
         */
        static final int[] BLIND_DURATION = {0, 0, 40, 60};
        static final int PARTICLE_COUNT = 15;
    }

    /**
     * The registry object may not be present; getDeterLevel checks isPresent before calling get.
     */
    private static final RegistryObject<Enchantment> DETER_ENCHANT = ElementallovesongModEnchantments.DETER;

    // 数据存储
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Keyed by each fleeing mob's UUID; the concurrent map lets onWorldTick remove entries through
     * its iterator while walking it.
     */
    private static final Map<UUID, FleeData> FLEE_DATA = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    // 玩家数据
    private static class PlayerData {
        /**
         * Gates the one-time "activated" message; onEquipmentChange sets it back to false so the
         * message repeats after a weapon swap.
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        /**
         * Incremented on every qualifying hit, whether or not any mob ends up fleeing.
         */
        int totalTriggers = 0;
        /**
         * Game time of the last "deter_trigger" message; starting at 0 means the first message is
         * sent once game time passes 40.
         */
        long lastTriggerTick = 0;

        void reset() {
            this.hasWarned = false;
            this.currentLevel = 0;
            this.totalTriggers = 0;
            this.lastTriggerTick = 0;
        }
    }

    // 逃跑数据
    private static class FleeData {
        /**
         * Absolute game time after which onWorldTick drops this entry.
         */
        long fleeUntil = 0;
        Vec3 fleeTarget = null;
        boolean isFleeing = false;
        int timer = 0;
    }

    /**
     * Reuses an existing entry, so a second makeFlee on the same mob overwrites its target and
     * deadline rather than stacking them.
     */
    private static FleeData getFleeData(Mob mob) {
        return FLEE_DATA.computeIfAbsent(mob.m_20148_(), k -> new FleeData());
    }

    // 消息系统
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // All three language tables use the same eleven keys; the templates contain %s, %.1f or
        // %d, which getMessage fills with String.format.
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§5✦ 震慑附魔已激活！");
        zh.put("deter_trigger", "§5✦ 震慑！周围生物开始逃跑！");
        zh.put("deter_player", "§c✦ 你被震慑之力震退！");
        zh.put("deter_boss", "§7✦ 目标免疫震慑效果！");
        zh.put("status_title", "§8§l═══ §5💀§8§l 震慑 §5💀§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_range", "§7震慑范围: §e%.1f§7格");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_no_enchant", "§7未装备震慑附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§5✦ Deter activated!");
        en.put("deter_trigger", "§5✦ Deter! Nearby creatures flee!");
        en.put("deter_player", "§c✦ You were pushed back!");
        en.put("deter_boss", "§7✦ Target is immune!");
        en.put("status_title", "§8§l═══ §5💀§8§l Deter §5💀§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_range", "§7Range: §e%.1f§7m");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_no_enchant", "§7No Deter enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> zhAncient = new HashMap<>();
        zhAncient.put("activated", "§5✦ 震慑咒已启！");
        zhAncient.put("deter_trigger", "§5✦ 震慑！群兽奔逃！");
        zhAncient.put("deter_player", "§c✦ 尔被震慑所退！");
        zhAncient.put("deter_boss", "§7✦ 目标免疫震慑！");
        zhAncient.put("status_title", "§8§l═══ §5💀§8§l 震慑咒 §5💀§8§l ═══");
        zhAncient.put("status_level", "§7等级: §e%s");
        zhAncient.put("status_range", "§7慑围: §e%.1f§7格");
        zhAncient.put("status_triggers", "§7触发数: §e%d");
        zhAncient.put("status_status", "§7状态: %s");
        zhAncient.put("status_active", "§a已启");
        zhAncient.put("status_no_enchant", "§7未装震慑咒");
        MESSAGES.put("zh_ancient", zhAncient);
    }

    /**
     * Looks up "language.code" with "en_us" as the fallback. The zh_ancient prefix is tested first
     * because it also starts with "zh"; any other "zh" code, such as zh_tw, maps to zh_cn.
     * Everything else, including an exception, yields en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * An unknown language falls back to the en_us table, and an unknown key returns the key text
     * itself. If formatting throws, the raw template is returned; for example, status_range with
     * 6.0f gives "§7Range: §e6.0§7m".
     */
    private static String getMessage(String key, Object... args) {
        Map<String, String> msgs = MESSAGES.getOrDefault(getLanguage(), MESSAGES.get("en_us"));
        String t = msgs.getOrDefault(key, key);
        try {
            return String.format(t, args);
        } catch (Exception e) {
            return t;
        }
    }

    /**
     * Non-player entities are silently ignored, so this can be called on any victim.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player p) {
            p.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 获取等级
    private static int getDeterLevel(LivingEntity entity) {
        // Returns 0 for a null entity, a missing enchantment, an empty stack in main, or an item
        // that is neither a SwordItem nor an AxeItem. Otherwise it returns the enchantment level
        // on that stack, clamped so that a stack reporting 7 yields 4.
        if (entity == null) return 0;
        if (DETER_ENCHANT == null || !DETER_ENCHANT.isPresent()) return 0;
        Enchantment ench = DETER_ENCHANT.get();
        if (ench == null) return 0;
        ItemStack main = entity.m_21205_();
        if (main.m_41619_()) return 0;
        boolean isWeapon = main.m_41720_() instanceof SwordItem || main.m_41720_() instanceof AxeItem;
        if (!isWeapon) return 0;
        return Math.min(EnchantmentHelper.m_44843_(ench, main), Config.MAX_LEVEL);
    }

    // 检查Boss
    private static boolean isImmuneToDeter(LivingEntity entity) {
        // Matches substrings of the full registry id string, so any id containing "boss" or
        // "wither", including wither_skeleton, is immune. Entities whose m_21233_ value exceeds
        // 500 are also immune whatever their id.
        if (entity == null) return false;
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        if (id != null) {
            String name = id.toString();
            if (name.contains("ender_dragon") || name.contains("wither") ||
                    name.contains("warden") || name.contains("elder_guardian") ||
                    name.contains("ravager") || name.contains("boss")) {
                return true;
            }
        }
        return entity.m_21233_() > 500.0f;
    }

    // 🔥 核心：使生物逃跑
    private static void makeFlee(Mob mob, Player attacker, int level) {
        // Null inputs and immune mobs leave the mob untouched and create no FLEE_DATA entry.
        if (mob == null || attacker == null) return;
        if (isImmuneToDeter(mob)) return;

        // 计算远离玩家的方向
        Vec3 away = mob.m_20182_().m_82546_(attacker.m_20182_()).m_82541_();
        // When the mob and the attacker share a position, the normalized offset is near zero, so a
        // random horizontal direction is chosen instead.
        if (away.m_82556_() < 0.000001) {
            away = new Vec3(RANDOM.nextDouble() - 0.5, 0, RANDOM.nextDouble() - 0.5).m_82541_();
        }

        // 计算逃跑目标点（更远）
        double fleeDist = 10 + (level * 3);
        Vec3 target = mob.m_20182_().m_82549_(away.m_82490_(fleeDist));
        // Only the X and Z of the computed point are used; the height is taken from the mob's own
        // position.
        BlockPos targetPos = BlockPos.m_274561_(target.f_82479_, mob.m_20186_(), target.f_82481_);
        if (!mob.m_9236_().m_8055_(targetPos).m_60795_()) {
            targetPos = targetPos.m_7494_();
        } else {
            targetPos = targetPos.m_7494_();
        }
        // Adding 0.5 to X and Z centres the navigation target on the chosen block column.
        Vec3 navTarget = new Vec3(targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5);

        // 保存逃跑数据
        FleeData data = getFleeData(mob);
        data.isFleeing = true;
        data.fleeTarget = navTarget;
        // The deadline is read from the level's game time; for example, level 3 at time 1000 gives
        // 1160.
        data.fleeUntil = mob.m_9236_().m_46467_() + Config.FLEE_DURATION[level - 1];
        data.timer = 0;

        // 🔥 设置移动目标
        mob.m_21573_().m_26519_(navTarget.f_82479_, navTarget.f_82480_, navTarget.f_82481_, Config.FLEE_SPEED[level - 1]);

        // 🔥 关键：清除所有攻击目标
        mob.m_6710_(null);
        mob.m_6703_(null);
        mob.m_6598_(null);

        // 🔥 清除AI记忆
        Brain<?> brain = mob.m_6274_();
        brain.m_21936_(MemoryModuleType.f_26372_);
        brain.m_21936_(MemoryModuleType.f_148194_);
        brain.m_21936_(MemoryModuleType.f_26382_);
        brain.m_21936_(MemoryModuleType.f_26381_);

        // 给缓慢和虚弱
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Config.FLEE_DURATION[level - 1] / 2, 0, false, true));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Config.FLEE_DURATION[level - 1] / 2, 0, false, true));

        // 给失明
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19610_, Config.FLEE_DURATION[level - 1] / 3, 0, false, true));

        // 🔥 强制停止攻击
        mob.m_6710_(null);
    }

    // 注册每tick事件 - 维持逃跑状态
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Runs only in the END phase and skips levels where m_5776_ is true or that are not a
        // ServerLevel.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level == null || event.level.m_5776_()) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        // 每10tick处理一次（优化性能）
        if (event.level.m_46467_() % 10 != 0) return;

        long now = event.level.m_46467_();
        // 清理过期逃跑数据
        Iterator<Map.Entry<UUID, FleeData>> it = FLEE_DATA.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, FleeData> entry = it.next();
            FleeData data = entry.getValue();
            // The expiry check comes before the entity lookup, so entries for mobs in other levels
            // still age out once their deadline passes.
            if (now > data.fleeUntil) {
                it.remove();
                continue;
            }

            // 维持逃跑方向
            Entity e = serverLevel.m_8791_(entry.getKey());
            // An entity that is dead or not a Mob is removed at once; one not found here may be in
            // another level, so it is kept until its flee time runs out.
            if (e == null) continue;
            if (e.m_6084_() && e instanceof Mob mob) {
                // Runs every ten ticks until the deadline, so a mob that picks a target again is
                // cleared on the next pass.
                if (mob.m_5448_() != null) {
                    mob.m_6710_(null); // 持续清除目标
                }

                // 如果已经跑到目标点附近，换个方向继续跑
                if (data.fleeTarget != null && mob.m_20275_(data.fleeTarget.f_82479_, data.fleeTarget.f_82480_, data.fleeTarget.f_82481_) < 4.0) {
                    // 随机改变方向继续逃跑
                    Vec3 current = mob.m_20182_();
                    // The new point lies 6 to 12 blocks away in a random direction at the mob's
                    // current height. Speed always comes from the level 1 entry, whatever level
                    // started the flee.
                    double angle = RANDOM.nextDouble() * Math.PI * 2;
                    double dist = 6 + RANDOM.nextDouble() * 6;
                    Vec3 next = new Vec3(current.f_82479_ + Math.cos(angle) * dist, current.f_82480_, current.f_82481_ + Math.sin(angle) * dist);
                    data.fleeTarget = next;
                    mob.m_21573_().m_26519_(next.f_82479_, next.f_82480_, next.f_82481_, Config.FLEE_SPEED[0]);
                }
            } else {
                it.remove();
            }
        }
    }

    // 粒子
    private static void spawnDeterParticles(ServerLevel sl, LivingEntity target, int level) {
        // The ring count grows by 5 per level, so level 2 draws 25; levels 3 and 4 switch the r
        // and b ranges through hi.
        int count = Config.PARTICLE_COUNT + level * 5;
        boolean hi = level >= 3;

        for (int i = 0; i < count; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // Radii run from 0.5 to 0.5 plus the level's range, so the ring roughly matches the
            // deter area.
            double radius = 0.5 + RANDOM.nextDouble() * Config.DETER_RANGE[level - 1];
            double x = target.m_20185_() + Math.cos(angle) * radius;
            double z = target.m_20189_() + Math.sin(angle) * radius;
            double y = target.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5);
            float r = hi ? 0.5F + RANDOM.nextFloat() * 0.3F : 0.6F + RANDOM.nextFloat() * 0.3F;
            float g = RANDOM.nextFloat() * 0.1F;
            float b = hi ? 0.5F + RANDOM.nextFloat() * 0.3F : 0.8F + RANDOM.nextFloat() * 0.2F;
            sl.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, b, 0.8F);
        }

        // A second set of 10 + 3 × level particles, placed within 80% of the range.
        for (int i = 0; i < 10 + level * 3; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = RANDOM.nextDouble() * Config.DETER_RANGE[level - 1] * 0.8;
            sl.m_8767_(ParticleTypes.f_123747_,
                    target.m_20185_() + Math.cos(angle) * radius,
                    target.m_20186_() + 0.2 + RANDOM.nextDouble() * 0.6,
                    target.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0);
        }

        // Only level 4 adds the extra column of particles and the extra sound.
        if (level == 4) {
            for (int i = 0; i < 15; i++) {
                double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2;
                double y = target.m_20186_() + RANDOM.nextDouble() * 2;
                double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2;
                sl.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0);
                sl.m_8767_(ParticleTypes.f_123745_, x, y, z, 2, 0.1, 0.1, 0.1, 0);
            }
            sl.m_5594_(null, target.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 0.8F, 0.6F + RANDOM.nextFloat() * 0.3F);
        }

        // The volume rises by 0.1 per level, from 1.1 at level 1 to 1.4 at level 4.
        sl.m_5594_(null, target.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 1.0F + level * 0.1F, 0.7F + RANDOM.nextFloat() * 0.3F);
    }

    // 🔥 核心事件：攻击时触发震慑
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null) return;
        // Returns early when the hurt entity's level reports m_5776_ as true.
        if (event.getEntity().m_9236_().m_5776_()) return;

        DamageSource source = event.getSource();
        if (source == null) return;

        // Only hits whose source entity is a Player continue; all other sources are left
        // unchanged.
        Entity attacker = source.m_7639_();
        if (!(attacker instanceof Player player)) return;

        LivingEntity target = event.getEntity();
        if (target == null) return;

        int level = getDeterLevel(player);
        if (level <= 0) return;

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // 首次提示
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }

        data.totalTriggers++;

        float range = Config.DETER_RANGE[level - 1];
        float bonusRatio = Config.DAMAGE_BONUS[level - 1];

        // 额外伤害
        float bonusDamage = event.getAmount() * bonusRatio;
        if (bonusDamage > 0) {
            event.setAmount(event.getAmount() + bonusDamage);
        }

        // 给效果
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Config.SLOW_DURATION[level - 1], Config.SLOW_AMPLIFIER[level - 1], false, true));
        if (level >= 2) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Config.WEAK_DURATION[level - 1], 0, false, true));
        }
        if (level >= 3) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, Config.BLIND_DURATION[level - 1], 0, false, true));
        }

        // 🔥 震慑范围内的生物进入逃跑状态
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            // The box spans range horizontally and from 3 below to 5 above the target; the
            // squared-distance filter then trims its corners.
            AABB area = new AABB(
                    target.m_20185_() - range, target.m_20186_() - 3, target.m_20189_() - range,
                    target.m_20185_() + range, target.m_20186_() + 5, target.m_20189_() + range
            );

            // Excludes the hit target and the attacker, so the struck mob itself is never sent
            // fleeing by this pass.
            List<Entity> nearby = serverLevel.m_6443_(Entity.class, area, e ->
                    e != target && e.m_6084_() && e != player && e.m_20280_(target) <= range * range
            );

            int fledCount = 0;
            long currentTime = serverLevel.m_46467_();

            for (Entity ent : nearby) {
                // Players are skipped here because the level 3 and above branch handles them
                // separately.
                if (ent instanceof Player) continue;
                if (!(ent instanceof Mob mob)) continue;

                // 检查是否应该逃跑
                boolean shouldFlee = false;

                // 条件1：正在攻击玩家或目标
                if (mob.m_5448_() == player || mob.m_5448_() == target) {
                    shouldFlee = true;
                }

                // 条件2：距离极近（3格）
                if (mob.m_20280_(target) < 9.0) {
                    shouldFlee = true;
                }

                // 条件3：基于等级的概率
                if (!shouldFlee && RANDOM.nextFloat() < 0.1f + level * 0.15f) {
                    shouldFlee = true;
                }

                if (shouldFlee) {
                    makeFlee(mob, player, level);
                    fledCount++;
                }
            }

            // 3级以上：震退玩家
            if (level >= 3) {
                List<Player> nearbyPlayers = serverLevel.m_6443_(Player.class, area,
                        e -> e != player && e.m_6084_() && e.m_20280_(target) <= range * range
                );

                for (Player victim : nearbyPlayers) {
                    sendMessage(victim, "deter_player");
                    Vec3 away = victim.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                    // Knockback strength is 2.0 at level 3 and 2.5 at level 4, plus a fixed 0.3
                    // upward.
                    double kb = 1.5 + (level - 2) * 0.5;
                    victim.m_20256_(victim.m_20184_().m_82520_(away.f_82479_ * kb, 0.3, away.f_82481_ * kb));
                    victim.f_19864_ = true;
                    // Half the slow duration, so level 3 gives 70 ticks at amplifier 1 and level 4
                    // gives 90 ticks at amplifier 2.
                    int dur = Config.SLOW_DURATION[level - 1] / 2;
                    victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, level - 2, false, true));
                    if (level >= 4) {
                        victim.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 0, false, true));
                        victim.m_7292_(new MobEffectInstance(MobEffects.f_19610_, dur / 2, 0, false, true));
                    }
                    ItemStack weapon = victim.m_21205_();
                    // Passes the held item and dur to m_36335_'s m_41524_; an empty hand is
                    // skipped.
                    if (!weapon.m_41619_()) victim.m_36335_().m_41524_(weapon.m_41720_(), dur);
                }
            }

            // 粒子，但提示消息最多每2秒发一次（40tick）
            if (fledCount > 0) {
                spawnDeterParticles(serverLevel, target, level);

                // 限制提示消息频率
                if (currentTime - data.lastTriggerTick > 40) {
                    sendMessage(player, "deter_trigger");
                    data.lastTriggerTick = currentTime;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        // Only main-hand changes matter. The entry is created even when no enchantment is held, so
        // it exists afterwards either way.
        if (event.getSlot() != EquipmentSlot.MAINHAND) return;

        int level = getDeterLevel(player);
        PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());

        // Holding the enchantment re-arms the activation message; losing it also resets
        // totalTriggers to zero through reset.
        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the player's entry means triggers are counted again from zero after the next
        // login.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
            FLEE_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // 对外方法
    public static boolean hasEnchant(Entity entity) {
        // Recomputes from the currently held item on each call instead of reading PlayerData.
        return entity instanceof LivingEntity l && getDeterLevel(l) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity l ? getDeterLevel(l) : 0;
    }

    public static float getDeterRange(Entity entity) {
        int lv = getCurrentLevel(entity);
        // Returns 0 when the entity holds no enchanted weapon.
        return lv > 0 ? Config.DETER_RANGE[lv - 1] : 0;
    }

    /**
     * Returns 0 for null entities and for players with no entry since login or reset.
     */
    public static int getTotalTriggers(Entity entity) {
        if (entity == null) return 0;
        PlayerData d = PLAYER_DATA.get(entity.m_20148_());
        return d != null ? d.totalTriggers : 0;
    }

    /**
     * Clears the stored data immediately; the next hit or main-hand change recreates the
     * PlayerData entry.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity == null) return;
        PLAYER_DATA.remove(entity.m_20148_());
        FLEE_DATA.remove(entity.m_20148_());
    }

    /**
     * The null case returns a fixed Chinese text whatever the language. A player with the
     * enchantment but no PlayerData entry yet also gets the no-enchant text.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getDeterLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");

        // Levels are always 1 to 4 here because of the clamp, so the default branch is only a
        // fallback.
        String roman = switch(level) { case 1->"I";case 2->"II";case 3->"III";case 4->"IV";default->String.valueOf(level); };

        // Joins five localized lines with newlines; range uses %.1f, so level 4 shows 10.0.
        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_range", Config.DETER_RANGE[level-1]),
                getMessage("status_triggers", data.totalTriggers),
                getMessage("status_status", getMessage("status_active"))
        );
    }
}
