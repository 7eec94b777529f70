/*
 * Turns arrows shot from a weapon carrying the BOMBARDED_ARROW enchantment into airstrikes.
 * onArrowSpawn tags each such arrow's persistent data with a flag, the enchantment level and the
 * shooter's UUID. onLevelTick then opens a raid record in ACTIVE_BOMBS for each tagged arrow and
 * drops spiral bombs from it every few ticks. onArrowImpact explodes block hits under a two-second
 * cooldown per shooter and weapon, onArrowHit adds damage and a smaller blast on living targets,
 * and onArrowImpactStop closes the raid and queues up to ten leftover bombs. Bomb blasts and
 * sirens are deferred through ElementallovesongMod.queueServerWork.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Bombard {

    // ==================== 附魔注册 ====================
    private static final RegistryObject<Enchantment> BOMBARDED_ARROW = ElementallovesongModEnchantments.BOMBARDED_ARROW;

    // ==================== 多语言提示 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // Each language table maps the same six keys to format strings, and getMessage fills the
        // placeholders in the order its callers pass arguments.
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§c💀 空袭！ §e%s §c被地毯式轰炸！");
        zh.put("self_triggered", "§c💀 你发动了§e天降正义§c！");
        zh.put("bombing", "§c🔥 空袭进行中！ §e%d §c枚炸弹落下！");
        zh.put("status", "§7✦ 轰炸箭: %s §7| 弓: §e%s §7| 等级: §e%s");
        zh.put("no_bow", "§c✦ 请手持弓或弩！");
        zh.put("block_hit", "§c💀 轰炸箭击中地面！空袭启动！");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§c💀 Airstrike! §e%s §cwas carpet bombed!");
        en.put("self_triggered", "§c💀 You called in §eDivine Justice§c!");
        en.put("bombing", "§c🔥 Airstrike in progress! §e%d §cbombs falling!");
        en.put("status", "§7✦ Bombardment Arrow: %s §7| Bow: §e%s §7| Level: §e%s");
        en.put("no_bow", "§c✦ Please hold a bow or crossbow!");
        en.put("block_hit", "§c💀 Bombardment arrow hit the ground! Airstrike initiated!");
        MESSAGES.put("en_us", en);

        // This table is used only when the language code begins with zh_ancient.
        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§c💀 空袭！ §e%s §c遭地毯轰炸！");
        ancient.put("self_triggered", "§c💀 汝发§e天降正义§c！");
        ancient.put("bombing", "§c🔥 空袭中！ §e%d §c弹落！");
        ancient.put("status", "§7✦ 轰炸箭: %s §7| 弓: §e%s §7| 级: §e%s");
        ancient.put("no_bow", "§c✦ 请持弓或弩！");
        ancient.put("block_hit", "§c💀 爆箭中地！空袭启！");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Reads the translation entry language.code with en_us as default, and any exception
            // also falls back to en_us. The zh_ancient test must come before the plain zh test
            // because that code also starts with zh.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            else if (lang.startsWith("zh")) return "zh_cn";
            else return "en_us";
        } catch (Exception e) { return "en_us"; }
    }

    private static String getMessage(String key, Object... args) {
        // An unknown language falls back to the English table. A key missing from the chosen table
        // is itself used as the format string, so the output is then the bare key.
        Map<String, String> msgs = MESSAGES.getOrDefault(getLanguage(), MESSAGES.get("en_us"));
        return String.format(msgs.getOrDefault(key, key), args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Chat messages get a fixed prefix, while sendActionBar below sends the bare text with
            // the flag true.
            player.m_213846_(Component.m_237113_("§8[§c💀§8] " + getMessage(key, args)));
        }
    }

    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 冷却系统 ====================
    private static final Map<String, Long> COOLDOWN = new ConcurrentHashMap<>();

    /**
     * The key joins the entity UUID with a value taken from the weapon, or empty, so one shooter
     * switching weapons gets a separate window. Every null shooter shares the single key null.
     */
    private static String getCooldownKey(Entity shooter, ItemStack weapon) {
        if (shooter == null) return "null";
        return shooter.m_20148_().toString() + ":" + (weapon.m_41619_() ? "empty" : weapon.m_41778_());
    }

    /**
     * Checks and arms the cooldown in one step: with no entry, or one at least 2000 ms old, it
     * stores the current time and returns false. Example: a hit at t=0 arms it, a hit at t=1500
     * returns true and leaves the map alone, and a hit at t=2100 re-arms it.
     */
    private static boolean isOnCooldown(Entity entity, ItemStack weapon) {
        String key = getCooldownKey(entity, weapon);
        long currentTime = System.currentTimeMillis();
        Long lastTime = COOLDOWN.get(key);
        if (lastTime != null && (currentTime - lastTime) < 2000) return true;
        COOLDOWN.put(key, currentTime);
        return false;
    }

    // ==================== 轰炸箭容器 ====================
    private static class BombData {
        /**
         * The centre is fixed at the arrow's position in the tick the raid opened, and every
         * bomb's spiral is laid out around it.
         */
        public Vec3 center;
        public int level;
        /**
         * Counts the ticks this raid has aged. Only ticks of its own world advance it, and it
         * drives both the drop schedule and expiry.
         */
        public int timer;
        /**
         * Also serves as the index of the next bomb, which sets that bomb's spiral position,
         * delay, power and pitch.
         */
        public int bombsDropped;
        /**
         * May be null when the stored UUID is not found in the level, and damageExplosion then
         * gives the blast no source.
         */
        public Entity shooter;
        public Level world;

        public BombData(Level world, Vec3 center, int level, Entity shooter) {
            this.world = world;
            this.center = center;
            this.level = level;
            this.timer = 0;
            this.bombsDropped = 0;
            this.shooter = shooter;
        }
    }

    /**
     * Open raids, keyed by arrow UUID, so one arrow has at most one raid at a time.
     */
    private static final Map<UUID, BombData> ACTIVE_BOMBS = new ConcurrentHashMap<>();
    /**
     * Counts block-hit airstrikes per shooter UUID; onArrowImpact adds to it and getPlayerStatus
     * reads it.
     */
    private static final Map<UUID, Integer> BOMB_COUNT = new ConcurrentHashMap<>();

    // ==================== 核心配置 ====================
    private static final int BOMB_INTERVAL = 3;           // 每3刻生成一枚
    /**
     * The outermost bomb lands at most BOMB_RADIUS * 0.8 + 1 blocks from the centre.
     */
    private static final int BOMB_RADIUS = 12;            // 广袤轰炸半径
    private static final int MAX_BOMBS = 30;              // 最大炸弹数量
    /**
     * This is the base explosion power. Block hits add 0.5 per enchantment level, so level 3 gives
     * 4.5.
     */
    private static final float BOMB_POWER = 3.0F;
    /**
     * The sweep drops a raid from ACTIVE_BOMBS once its timer exceeds this value.
     */
    private static final int BOMB_DELAY = 80;             // 轰炸数据保留的刻数
    private static final float EXTRA_DAMAGE = 3.0F;
    private static final boolean EXPLODE_ON_BLOCK = true;

    private static final Random RANDOM = new Random();

    // ==================== 工具方法 ====================
    private static boolean hasBombardEnchantment(ItemStack stack) {
        // Returns false for an unresolved registry entry as well as for a stack without the
        // enchantment.
        if (stack.m_41619_() || BOMBARDED_ARROW == null || !BOMBARDED_ARROW.isPresent()) return false;
        Enchantment ench = BOMBARDED_ARROW.get();
        return ench != null && EnchantmentHelper.m_44843_(ench, stack) > 0;
    }

    private static int getBombardLevel(ItemStack stack) {
        if (stack.m_41619_() || BOMBARDED_ARROW == null || !BOMBARDED_ARROW.isPresent()) return 0;
        Enchantment ench = BOMBARDED_ARROW.get();
        return ench == null ? 0 : EnchantmentHelper.m_44843_(ench, stack);
    }

    /**
     * Hands are read at call time, so onArrowImpact judges what the shooter holds when the arrow
     * lands, not what fired it. The main hand wins if both hands are enchanted; with neither,
     * ItemStack.f_41583_ is returned and callers stop at their weapon check.
     */
    private static ItemStack getShooterWeapon(LivingEntity shooter) {
        ItemStack main = shooter.m_21205_();
        if (hasBombardEnchantment(main)) return main;
        ItemStack off = shooter.m_21206_();
        if (hasBombardEnchantment(off)) return off;
        return ItemStack.f_41583_;
    }

    // ==================== 爆炸效果 ====================
    private static void damageExplosion(Level level, Entity source, double x, double y, double z, float power) {
        if (level == null) return;
        // A source that fails the m_6084_ check is replaced by null. ExplosionInteraction.NONE
        // leaves blocks unbroken.
        Entity src = (source != null && source.m_6084_()) ? source : null;
        level.m_254849_(src, x, y, z, power, Level.ExplosionInteraction.NONE);
    }

    /**
     * Places bomb bombIndex of totalBombs on a two-turn spiral around center. It draws the falling
     * trail at once and queues the blast, and it acts only on a ServerLevel.
     */
    private static void spawnEpicBomb(LevelAccessor world, Vec3 center, int level, Entity shooter, int bombIndex, int totalBombs) {
        if (!(world instanceof ServerLevel serverLevel)) return;

        // 计算炸弹位置（螺旋分布）
        double angle = (bombIndex / (double) totalBombs) * Math.PI * 2 * 2; // 两圈螺旋
        // Angle and distance both grow linearly with bombIndex / totalBombs. With 30 bombs, index
        // 0 lands 1 block east of centre, index 15 has angle 2π and distance 0.5 * 12 * 0.8 + 1 =
        // 5.8, and index 29 reaches about 10.3 blocks.
        double distance = (bombIndex / (double) totalBombs) * BOMB_RADIUS * 0.8 + 1;
        double x = center.f_82479_ + Math.cos(angle) * distance;
        double z = center.f_82481_ + Math.sin(angle) * distance;

        // 从高空落下：高度在中心上方 20-30 之间
        double height = 20 + RANDOM.nextDouble() * 10;
        // This height only sets the top of the trail; the blast happens at groundY, found at the
        // truncated x and z.
        double y = center.f_82480_ + height;

        // 找地面
        int groundY = findGroundLevel(serverLevel, (int) x, (int) z, (int) center.f_82480_);

        // 炸弹下落粒子尾迹
        for (int i = 0; i < 15; i++) {
            // Fifteen trail points step evenly from y down toward groundY and stop at t = 14/15,
            // each jittered by up to ±0.25 blocks horizontally.
            double t = i / 15.0;
            double px = x + (RANDOM.nextDouble() - 0.5) * 0.5;
            double py = y - t * (y - groundY);
            double pz = z + (RANDOM.nextDouble() - 0.5) * 0.5;
            serverLevel.m_8767_(ParticleTypes.f_123744_, px, py, pz, 2, 0, 0, 0, 0.02);
        }

        // 延迟一段时间后爆炸
        final int delay = 5 + bombIndex * 2;

        // Later bombs wait longer, with a delay of 5 + 2 * bombIndex: 5 for index 0 and 63 for
        // index 29. x, z, groundY and shooter are captured as they are now.
        ElementallovesongMod.queueServerWork(delay, () -> {
            BlockPos pos = BlockPos.m_274561_(x, groundY, z);
            // The blast is dropped if the position fails the m_46749_ check when the work runs.
            // Power rises with level and index: level 2, index 15 of 30 gives 3 + 1 + 0.75 = 4.75.
            if (!serverLevel.m_46749_(pos)) return;

            // 爆炸威力随等级和炸弹序号递增
            float power = BOMB_POWER + level * 0.5F + (bombIndex / (float) totalBombs) * 1.5F;

            // 伤害爆炸
            damageExplosion(serverLevel, shooter, x, groundY, z, power);

            // 爆炸粒子
            for (int i = 0; i < 40; i++) {
                // Forty particles spread up to 3 blocks out and 3 up, followed by smoke, fire and
                // one large burst, all visual.
                double a = RANDOM.nextDouble() * Math.PI * 2;
                double r = RANDOM.nextDouble() * 3.0;
                double h = RANDOM.nextDouble() * 3.0;
                serverLevel.m_8767_(ParticleTypes.f_123813_, x + Math.cos(a) * r, groundY + 0.5 + h, z + Math.sin(a) * r, 1, 0, 0, 0, 0.1);
            }

            // 烟尘
            for (int i = 0; i < 30; i++) {
                double a = RANDOM.nextDouble() * Math.PI * 2;
                double r = RANDOM.nextDouble() * 2.5;
                double h = RANDOM.nextDouble() * 2.0;
                serverLevel.m_8767_(ParticleTypes.f_123744_, x + Math.cos(a) * r, groundY + 0.5 + h, z + Math.sin(a) * r, 1, 0, 0.05, 0, 0.05);
            }

            // 火焰
            for (int i = 0; i < 15; i++) {
                double a = RANDOM.nextDouble() * Math.PI * 2;
                double r = RANDOM.nextDouble() * 1.5;
                serverLevel.m_8767_(ParticleTypes.f_123745_, x + Math.cos(a) * r, groundY + 0.5 + RANDOM.nextDouble(), z + Math.sin(a) * r, 1, 0, 0, 0, 0.02);
            }

            // 大爆炸粒子
            serverLevel.m_8767_(ParticleTypes.f_123747_, x, groundY + 0.5, z, 1, 0, 0, 0, 0);

            // 爆炸声音（音调随炸弹序号升高）
            float pitch = 0.7F + (float) (bombIndex / (double) totalBombs) * 0.3F;
            // Pitch climbs from 0.7 for the first bomb toward 1.0 for the last, so index 15 of 30
            // gives 0.85.
            serverLevel.m_6263_(null, x, groundY, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 2f, pitch);
            serverLevel.m_6263_(null, x, groundY, z, SoundEvents.f_11936_, SoundSource.PLAYERS, 0.5f, 0.5f);
        });
    }

    /**
     * Queues three siren sounds 20 blocks above center at delays 0, 10 and 20, with pitch 0.3, 0.4
     * and 0.5. finalI copies the loop index because the lambda needs an effectively final value.
     */
    private static void playAirRaidSiren(ServerLevel level, Vec3 center) {
        // 警报声，每10刻一次，共3次
        for (int i = 0; i < 3; i++) {
            final int delay = i * 10;
            final int finalI = i;

            ElementallovesongMod.queueServerWork(delay, () -> {
                level.m_6263_(null, center.f_82479_, center.f_82480_ + 20, center.f_82481_,
                        SoundEvents.f_11850_, SoundSource.WEATHER, 2F, 0.3F + finalI * 0.1F);
            });
        }
    }

    /**
     * Scans down from startY + 5 to startY - 30, clamped to the level's height limits. It returns
     * one above the first block that fails m_60795_ while the block above passes it; for example,
     * startY 64 scans 69 down to 34. With no match it returns startY, or 0 if startY is negative.
     */
    private static int findGroundLevel(ServerLevel level, int x, int z, int startY) {
        int maxY = level.m_151558_();
        int minY = level.m_141937_();
        for (int y = Math.min(startY + 5, maxY - 1); y >= Math.max(startY - 30, minY); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()) {
                return y + 1;
            }
        }
        return Math.max(startY, 0);
    }

    // ==================== 事件处理 ====================

    /** 拦截箭矢创建 */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onArrowSpawn(EntityJoinLevelEvent event) {
        // Arrows are tagged once, when they join a level, and onLevelTick and onArrowHit read
        // these tags rather than the weapon.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        Entity owner = arrow.m_19749_();
        if (!(owner instanceof LivingEntity shooter)) return;

        ItemStack weapon = getShooterWeapon(shooter);
        if (weapon.m_41619_()) return;

        int level = getBombardLevel(weapon);
        if (level <= 0) return;

        // The flag, level and shooter UUID go into persistent data so later handlers can find the
        // arrow and resolve the shooter by UUID.
        arrow.getPersistentData().m_128379_("bombard_arrow", true);
        arrow.getPersistentData().m_128405_("bombard_level", level);
        arrow.getPersistentData().m_128362_("bombard_shooter", shooter.m_20148_());

        // Ten smoke particles, jittered by ±0.15, mark the tagged arrow.
        if (event.getLevel() instanceof ServerLevel sl) {
            for (int i = 0; i < 10; i++) {
                sl.m_8767_(ParticleTypes.f_123744_,
                        arrow.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.3,
                        arrow.m_20186_() + (RANDOM.nextDouble() - 0.5) * 0.3,
                        arrow.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.3, 2, 0, 0, 0, 0.02);
            }
        }

        if (shooter instanceof Player player) {
            sendMessage(player, "bombing", MAX_BOMBS);
        }
    }

    /** 逐 tick 推进广袤轰炸 */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per level per tick, at END. The ServerLevel cast depends on the m_5776_ check
        // before it.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;
        ServerLevel level = (ServerLevel) event.level;

        // 清理过期数据
        ACTIVE_BOMBS.entrySet().removeIf(entry -> {
            BombData bombData = entry.getValue();
            // Every level posts its own tick, so each ages only the raids started in it.
            if (bombData.world != level) return false;
            // A raid starts with its timer at 0 and is removed in the 81st tick of its world after
            // creation.
            bombData.timer++;
            return bombData.timer > BOMB_DELAY;
        });

        // 扫描所有飞行中的轰炸箭
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof AbstractArrow arrow)) continue;
            if (!arrow.getPersistentData().m_128471_("bombard_arrow")) continue;
            // Arrows that meet either check are skipped and neither start nor advance a raid,
            // though the sweep above keeps ageing their raid.
            if (arrow.m_213877_() || arrow.m_20069_()) continue;

            UUID arrowId = arrow.m_20148_();
            int lvl = arrow.getPersistentData().m_128451_("bombard_level");
            UUID shooterId = arrow.getPersistentData().m_128342_("bombard_shooter");
            // The shooter is looked up again from its UUID on each tick, so it is null if that
            // entity is not in this level.
            Entity shooter = level.m_8791_(shooterId);

            // Drops follow the sweep's timer: with BOMB_INTERVAL 3 a bomb falls when the timer is
            // 3, 6, 9 and so on. This stops once MAX_BOMBS are out or the raid expires.
            if (ACTIVE_BOMBS.containsKey(arrowId)) {
                BombData data = ACTIVE_BOMBS.get(arrowId);
                if (data.timer % BOMB_INTERVAL == 0 && data.bombsDropped < MAX_BOMBS) {
                    spawnEpicBomb(level, data.center, data.level, shooter, data.bombsDropped, MAX_BOMBS);
                    data.bombsDropped++;

                    // Every fifth bomb replays the three-note siren.
                    if (data.bombsDropped % 5 == 0) {
                        playAirRaidSiren(level, data.center);
                    }
                }
            } else {
                // 新轰炸箭
                Vec3 center = arrow.m_20182_();
                // On the first sighting of a tagged arrow, its current position becomes the
                // centre, and the first bomb waits for the timer to reach BOMB_INTERVAL.
                ACTIVE_BOMBS.put(arrowId, new BombData(level, center, lvl, shooter));

                // 触发警报
                playAirRaidSiren(level, center);
            }
        }
    }

    /** 箭矢击中方块 */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onArrowImpact(ProjectileImpactEvent event) {
        // Runs at HIGH priority, ahead of onArrowImpactStop, which also receives canceled events.
        if (event.getProjectile().m_9236_().m_5776_()) return;
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        Entity shooter = arrow.m_19749_();
        if (!(shooter instanceof LivingEntity livingShooter)) return;

        ItemStack weapon = getShooterWeapon(livingShooter);
        if (weapon.m_41619_()) return;
        int level = getBombardLevel(weapon);
        if (level <= 0) return;

        // 冷却检查
        if (isOnCooldown(livingShooter, weapon)) {
            // The cooldown is tested before the hit type. An entity hit inside the window comes
            // here, and one outside it arms the cooldown before returning at the block check.
            if (livingShooter instanceof Player player) {
                // 更新动作栏显示
                String key = getCooldownKey(livingShooter, weapon);
                // Seconds left are rounded down by integer division: a trigger 500 ms ago gives
                // (2000 - 500) / 1000 = 1.
                long remaining = (COOLDOWN.get(key) + 2000 - System.currentTimeMillis()) / 1000;
                if (remaining < 0) remaining = 0;
                sendActionBar(player, "cooldown", remaining);
            }
            // Returns without canceling, so the arrow's normal impact goes ahead.
            return;
        }

        HitResult hitResult = event.getRayTraceResult();
        if (hitResult.m_6662_() != HitResult.Type.BLOCK) return;
        BlockHitResult blockHit = (BlockHitResult) hitResult;

        // The blast centre is the middle of the hit block, with 0.5 added to each coordinate, not
        // the arrow's position.
        double x = blockHit.m_82425_().m_123341_() + 0.5;
        double y = blockHit.m_82425_().m_123342_() + 0.5;
        double z = blockHit.m_82425_().m_123343_() + 0.5;

        // 落地爆炸
        float power = BOMB_POWER + level * 0.5F;
        // Level 4 gives power 5.0; the chain blast below reuses this power at 60%.
        damageExplosion(arrow.m_9236_(), livingShooter, x, y, z, power);

        // 方块爆炸效果
        spawnExplosionEffects(arrow.m_9236_(), x, y, z, level);

        // 通知
        if (livingShooter instanceof Player player) {
            sendMessage(player, "block_hit");
            sendActionBar(player, "block_hit");
        }

        // 统计
        UUID shooterId = livingShooter.m_20148_();
        BOMB_COUNT.put(shooterId, BOMB_COUNT.getOrDefault(shooterId, 0) + 1);

        // 按概率对附近第一个生物追加连锁爆炸
        if (RANDOM.nextDouble() < 0.3 + level * 0.02 && arrow.m_9236_() instanceof ServerLevel serverLevel) {
            // Reached with probability 0.3 + 0.02 per level, which is 0.4 at level 5. It searches
            // a 10-block cube for living entities, other than the shooter, that pass m_6084_.
            AABB searchBox = new AABB(x - 5, y - 5, z - 5, x + 5, y + 5, z + 5);
            List<LivingEntity> nearby = serverLevel.m_6443_(LivingEntity.class, searchBox, e -> e != livingShooter && e.m_6084_());
            // Only the first entity returned is struck, at mid-height, with effects one level
            // lower but at least 1.
            for (LivingEntity target : nearby) {
                if (target != null) {
                    damageExplosion(serverLevel, livingShooter, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), power * 0.6F);
                    spawnExplosionEffects(serverLevel, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), Math.max(1, level - 1));
                    break;
                }
            }
        }

        // Removes the arrow and cancels the event. onArrowImpactStop still sees the event because
        // it accepts canceled ones.
        arrow.m_146870_();
        event.setCanceled(true);
    }

    /**
     * Visual and audible only: counts and radii grow with level, so level 3 gives 60 burst, 35
     * smoke and 24 flame particles.
     */
    private static void spawnExplosionEffects(LevelAccessor world, double x, double y, double z, int level) {
        if (!(world instanceof ServerLevel serverLevel)) return;

        // 大爆炸粒子
        for (int i = 0; i < 30 + level * 10; i++) {
            double a = RANDOM.nextDouble() * Math.PI * 2;
            double r = RANDOM.nextDouble() * (1.0 + level * 0.3);
            double h = RANDOM.nextDouble() * 2.0 + 0.5;
            serverLevel.m_8767_(ParticleTypes.f_123813_, x + Math.cos(a) * r, y + h, z + Math.sin(a) * r, 1, 0, 0, 0, 0.1);
        }

        // 烟尘
        for (int i = 0; i < 20 + level * 5; i++) {
            double a = RANDOM.nextDouble() * Math.PI * 2;
            double r = RANDOM.nextDouble() * (0.5 + level * 0.2);
            serverLevel.m_8767_(ParticleTypes.f_123744_, x + Math.cos(a) * r, y + RANDOM.nextDouble() * 1.5, z + Math.sin(a) * r, 1, 0, 0.02, 0, 0.05);
        }

        // 火焰粒子
        for (int i = 0; i < 15 + level * 3; i++) {
            double a = RANDOM.nextDouble() * Math.PI * 2;
            double r = RANDOM.nextDouble() * (1.0 + level * 0.2);
            serverLevel.m_8767_(ParticleTypes.f_123796_, x + Math.cos(a) * r, y + RANDOM.nextDouble() * 1.0, z + Math.sin(a) * r, 1, 0, 0.02, 0, 0.05);
        }

        // 九霄震颤
        serverLevel.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0, 0, 0, 0);

        // 巨响与回音
        float pitch = 0.8F - level * 0.05F;
        // Pitch falls 0.05 per level from 0.8, so level 3 plays at 0.65.
        serverLevel.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 2f, pitch);
        serverLevel.m_6263_(null, x, y, z, SoundEvents.f_11937_, SoundSource.PLAYERS, 1f, 0.5f);
    }

    /** 轰炸箭命中生物造成额外伤害 */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onArrowHit(LivingHurtEvent event) {
        if (event == null || event.getEntity() == null) return;
        DamageSource src = event.getSource();
        // Applies to any living entity hurt directly by a tagged arrow, whatever the shooter now
        // holds.
        if (!(src.m_7640_() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_("bombard_arrow")) return;

        int lvl = arrow.getPersistentData().m_128451_("bombard_level");
        // Uses the block-hit power formula, so level 2 adds 3 + 1 = 4 to the hurt amount.
        float extra = BOMB_POWER + lvl * 0.5F;
        event.setAmount(event.getAmount() + extra);

        if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
            // 命中生物时附加一次爆炸
            float power = BOMB_POWER + lvl * 0.5F;
            // The on-hit blast uses half that power at the arrow's position, credited to the
            // arrow's owner.
            damageExplosion(serverLevel, arrow.m_19749_(), arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), power * 0.5F);
            spawnExplosionEffects(serverLevel, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), Math.max(1, lvl - 1));
        }

        if (arrow.m_19749_() instanceof Player player) {
            sendMessage(player, "triggered", event.getEntity().m_5446_().getString());
        }
    }

    /** 轰炸箭击中时结束轰炸 */
    @SubscribeEvent(receiveCanceled = true)
    public static void onArrowImpactStop(ProjectileImpactEvent event) {
        if (event.getProjectile().m_9236_().m_5776_()) return;
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;

        UUID arrowId = arrow.m_20148_();
        // Arrows without an open raid pass through untouched.
        if (!ACTIVE_BOMBS.containsKey(arrowId)) return;

        // Removal comes first so the raid stops ticking before its leftover bombs are queued.
        BombData data = ACTIVE_BOMBS.remove(arrowId);
        if (data != null && data.bombsDropped < MAX_BOMBS) {
            // 补投剩余炸弹（最多10枚）
            int remaining = MAX_BOMBS - data.bombsDropped;
            // Up to ten leftover bombs continue the spiral from bombsDropped, queued at delays 0,
            // 2, 4 and so on, each then adding its own blast delay. With 12 dropped, indices 12 to
            // 21 are queued.
            for (int i = 0; i < Math.min(remaining, 10); i++) {
                final int finalI = i;
                ElementallovesongMod.queueServerWork(finalI * 2, () -> {
                    spawnEpicBomb(arrow.m_9236_(), data.center, data.level, data.shooter, finalI + data.bombsDropped, MAX_BOMBS);
                });
            }

            // 结束警报
            ElementallovesongMod.queueServerWork(20, () -> {
                // The closing sound plays 10 blocks above the centre, only for raids that still
                // had bombs outstanding.
                Level arrowLevel = arrow.m_9236_();
                if (arrowLevel instanceof ServerLevel sl) {
                    sl.m_6263_(null, data.center.f_82479_, data.center.f_82480_ + 10, data.center.f_82481_,
                            SoundEvents.f_12563_, SoundSource.WEATHER, 3F, 0.3F);
                }
            });
        }

        // Entity hits are not canceled here; any other hit type removes the arrow and cancels the
        // event.
        if (event.getRayTraceResult().m_6662_() != HitResult.Type.ENTITY) {
            arrow.m_146870_();
            event.setCanceled(true);
        }
    }

    // ==================== 状态查询 ====================
    public static String getPlayerStatus(Player player) {
        // Returns short fixed strings for a null player or one holding no enchanted weapon, and
        // otherwise a multi-line status block.
        if (player == null) return "无数据";
        ItemStack weapon = getShooterWeapon(player);
        if (weapon.m_41619_()) return "§7未装备轰炸箭弓弩";

        int level = getBombardLevel(weapon);
        int count = BOMB_COUNT.getOrDefault(player.m_20148_(), 0);
        String key = getCooldownKey(player, weapon);
        Long last = COOLDOWN.get(key);
        // Reads the cooldown without arming it, unlike isOnCooldown.
        boolean onCd = (last != null && System.currentTimeMillis() - last < 2000);
        // An enchanted item was found, so a main hand without the enchantment means the off hand
        // holds it.
        String bowStatus = hasBombardEnchantment(player.m_21205_()) ? "§b主手" : "§b副手";

        // The block-trigger field is always shown as on, and power uses the same BOMB_POWER + 0.5
        // per level formula.
        return String.format("""
                §8§l══ ═ §c💀§8§l 天降正义 §c💀§8§l ═ ═
                §7等级: §e%s
                §7持有: %s
                §7轰炸半径: §e%d§7格
                §7炸弹数量: §e%d§7发
                §7爆炸威力: §e%.1f
                §7方块触发: %s
                §7状态: %s
                §7已执行空袭: §e%d""",
                getRomanLevel(level), bowStatus, BOMB_RADIUS, MAX_BOMBS,
                BOMB_POWER + level * 0.5F, "§a开启",
                onCd ? "§c冷却中" : "§a就绪", count);
    }

    /**
     * Levels 1 to 5 become Roman numerals; any other value, such as 0 or 7, is printed in decimal.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III";
            case 4 -> "IV"; case 5 -> "V"; default -> String.valueOf(level);
        };
    }

    // ==================== 其他 ====================
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // 空实现
    }
}
