/*
 * Turns a share of spiders and zombies joining a server level into tagged teleporting mobs, rolled
 * by difficulty at night, and can mount a bow-carrying skeleton on a converted spider. A boolean
 * in each entity's persistent data is the shared marker: the join handler sets it, and both the AI
 * goal and the hurt handler check it before teleporting. Both teleport paths pick a point 6 to 20
 * blocks away, search seven heights there for a standing spot, then play particles and sound and
 * record the time in a cooldown map keyed by UUID. A server tick handler empties that map once it
 * passes 1000 entries.
 */
package net.mcreator.elementallovesong;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * 使用 Forge 事件系统实现末影生物
 * - 末影蜘蛛 (概率生成，特性：主动瞬移 + 受伤瞬移)
 * - 末影僵尸 (概率生成，特性：主动瞬移 + 受伤瞬移)
 * - 末影蜘蛛骑士 (在末影蜘蛛基础上25%概率生成，骑乘末影蜘蛛)
 * - 要求：游戏难度不能设置为"和平"
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Endspider {

    // ========== 配置类 ==========
    private static final class Config {
        // 生成概率（基于难度）
        static final double EASY_CHANCE = 0.08;      // 简单：8%
        static final double NORMAL_CHANCE = 0.15;    // 普通：15%
        static final double HARD_CHANCE = 0.25;      // 困难：25%
        
        // 瞬移参数
        static final int TELEPORT_COOLDOWN = 60;     // 3秒冷却
        /**
         * The goal draws a distance as MIN + nextInt(MAX - MIN + 1), which is 6 + nextInt(15),
         * giving 6 to 20 inclusive before it is split by a random angle.
         */
        static final int TELEPORT_MIN_DISTANCE = 6;
        static final int TELEPORT_MAX_DISTANCE = 20;
        
        // 标记
        static final String ENDER_TAG = "EnderTeleport";
        
        // 末影蜘蛛骑士生成概率（在末影蜘蛛基础上生成）
        static final double SPIDER_KNIGHT_CHANCE = 0.25;
    }

    // ========== 状态缓存 ==========
    private static final Map<UUID, Long> TELEPORT_COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * One random source serves every roll in the class, from the conversion chance to particle
     * jitter, across all handlers and goal instances.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    // ========== 辅助方法 ==========
    private static boolean hasEnderAbility(LivingEntity entity) {
        // A null entity counts as having no ability, so the goal and the hurt handler can pass any
        // entity here.
        if (entity == null) return false;
        return entity.getPersistentData().m_128471_(Config.ENDER_TAG);
    }

    /**
     * Any difficulty other than the three listed yields 0, and a roll in [0, 1) is never below 0,
     * so no mob converts then; on NORMAL a roll of 0.12 converts and 0.15 does not.
     */
    private static double getConversionChance(Level level) {
        return switch (level.m_46791_()) {
            case EASY -> Config.EASY_CHANCE;
            case NORMAL -> Config.NORMAL_CHANCE;
            case HARD -> Config.HARD_CHANCE;
            default -> 0;
        };
    }
    
    // 判断蜘蛛是否为洞穴蜘蛛
    private static boolean isCaveSpider(Spider spider) {
        if (spider == null) return false;
        // The entity type's registry key is looked up so cave spiders, which also pass the Spider
        // instanceof test, can be told apart by path.
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(spider.m_6095_());
        if (key == null) return false;
        // Only the path is compared, so any namespace's type whose path is "cave_spider" is
        // skipped too.
        return key.m_135815_().equals("cave_spider");
    }

    // ========== 实体生成事件 ==========
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // The level must pass this flag and also be a ServerLevel, which the pattern on the next
        // line binds for the effects and goal work below.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        
        // 处理末影蜘蛛（只处理普通蜘蛛，排除洞穴蜘蛛）
        if (event.getEntity() instanceof Spider spider) {
            // 检查是否为洞穴蜘蛛，如果是则跳过
            if (isCaveSpider(spider)) return;
            
            // An already tagged spider, for example one loaded back from a save, keeps its tag in
            // persistent data but its goals live only in memory, so the goal is re-added and no
            // new roll or stat boost is applied.
            if (spider.getPersistentData().m_128471_(Config.ENDER_TAG)) {
                spider.f_21345_.m_25352_(1, new EnderTeleportGoal(spider));
                return;
            }
            // Only new mobs are rolled, and only at night; a tagged one gets its goal back by day too.
            if (!level.m_46462_()) return;
            
            double chance = getConversionChance(level);
            // Rejects the conversion unless the roll falls under the difficulty chance.
            if (RANDOM.m_188500_() >= chance) return;
            
            // The tag is set before the goal is added because the goal's start check refuses
            // untagged mobs.
            spider.getPersistentData().m_128379_(Config.ENDER_TAG, true);
            
            // The language comes from the server JVM's default locale, not from any player, so
            // every client sees the same name text.
            boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
            spider.m_6593_(Component.m_237113_(isChinese ? "§5末影蜘蛛" : "§5Ender Spider"));
            spider.m_20340_(true);
            
            AttributeInstance speed = spider.m_21051_(Attributes.f_22279_);
            // The base value is scaled, not a modifier added: a base of 0.3 becomes 0.36.
            if (speed != null) speed.m_22100_(speed.m_22115_() * 1.2);
            
            AttributeInstance follow = spider.m_21051_(Attributes.f_22277_);
            // Follow range is set to 24 outright, whatever the base was.
            if (follow != null) follow.m_22100_(24.0);
            
            // Priority 1 lets this goal sit ahead of goals registered with larger numbers.
            spider.f_21345_.m_25352_(1, new EnderTeleportGoal(spider));
            spawnTeleportEffect(level, spider.m_20183_());
            // Equipment is rolled after the goal and effect, using the same level difficulty as
            // the conversion.
            applySpiderEquipment(spider, level);
            
            // 尝试生成末影蜘蛛骑士（骑乘在末影蜘蛛上）
            if (RANDOM.m_188500_() < Config.SPIDER_KNIGHT_CHANCE) {
                spawnSpiderKnight(level, spider);
            }
            
            System.out.println("[末影生物] 末影蜘蛛生成");
        }
        
        // 处理末影僵尸
        else if (event.getEntity() instanceof Zombie zombie) {
            // Any Zombie subclass also reaches this branch; tagged ones only get their goal back,
            // as with spiders.
            if (zombie.getPersistentData().m_128471_(Config.ENDER_TAG)) {
                zombie.f_21345_.m_25352_(1, new EnderTeleportGoal(zombie));
                return;
            }
            // Only new mobs are rolled, and only at night; a tagged one gets its goal back by day too.
            if (!level.m_46462_()) return;
            
            double chance = getConversionChance(level);
            if (RANDOM.m_188500_() >= chance) return;
            
            zombie.getPersistentData().m_128379_(Config.ENDER_TAG, true);
            
            boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
            zombie.m_6593_(Component.m_237113_(isChinese ? "§5末影僵尸" : "§5Ender Zombie"));
            zombie.m_20340_(true);
            
            AttributeInstance speed = zombie.m_21051_(Attributes.f_22279_);
            // Zombies get a smaller boost than spiders: a base of 0.23 becomes 0.2645.
            if (speed != null) speed.m_22100_(speed.m_22115_() * 1.15);
            
            AttributeInstance follow = zombie.m_21051_(Attributes.f_22277_);
            if (follow != null) follow.m_22100_(24.0);
            
            zombie.f_21345_.m_25352_(1, new EnderTeleportGoal(zombie));
            spawnTeleportEffect(level, zombie.m_20183_());
            applyZombieEquipment(zombie, level);
            System.out.println("[末影生物] 末影僵尸生成");
        }
    }

    // ========== 末影蜘蛛骑士系统 ==========
    private static void spawnSpiderKnight(ServerLevel level, Spider spider) {
        // Any exception while building the knight is printed and swallowed, so a failed knight
        // never stops the spider's own conversion; if it fails before being added to the level, no
        // skeleton appears.
        try {
            Skeleton skeleton = new Skeleton(EntityType.f_20524_, level);
            // Placed half a block above the spider so it starts at mount height.
            skeleton.m_6034_(spider.m_20185_(), spider.m_20186_() + 0.5, spider.m_20189_());
            skeleton.m_21530_();
            
            AttributeInstance skSpeed = skeleton.m_21051_(Attributes.f_22279_);
            if (skSpeed != null) skSpeed.m_22100_(skSpeed.m_22115_() * 1.1);
            
            AttributeInstance skFollow = skeleton.m_21051_(Attributes.f_22277_);
            if (skFollow != null) skFollow.m_22100_(28.0);
            
            // Equipment is applied before the skeleton is added so it enters the level already
            // dressed.
            applySkeletonEquipment(skeleton, level);
            
            boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
            skeleton.m_6593_(Component.m_237113_(isChinese ? "§5末影蜘蛛骑士" : "§5Ender Spider Knight"));
            skeleton.m_20340_(true);
            // The knight is tagged and given the goal like the spider, so it can teleport on its
            // own and react to damage.
            skeleton.getPersistentData().m_128379_(Config.ENDER_TAG, true);
            skeleton.f_21345_.m_25352_(1, new EnderTeleportGoal(skeleton));
            // The mount is forced and set up before the skeleton is added to the level on the next
            // statement.
            skeleton.m_7998_(spider, true); // 骑乘末影蜘蛛
            
            level.m_7967_(skeleton);
            
            // Thirty particles fill a box 3 blocks wide around the spider and 0 to 3 blocks above
            // its feet.
            for (int i = 0; i < 30; i++) {
                double x = spider.m_20185_() + (RANDOM.m_188500_() - 0.5) * 3.0;
                double y = spider.m_20186_() + RANDOM.m_188500_() * 3.0;
                double z = spider.m_20189_() + (RANDOM.m_188500_() - 0.5) * 3.0;
                level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.05);
            }
            
            // Louder and lower-pitched than the plain teleport sound, at 1.5 volume and 0.8 pitch.
            level.m_5594_(null, spider.m_20183_(), SoundEvents.f_11852_,
                    SoundSource.HOSTILE, 1.5F, 0.8F);
            
        } catch (Exception e) {
            System.err.println("[末影生物] 生成末影蜘蛛骑士失败: " + e.getMessage());
        }
    }

    private static void applySkeletonEquipment(Skeleton skeleton, ServerLevel level) {
        // A gate roll by difficulty comes first; each slot then rolls on its own, so on NORMAL a
        // helmet appears with 0.35 × 0.3 = 10.5% chance.
        double chance = switch (level.m_46791_()) {
            case EASY -> 0.20;
            case NORMAL -> 0.35;
            case HARD -> 0.55;
            default -> 0;
        };
        
        // A failed gate returns before the bow is set as well, so a knight gets a bow only when
        // the gate passes.
        if (RANDOM.m_188500_() >= chance) return;
        
        if (RANDOM.m_188500_() < 0.3) {
            // nextInt(3) picks one of three helmets with equal odds.
            ItemStack helmet = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42468_);
                case 1 -> new ItemStack(Items.f_42476_);
                default -> new ItemStack(Items.f_42464_);
            };
            skeleton.m_8061_(EquipmentSlot.HEAD, helmet);
        }
        
        if (RANDOM.m_188500_() < 0.2) {
            ItemStack chest = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42469_);
                case 1 -> new ItemStack(Items.f_42477_);
                default -> new ItemStack(Items.f_42465_);
            };
            skeleton.m_8061_(EquipmentSlot.CHEST, chest);
        }
        
        if (RANDOM.m_188500_() < 0.15) {
            ItemStack legs = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42470_);
                case 1 -> new ItemStack(Items.f_42478_);
                default -> new ItemStack(Items.f_42466_);
            };
            skeleton.m_8061_(EquipmentSlot.LEGS, legs);
        }
        
        if (RANDOM.m_188500_() < 0.15) {
            ItemStack boots = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42471_);
                case 1 -> new ItemStack(Items.f_42479_);
                default -> new ItemStack(Items.f_42467_);
            };
            skeleton.m_8061_(EquipmentSlot.FEET, boots);
        }
        
        // 末影蜘蛛骑士使用弓
        ItemStack bow = new ItemStack(Items.f_42411_);
        // A 30% roll adds the first enchantment at level 1 or 2, from 1 + nextInt(2).
        if (RANDOM.m_188500_() < 0.3) {
            bow.m_41663_(Enchantments.f_44988_, 1 + RANDOM.m_188503_(2));
        }
        // A separate 20% roll can add a second, level 1 enchantment to the same bow.
        if (RANDOM.m_188500_() < 0.2) {
            bow.m_41663_(Enchantments.f_44989_, 1);
        }
        skeleton.m_8061_(EquipmentSlot.MAINHAND, bow);
    }

    // ========== 装备系统 ==========
    private static void applySpiderEquipment(Spider spider, ServerLevel level) {
        // Spiders roll only for a helmet, behind a difficulty gate of 10%, 25% or 40%.
        double chance = switch (level.m_46791_()) {
            case EASY -> 0.10;
            case NORMAL -> 0.25;
            case HARD -> 0.40;
            default -> 0;
        };
        
        if (RANDOM.m_188500_() >= chance) return;
        
        if (RANDOM.m_188500_() < 0.3) {
            ItemStack helmet = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42468_);
                case 1 -> new ItemStack(Items.f_42476_);
                default -> new ItemStack(Items.f_42464_);
            };
            
            // An enchanted helmet needs all three rolls: on HARD, 0.40 × 0.3 × 0.15 = 1.8%.
            if (RANDOM.m_188500_() < 0.15) {
                helmet.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            }
            spider.m_8061_(EquipmentSlot.HEAD, helmet);
        }
    }

    /**
     * Zombies pass one difficulty gate and then roll five slots independently, each with its own
     * enchantment chance.
     */
    private static void applyZombieEquipment(Zombie zombie, ServerLevel level) {
        double chance = switch (level.m_46791_()) {
            case EASY -> 0.15;
            case NORMAL -> 0.30;
            case HARD -> 0.50;
            default -> 0;
        };
        
        if (RANDOM.m_188500_() >= chance) return;
        
        if (RANDOM.m_188500_() < 0.4) {
            ItemStack chest = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42469_);
                case 1 -> new ItemStack(Items.f_42477_);
                default -> new ItemStack(Items.f_42465_);
            };
            // The enchantment level is 1 or 2, and is applied before the item is put in the slot.
            if (RANDOM.m_188500_() < 0.2) chest.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            zombie.m_8061_(EquipmentSlot.CHEST, chest);
        }
        
        if (RANDOM.m_188500_() < 0.3) {
            ItemStack helmet = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42468_);
                case 1 -> new ItemStack(Items.f_42476_);
                default -> new ItemStack(Items.f_42464_);
            };
            if (RANDOM.m_188500_() < 0.2) helmet.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            zombie.m_8061_(EquipmentSlot.HEAD, helmet);
        }
        
        if (RANDOM.m_188500_() < 0.25) {
            ItemStack legs = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42470_);
                case 1 -> new ItemStack(Items.f_42478_);
                default -> new ItemStack(Items.f_42466_);
            };
            if (RANDOM.m_188500_() < 0.15) legs.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            zombie.m_8061_(EquipmentSlot.LEGS, legs);
        }
        
        if (RANDOM.m_188500_() < 0.2) {
            ItemStack boots = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42471_);
                case 1 -> new ItemStack(Items.f_42479_);
                default -> new ItemStack(Items.f_42467_);
            };
            if (RANDOM.m_188500_() < 0.15) boots.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            zombie.m_8061_(EquipmentSlot.FEET, boots);
        }
        
        if (RANDOM.m_188500_() < 0.3) {
            ItemStack weapon = switch (RANDOM.m_188503_(3)) {
                case 0 -> new ItemStack(Items.f_42383_);
                case 1 -> new ItemStack(Items.f_42386_);
                default -> new ItemStack(Items.f_42425_);
            };
            // The weapon enchantment is a different one from the armour pieces and is rolled at
            // 20%.
            if (RANDOM.m_188500_() < 0.2) weapon.m_41663_(Enchantments.f_44977_, 1 + RANDOM.m_188503_(2));
            zombie.m_8061_(EquipmentSlot.MAINHAND, weapon);
        }
    }

    // ========== 特效方法 ==========
    private static void spawnTeleportEffect(ServerLevel level, BlockPos pos) {
        // Twenty particles around the block centre, up to 1 block either side horizontally and 0
        // to 2 blocks above the centre height.
        for (int i = 0; i < 20; i++) {
            double x = pos.m_123341_() + 0.5 + (RANDOM.m_188500_() - 0.5) * 2.0;
            double y = pos.m_123342_() + 0.5 + RANDOM.m_188500_() * 2.0;
            double z = pos.m_123343_() + 0.5 + (RANDOM.m_188500_() - 0.5) * 2.0;
            level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
        }
        level.m_5594_(null, pos, SoundEvents.f_11852_,
                SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    // 在目标高度上下3格内查找安全位置（离当前位置过近或在水中的位置跳过）
    private static BlockPos findValidTeleportPos(ServerLevel level, BlockPos.MutableBlockPos pos, BlockPos current) {
        // The given mutable position is changed in place; heights baseY-3 to baseY+3 are tried
        // from the bottom up, so the lowest fitting one wins.
        int baseY = pos.m_123342_();
        for (int yOffset = -3; yOffset <= 3; yOffset++) {
            pos.m_142448_(baseY + yOffset);
            // An immutable copy is taken because pos keeps moving on later passes.
            BlockPos testPos = pos.m_7949_();
            if (isValidTeleportPos(level, testPos)) {
                // A squared distance under 16 means within 4 blocks of where the mob stands, too
                // short a jump to count.
                if (testPos.m_123331_(current) < 16) continue;
                // A spot holding a fluid in the water tag is skipped even when the blocks pass the
                // air and floor test.
                if (level.m_6425_(testPos).m_205070_(FluidTags.f_13131_)) continue;
                return testPos;
            }
        }
        // Null tells callers that none of the seven heights fit, so they fall back or give up.
        return null;
    }

    // 检查位置是否安全（下方为实心方块，上方三格为空气，防窒息）
    private static boolean isValidTeleportPos(ServerLevel level, BlockPos pos) {
        // The block under the spot must pass the floor test, then the spot and the two above it
        // must be air, giving three free blocks for the mob.
        if (!level.m_8055_(pos.m_7495_()).m_280296_()) return false;
        if (!level.m_8055_(pos).m_60795_()) return false;
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        if (!level.m_8055_(pos.m_6630_(2)).m_60795_()) return false;
        return true;
    }

    // ========== AI 目标类 ==========
    private static class EnderTeleportGoal extends Goal {
        /**
         * The mob this goal moves; the goal reads its target and position each time it runs.
         */
        private final Mob entity;
        
        public EnderTeleportGoal(Mob entity) {
            this.entity = entity;
        }
        
        @Override
        public boolean m_8036_() {
            // Checks run cheapest first, with the cooldown map lookup and target distance last.
            if (entity == null || !entity.m_6084_()) return false;
            if (entity.m_20202_() != null) return false;
            if (!hasEnderAbility(entity)) return false;
            // Only even tick counts go on, halving how often the later checks run.
            if (entity.f_19797_ % 2 != 0) return false;
            
            UUID id = entity.m_20148_();
            Long lastTeleport = TELEPORT_COOLDOWNS.get(id);
            // The 60-tick setting is turned into wall-clock time at 50 ms a tick, 3000 ms, the
            // same window the hurt handler uses.
            if (lastTeleport != null && System.currentTimeMillis() - lastTeleport < Config.TELEPORT_COOLDOWN * 50) {
                return false;
            }
            
            LivingEntity target = entity.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            
            // Squared distance: under 36 (within 6 blocks) or over 400 (beyond 20) always starts a
            // jump; in between a 2% roll decides.
            double distSqr = entity.m_20280_(target);
            if (distSqr < 36) return true;
            if (distSqr > 400) return true;
            return RANDOM.m_188501_() < 0.02;
        }
        
        /**
         * Starting the goal does the whole jump at once.
         */
        @Override
        public void m_8056_() { teleport(); }
        
        /**
         * Returning false ends the goal straight after its start, so each activation is a single
         * jump.
         */
        @Override
        public boolean m_8045_() { return false; }
        
        /**
         * Jumps near the current target, falling back to a jump around the mob itself when there
         * is no live target or no spot near it.
         */
        private void teleport() {
            if (entity == null || entity.m_9236_() == null) return;
            if (!(entity.m_9236_() instanceof ServerLevel level)) return;
            
            LivingEntity target = entity.m_5448_();
            if (target == null || !target.m_6084_()) {
                randomTeleport(level);
                return;
            }
            
            BlockPos targetPos = target.m_20183_();
            // Example: distance 10 and angle 2.0 rad give cos -0.416 and sin 0.909, so dx = -4 and
            // dz = 9 after the casts truncate toward zero.
            int distance = Config.TELEPORT_MIN_DISTANCE + RANDOM.m_188503_(Config.TELEPORT_MAX_DISTANCE - Config.TELEPORT_MIN_DISTANCE + 1);
            double angle = RANDOM.m_188500_() * 2 * Math.PI;
            int dx = (int) (Math.cos(angle) * distance);
            int dz = (int) (Math.sin(angle) * distance);
            // dy is -2 to 2, and the height search then widens this by 3 more either way.
            int dy = RANDOM.m_188503_(5) - 2;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                    targetPos.m_123341_() + dx, targetPos.m_123342_() + dy, targetPos.m_123343_() + dz);
            
            // The mob's own position is passed so spots within 4 blocks of it are skipped.
            BlockPos validPos = findValidTeleportPos(level, pos, entity.m_20183_());
            if (validPos == null) {
                randomTeleport(level);
                return;
            }
            doTeleport(level, validPos);
        }
        
        /**
         * Same offsets as the target jump but centred on the mob; when no spot fits it does
         * nothing and records no cooldown, so the goal may try again two ticks later.
         */
        private void randomTeleport(ServerLevel level) {
            int distance = Config.TELEPORT_MIN_DISTANCE + RANDOM.m_188503_(Config.TELEPORT_MAX_DISTANCE - Config.TELEPORT_MIN_DISTANCE + 1);
            double angle = RANDOM.m_188500_() * 2 * Math.PI;
            int dx = (int) (Math.cos(angle) * distance);
            int dz = (int) (Math.sin(angle) * distance);
            int dy = RANDOM.m_188503_(5) - 2;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                    entity.m_20185_() + dx, entity.m_20186_() + dy, entity.m_20189_() + dz);
            
            BlockPos validPos = findValidTeleportPos(level, pos, entity.m_20183_());
            if (validPos == null) return;
            doTeleport(level, validPos);
        }
        
        /**
         * Particles at the old spot, the move, particles at the new spot, then sound, cooldown and
         * target refresh.
         */
        private void doTeleport(ServerLevel level, BlockPos pos) {
            for (int i = 0; i < 16; i++) {
                double x = entity.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                double y = entity.m_20186_() + RANDOM.m_188500_() * 2.0;
                double z = entity.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
            }
            
            // The mob lands in the middle of the block, at the block's base height.
            entity.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            
            for (int i = 0; i < 16; i++) {
                double x = entity.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                double y = entity.m_20186_() + RANDOM.m_188500_() * 2.0;
                double z = entity.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
            }
            
            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_11852_,
                    SoundSource.HOSTILE, 1.0F, 1.0F);
            
            // Recorded by UUID in the map the hurt handler also reads, so either kind of jump
            // blocks the other for 3 seconds.
            TELEPORT_COOLDOWNS.put(entity.m_20148_(), System.currentTimeMillis());
            
            // The current target is set again after the move, if it is still alive.
            LivingEntity target = entity.m_5448_();
            if (target != null && target.m_6084_()) {
                entity.m_6710_(target);
            }
        }
    }

    // ========== 服务器初始化 ==========
    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }
        
        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {
        }
    }

    // 主入口（可用于自定义初始化逻辑）
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new Endspider();
        System.out.println("[元素爱之歌] 末影蜘蛛/僵尸/骑士系统加载成功！");
        System.out.println("[元素爱之歌] 瞬移概率: 简单8%, 普通15%, 困难25%");
        System.out.println("[元素爱之歌] 末影蜘蛛骑士概率: 25%（在末影蜘蛛基础上）");
        System.out.println("[元素爱之歌] 特性: 主动瞬移 + 受伤瞬移");
    }

    // ========== 伤害瞬移处理器 ==========
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Work is limited to tagged, living mobs in a ServerLevel; the event itself is left as is,
        // so the hit still lands before the jump.
        if (event.getEntity().m_9236_().m_5776_())
            return;
        if (!(event.getEntity() instanceof LivingEntity))
            return;
        LivingEntity entity = event.getEntity();
        if (!hasEnderAbility(entity))
            return;
        if (!entity.m_6084_())
            return;
        if (!(entity.m_9236_() instanceof ServerLevel level))
            return;

        // 检查冷却（3秒内不触发）
        UUID id = entity.m_20148_();
        Long lastTeleport = TELEPORT_COOLDOWNS.get(id);
        // The same 3000 ms window as the goal's 60 ticks × 50 ms, written here as a literal.
        if (lastTeleport != null && System.currentTimeMillis() - lastTeleport < 3000) {
            return;
        }

        // 立即执行瞬移
        doInstantTeleport(level, entity);
    }

    // 立即瞬移方法
    private static void doInstantTeleport(ServerLevel level, LivingEntity entity) {
        // 生成传送门粒子效果
        for (int i = 0; i < 16; i++) {
            double x = entity.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            double y = entity.m_20186_() + RANDOM.m_188500_() * 2.0;
            double z = entity.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
        }

        // 随机瞬移距离
        int distance = 6 + RANDOM.m_188503_(15);
        // The distance just drawn is 6 + nextInt(15), the same 6 to 20 range the goal builds from
        // Config.
        double angle = RANDOM.m_188500_() * 2 * Math.PI;
        int dx = (int) (Math.cos(angle) * distance);
        int dz = (int) (Math.sin(angle) * distance);
        int dy = RANDOM.m_188503_(5) - 2;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                entity.m_20185_() + dx, entity.m_20186_() + dy, entity.m_20189_() + dz);
        // The search skips spots within 4 blocks of the mob and water, exactly as in the goal.
        BlockPos validPos = findValidTeleportPos(level, pos, entity.m_20183_());

        // The fallback looks 1 to 8 blocks straight up and takes the first spot passing the floor
        // and air test; it has no distance or water check.
        if (validPos == null) {
            // 尝试在当前位置上方找安全空位
            for (int yOffset = 1; yOffset <= 8; yOffset++) {
                BlockPos testPos = entity.m_20183_().m_6630_(yOffset);
                if (isValidTeleportPos(level, testPos)) {
                    validPos = testPos;
                    break;
                }
            }
            // Gives up without recording a cooldown, so the next hit tries again.
            if (validPos == null)
                return;
        }

        // Placed in the block centre, at the base of the chosen block.
        entity.m_6021_(validPos.m_123341_() + 0.5, validPos.m_123342_(), validPos.m_123343_() + 0.5);

        // 瞬移后粒子
        for (int i = 0; i < 16; i++) {
            double x = entity.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            double y = entity.m_20186_() + RANDOM.m_188500_() * 2.0;
            double z = entity.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
        }

        // The sound plays at the new position, after the move.
        level.m_5594_(null, entity.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);

        // 更新冷却
        TELEPORT_COOLDOWNS.put(entity.m_20148_(), System.currentTimeMillis());

        // 瞬移后重新锁定目标
        if (entity instanceof Mob mob) {
            // Only a Mob has a target to refresh; other tagged living entities just move.
            LivingEntity target = mob.m_5448_();
            if (target != null && target.m_6084_()) {
                mob.m_6710_(target);
            }
        }
    }

    // ========== Tick 清理 ==========
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Checked once per server tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END)
            return;
        // Past 1000 entries the whole map is cleared, live cooldowns included, so some mobs may
        // jump again before their 3 seconds are up.
        if (TELEPORT_COOLDOWNS.size() > 1000)
            TELEPORT_COOLDOWNS.clear();
    }
}
