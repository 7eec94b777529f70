/*
 * Boosts hostile monsters on a server while the level's moon phase value equals FULL_MOON_PHASE,
 * and undoes the boost once that phase passes. Each untagged Monster that joins a server level is
 * tagged, has five base attribute values saved, and then has them scaled. A 40% roll may also give
 * it armour, a weapon, a head or an instant-fuse tag, and type-specific extras follow. A per-tick
 * creeper handler runs a 20-tick fuse kept in persistent data for tagged creepers near a player,
 * then explodes and removes them. A per-level tick handler warns players once per full-moon night
 * and restores saved values when the phase changes. All handlers share a static UUID-keyed map of
 * saved values, one Random and two static flags.
 */
package net.mcreator.elementallovesong;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * 元素爱之歌 - 满月事件系统
 *
 * 功能说明：
 * 1. 满月时所有生成的怪物属性强化
 * 2. 怪物血量+50%，速度+20%，攻击+30%
 * 3. 怪物有概率获得特殊装备
 * 4. 蜘蛛会戴上骷髅/僵尸/苦力怕/凋灵骷髅头颅
 * 5. 苦力怕会瞬爆（引信1秒，爆炸范围大）
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Fullmoon {

    // ==================== 配置常量 ====================
    private static final class Config {
        // 满月相位（0 = 满月）
        static final int FULL_MOON_PHASE = 0;

        // 怪物强化比例
        static final double HEALTH_BONUS = 1.5;     // 血量+50%
        /**
         * The factors multiply the current base value, so a base of 0.25 becomes 0.3 here and a
         * base of 3.0 becomes 3.9 with DAMAGE_BONUS.
         */
        static final double SPEED_BONUS = 1.2;      // 速度+20%
        static final double DAMAGE_BONUS = 1.3;     // 攻击+30%
        /**
         * Also a factor, so a base of 16 becomes 24.
         */
        static final double FOLLOW_RANGE_BONUS = 1.5;
        /**
         * Unlike the factors above, applyEmpowerment adds this value. A base of 2 becomes 4, and a
         * base of 0 still becomes 2.
         */
        static final double ARMOR_BONUS = 2.0;      // 护甲值+2

        // 强化实体标签
        static final String FULL_MOON_TAG = "FullMoonEmpowered";

        // 苦力怕特殊标签
        static final String CREEPER_INSTANT_FUSE = "MoonCreeperInstantFuse";

        // 蜘蛛特殊标签 - 存储蜘蛛的头颅类型
        static final String SPIDER_HEAD_TYPE = "SpiderHeadType";
        /**
         * isNight reads these as a half-open window on the time reduced modulo 24000: 13000 counts
         * as night, but 23000 does not.
         */
        static final int NIGHT_START = 13000;
        static final int NIGHT_END = 23000;
    }

    // ==================== 数据存储 ====================
    private static final Map<UUID, EmpowerData> EMPOWERED_ENTITIES = new ConcurrentHashMap<>();
    /**
     * One generator serves every roll in this class: gear, enchantments, head choice, particle
     * offsets and explosion power.
     */
    private static final Random RANDOM = new Random();
    /**
     * A single static shared by every level. sendFullMoonWarning sets it after a broadcast, and
     * onLevelTick clears it on any tick that sees no full moon.
     */
    private static boolean hasWarnedThisNight = false;
    /**
     * Holds the last phase result seen by onLevelTick, so the branch there only runs when that
     * result changes.
     */
    private static boolean lastKnownFullMoon = false;

    // ==================== 内置数据容器 ====================
    private static class EmpowerData {
        /**
         * Holds the five base values taken before any bonus. A field stays 0.0 when its attribute
         * is absent, but restoreOriginal skips that same attribute, so the zero is never written.
         */
        double originalHealth;
        double originalSpeed;
        double originalDamage;
        double originalFollowRange;
        double originalArmor;

        /**
         * Reads each base value through m_22115_. It has to run before applyEmpowerment, as
         * empowerMonster ensures, or the saved values would already include the bonuses.
         */
        void saveOriginal(LivingEntity entity) {
            AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
            if (health != null) originalHealth = health.m_22115_();

            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) originalSpeed = speed.m_22115_();

            AttributeInstance damage = entity.m_21051_(Attributes.f_22281_);
            if (damage != null) originalDamage = damage.m_22115_();

            AttributeInstance follow = entity.m_21051_(Attributes.f_22277_);
            if (follow != null) originalFollowRange = follow.m_22115_();

            AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
            if (armor != null) originalArmor = armor.m_22115_();
        }

        /**
         * Writes each saved value back with m_22100_. Every later multiplier on these five
         * attributes is dropped together, so a spider speed of s*1.2*1.15 returns to s.
         */
        void restoreOriginal(LivingEntity entity) {
            AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
            if (health != null) health.m_22100_(originalHealth);

            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) speed.m_22100_(originalSpeed);

            AttributeInstance damage = entity.m_21051_(Attributes.f_22281_);
            if (damage != null) damage.m_22100_(originalDamage);

            AttributeInstance follow = entity.m_21051_(Attributes.f_22277_);
            if (follow != null) follow.m_22100_(originalFollowRange);

            AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
            if (armor != null) armor.m_22100_(originalArmor);
        }
    }

    // ==================== 核心方法 ====================
    private static boolean isFullMoon(Level level) {
        if (level == null) return false;
        // A null level counts as no full moon, so every caller can pass a level without checking
        // it first.
        return level.m_46941_() == Config.FULL_MOON_PHASE;
    }

    private static boolean isNight(Level level) {
        if (level == null) return false;
        // Only the position within a 24000-tick day matters. For example, 37500 reduces to 13500,
        // which falls inside the night window.
        long dayTime = level.m_46468_() % 24000L;
        return dayTime >= Config.NIGHT_START && dayTime < Config.NIGHT_END;
    }

    private static boolean isEmpowered(LivingEntity entity) {
        // Reads the boolean stored under FULL_MOON_TAG in persistent data. A null entity counts as
        // not empowered.
        return entity != null && entity.getPersistentData().m_128471_(Config.FULL_MOON_TAG);
    }

    private static String getMessage(String zh, String en) {
        // The language comes from the running process's default locale, not from each player, so
        // every recipient gets the same text. Any locale whose language is "zh" gets the Chinese
        // string.
        boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
        return isChinese ? zh : en;
    }

    // ==================== 事件处理器 ====================
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        // The pattern binding gives isFullMoon a ServerLevel. Levels of any other type stop here.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        if (!isFullMoon(serverLevel)) return;

        if (!(event.getEntity() instanceof LivingEntity entity)) return;

        // 只强化怪物
        if (!(entity instanceof Monster)) return;

        // The tag lives in the entity's persistent data, so a monster that joins a level again is
        // not scaled a second time. Without this check, a base of 20 would go from 30 to 45.
        if (isEmpowered(entity)) return;

        empowerMonster(entity);
    }

    private static void empowerMonster(LivingEntity entity) {
        if (entity == null) return;

        // The tag is set before any change, so isEmpowered already sees this entity as handled
        // while the later steps run.
        entity.getPersistentData().m_128379_(Config.FULL_MOON_TAG, true);

        // 保存原始属性
        EmpowerData data = new EmpowerData();
        // The values are captured before applyEmpowerment, so restoring returns the pre-bonus
        // numbers. They are filed under the UUID that m_20148_ yields, which is the key
        // restoreMonster and onEntityDeath use.
        data.saveOriginal(entity);
        EMPOWERED_ENTITIES.put(entity.m_20148_(), data);

        // 强化属性
        applyEmpowerment(entity);

        // 满月额外效果 - 怪物装备
        applyMoonEquipment(entity);

        // 特殊类型额外加成
        applySpecialEffects(entity);

        // 发送强化粒子效果
        spawnEmpowerEffect(entity);
    }

    /**
     * Each attribute is multiplied, or for armour increased, from its current base. The gear and
     * special-effect steps that follow stack on top of these results.
     */
    private static void applyEmpowerment(LivingEntity entity) {
        // 强化血量
        AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(health.m_22115_() * Config.HEALTH_BONUS);
            // Runs after the raised base value has been written, so the value read through
            // m_21233_ is taken after the change.
            entity.m_21153_(entity.m_21233_());
        }

        // 强化速度
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22100_(speed.m_22115_() * Config.SPEED_BONUS);
        }

        // 强化攻击
        AttributeInstance damage = entity.m_21051_(Attributes.f_22281_);
        if (damage != null) {
            damage.m_22100_(damage.m_22115_() * Config.DAMAGE_BONUS);
        }

        // 强化跟随范围
        AttributeInstance follow = entity.m_21051_(Attributes.f_22277_);
        if (follow != null) {
            follow.m_22100_(follow.m_22115_() * Config.FOLLOW_RANGE_BONUS);
        }

        // 强化护甲
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22100_(armor.m_22115_() + Config.ARMOR_BONUS);
        }
    }

    private static void applyMoonEquipment(LivingEntity entity) {
        // 40%概率获得月亮装备
        if (RANDOM.nextDouble() > 0.4) return;

        // 根据类型分配特定装备
        if (entity instanceof Zombie) {
            applyZombieMoonGear(entity);
        } else if (entity instanceof Skeleton) {
            applySkeletonMoonGear(entity);
        } else if (entity instanceof Spider) {
            // The spider branch also carries the spider's extra speed and health, so only spiders
            // that pass the 40% roll get those extras.
            applySpiderMoonGear(entity);
        } else if (entity instanceof net.minecraft.world.entity.monster.Creeper) {
            // 苦力怕特殊标记
            entity.getPersistentData().m_128379_(Config.CREEPER_INSTANT_FUSE, true);
        }
    }

    /**
     * Each slot has its own independent draw, so any mix of the five items can appear. The chance
     * of all five is 0.4*0.3*0.25*0.2*0.3 = 0.0018, which is 0.00072 once the 40% gate is
     * included.
     */
    private static void applyZombieMoonGear(LivingEntity entity) {
        // 僵尸可以获得头盔、盔甲、靴子和武器

        // 40%概率穿胸甲
        if (RANDOM.nextDouble() < 0.4) {
            ItemStack chest = new ItemStack(Items.f_42469_);
            if (RANDOM.nextDouble() < 0.3) {
                // A second draw runs only for an item that was created, so a chest piece that is
                // also enchanted comes up for 0.4*0.3 = 0.12 of geared zombies.
                chest.m_41663_(Enchantments.f_44965_, 2);
            }
            entity.m_8061_(EquipmentSlot.CHEST, chest);
        }

        // 30%概率戴头盔
        if (RANDOM.nextDouble() < 0.3) {
            ItemStack helmet = new ItemStack(Items.f_42468_);
            if (RANDOM.nextDouble() < 0.3) {
                helmet.m_41663_(Enchantments.f_44965_, 2);
            }
            entity.m_8061_(EquipmentSlot.HEAD, helmet);
        }

        // 25%概率穿腿甲
        if (RANDOM.nextDouble() < 0.25) {
            ItemStack legs = new ItemStack(Items.f_42470_);
            entity.m_8061_(EquipmentSlot.LEGS, legs);
        }

        // 20%概率穿靴子
        if (RANDOM.nextDouble() < 0.2) {
            ItemStack boots = new ItemStack(Items.f_42471_);
            entity.m_8061_(EquipmentSlot.FEET, boots);
        }

        // 30%概率拿武器
        if (RANDOM.nextDouble() < 0.3) {
            ItemStack weapon = new ItemStack(Items.f_42383_);
            if (RANDOM.nextDouble() < 0.3) {
                weapon.m_41663_(Enchantments.f_44977_, 2);
            }
            entity.m_8061_(EquipmentSlot.MAINHAND, weapon);
        }
    }

    /**
     * Helmet and chest piece are each optional, but the bow is not. Every skeleton that passes the
     * 40% gate ends up with a bow in MAINHAND.
     */
    private static void applySkeletonMoonGear(LivingEntity entity) {
        // 骷髅可以获得头盔、盔甲和武器

        // 30%概率戴头盔
        if (RANDOM.nextDouble() < 0.3) {
            ItemStack helmet = new ItemStack(Items.f_42468_);
            entity.m_8061_(EquipmentSlot.HEAD, helmet);
        }

        // 20%概率穿胸甲
        if (RANDOM.nextDouble() < 0.2) {
            ItemStack chest = new ItemStack(Items.f_42469_);
            entity.m_8061_(EquipmentSlot.CHEST, chest);
        }

        // 总是给弓
        ItemStack bow = new ItemStack(Items.f_42411_);
        // nextInt(2) yields 0 or 1, so this enchantment lands at level 2 or 3.
        if (RANDOM.nextDouble() < 0.4) {
            bow.m_41663_(Enchantments.f_44988_, 2 + RANDOM.nextInt(2));
        }
        // The draw is independent of the one above, so a bow can carry both enchantments, one of
        // them, or neither.
        if (RANDOM.nextDouble() < 0.2) {
            bow.m_41663_(Enchantments.f_44989_, 1);
        }
        entity.m_8061_(EquipmentSlot.MAINHAND, bow);
    }

    private static void applySpiderMoonGear(LivingEntity entity) {
        // 蜘蛛可以戴：骷髅头、僵尸头、苦力怕头、凋零骷髅头

        // 50%概率戴不同头颅
        if (RANDOM.nextDouble() < 0.5) {
            ItemStack head;
            // Each of the values 0 to 3 has a one-in-four chance, and default takes 3. Counting
            // the 0.5 roll and the 40% gate, each head appears on 0.4*0.5*0.25 = 5% of spiders.
            switch (RANDOM.nextInt(4)) {
                case 0: // 骷髅头
                    head = new ItemStack(Items.f_42678_);
                    break;
                case 1: // 僵尸头
                    head = new ItemStack(Items.f_42681_);
                    break;
                case 2: // 苦力怕头
                    head = new ItemStack(Items.f_42682_);
                    break;
                default: // 凋零骷髅头
                    head = new ItemStack(Items.f_42679_);
                    break;
            }
            entity.m_8061_(EquipmentSlot.HEAD, head);
            // Writes a string derived from the placed head's item under SPIDER_HEAD_TYPE. This
            // only happens when a head was actually placed.
            entity.getPersistentData().m_128359_(Config.SPIDER_HEAD_TYPE, head.m_41720_().m_5524_());
        }

        // 蜘蛛属性也增强
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // Stacks on SPEED_BONUS, so the spider's speed totals 1.2*1.15 = 1.38 times its base.
            speed.m_22100_(speed.m_22115_() * 1.15); // 速度额外+15%
        }

        AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
        if (health != null) {
            // Stacks on HEALTH_BONUS to make 1.8 times the base, so a base of 16 becomes 28.8.
            health.m_22100_(health.m_22115_() * 1.2); // 血量额外+20%
        }
    }

    /**
     * An else-if chain, so each entity takes at most one branch. An entity matching several of
     * these types takes the first one listed.
     */
    private static void applySpecialEffects(LivingEntity entity) {
        // 僵尸获得10秒状态效果
        if (entity instanceof Zombie) {
            // Duration 200 ticks at amplifier 0, the lowest level. Both trailing flags are false.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, false, false));
        }
        // 骷髅移速提升
        else if (entity instanceof Skeleton) {
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                // Combined with SPEED_BONUS, a skeleton's speed ends at 1.2*1.1 = 1.32 times its
                // base.
                speed.m_22100_(speed.m_22115_() * 1.1); // 骷髅额外+10%速度
            }
        }
        // 蜘蛛跳跃提升
        else if (entity instanceof Spider) {
            AttributeInstance jump = entity.m_21051_(Attributes.f_22288_);
            if (jump != null) {
                // Unlike the gear extras, this runs for every empowered spider, whether or not it
                // passed the 40% roll.
                jump.m_22100_(jump.m_22115_() * 1.3); // 蜘蛛跳跃+30%
            }
        }
        // 末影人攻击增强
        else if (entity instanceof EnderMan) {
            AttributeInstance damage = entity.m_21051_(Attributes.f_22281_);
            if (damage != null) {
                // Together with DAMAGE_BONUS this gives 1.3*1.2 = 1.56 times the base attack
                // value.
                damage.m_22100_(damage.m_22115_() * 1.2); // 额外+20%
            }
        }
        // 女巫血量强化
        else if (entity instanceof Witch) {
            AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
            if (health != null) {
                // Together with HEALTH_BONUS this gives 1.5*1.3 = 1.95 times the base, so 26
                // becomes 50.7.
                health.m_22100_(health.m_22115_() * 1.3); // 额外+30%
            }
        }
        // 史莱姆体型增大
        else if (entity instanceof Slime slime) {
            // Passes one more than the value read from m_33632_, so 2 becomes 3.
            slime.m_7839_(slime.m_33632_() + 1, true);
        }
    }

    /**
     * 生成强化粒子效果
     */
    private static void spawnEmpowerEffect(LivingEntity entity) {
        // Both the particle and the sound calls below are made on the ServerLevel, so an entity in
        // any other level gets no visual effect.
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 月亮粒子环绕效果 - 增强版
        for (int i = 0; i < 30; i++) {
            // Offsets fall within ±1 block horizontally and 0 to 2.5 blocks up, making 30
            // scattered points around the monster.
            double x = entity.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2.0;
            double y = entity.m_20186_() + RANDOM.nextDouble() * 2.5;
            double z = entity.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2.0;

            // Each call sends a count of 1 at one point, with its own spread and speed values.
            serverLevel.m_8767_(ParticleTypes.f_123771_,
                    x, y, z,
                    1, 0.3, 0.2, 0.5, 0.1);
        }

        // 星星粒子效果 - 代表满月之力
        for (int i = 0; i < 10; i++) {
            double x = entity.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
            // This second group sits higher, from 2 to 3 blocks above the entity's position, in a
            // tighter ±0.75 spread.
            double y = entity.m_20186_() + 2.0 + RANDOM.nextDouble() * 1.0;
            double z = entity.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;

            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    x, y, z,
                    1, 0.0, 0.0, 0.0, 0.05);
        }

        // 播放强化音效
        serverLevel.m_5594_(null, entity.m_20183_(),
                SoundEvents.f_11739_,
                SoundSource.AMBIENT,
                0.5f, 0.5f);
    }

    // ==================== 苦力怕瞬爆逻辑 ====================
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Runs on every tick for every living entity, so the cheap checks come first and most
        // entities leave within the first three lines.
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (!(event.getEntity() instanceof net.minecraft.world.entity.monster.Creeper creeper)) return;

        // 检查苦力怕是否有瞬爆标记
        if (!creeper.getPersistentData().m_128471_(Config.CREEPER_INSTANT_FUSE)) return;

        // 检查是否满月
        if (!isFullMoon(creeper.m_9236_())) {
            // Once the phase is no longer full moon, the fuse tag is removed, so this creeper
            // never reaches the countdown again.
            creeper.getPersistentData().m_128473_(Config.CREEPER_INSTANT_FUSE);
            return;
        }

        // 检查是否有附近玩家
        boolean hasNearbyPlayer = false;
        // A linear scan over this level's players that stops at the first match.
        for (Player player : creeper.m_9236_().m_6907_()) {
            // The threshold 256 is 16 squared, the same 16 that the countdown comment below names.
            if (player.m_20280_(creeper) < 256 && !player.m_5833_()) {
                hasNearbyPlayer = true;
                break;
            }
        }

        // With no nearby player, the method returns before the countdown, so FuseTime pauses
        // instead of resetting and picks up where it stopped when a player comes back.
        if (!hasNearbyPlayer) return;

        // 瞬爆逻辑 - 引信只有1秒（20tick）
        if (!creeper.m_6084_()) return;

        ServerLevel serverLevel = (ServerLevel) creeper.m_9236_();

        // True on every fifth value of f_19797_, so the warning particles burst about four times
        // per 20-tick fuse.
        if (creeper.f_19797_ % 5 == 0) {
            // 随机点燃粒子效果，表明快要爆炸
            for (int i = 0; i < 10; i++) {
                double x = creeper.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2.0;
                double y = creeper.m_20186_() + RANDOM.nextDouble() * 2.0;
                double z = creeper.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2.0;
                serverLevel.m_8767_(ParticleTypes.f_123744_,
                        x, y, z, 1, 0, 0, 0, 0.02);
            }
        }

        // 16格内有玩家就1秒后爆炸
        int fuseTime = creeper.getPersistentData().m_128451_("FuseTime");
        // A reading of 0 starts a new countdown at 20. A stored key set to 0 reads the same as a
        // missing key.
        if (fuseTime == 0) {
            // 开始引信计时
            creeper.getPersistentData().m_128405_("FuseTime", 20); // 20tick = 1秒
        }

        int currentFuse = creeper.getPersistentData().m_128451_("FuseTime");
        // Trace: the first tick reads 20 and stores 19, and later ticks continue down until a read
        // of 1 stores 0 and fires. That makes 20 decrementing ticks in all.
        creeper.getPersistentData().m_128405_("FuseTime", currentFuse - 1);

        // 计数为0时会被重新设为20，因此在最后一个tick引爆
        if (currentFuse <= 1) {
            // 爆炸！
            float explosionPower = 3.0f + RANDOM.nextFloat() * 1.0f; // 3-4的爆炸威力

            // 创建大爆炸
            creeper.m_9236_().m_255391_(creeper,
                    creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_(),
                    explosionPower,
                    false,
                    Level.ExplosionInteraction.MOB);

            // 移除苦力怕
            creeper.m_142687_(Entity.RemovalReason.KILLED);

            // 爆炸粒子效果增强
            for (int i = 0; i < 50; i++) {
                // Runs after the removal call and still reads the creeper's last coordinates,
                // spreading 50 points across ±3 blocks horizontally and 0 to 4 up.
                double x = creeper.m_20185_() + (RANDOM.nextDouble() - 0.5) * 6.0;
                double y = creeper.m_20186_() + RANDOM.nextDouble() * 4.0;
                double z = creeper.m_20189_() + (RANDOM.nextDouble() - 0.5) * 6.0;
                serverLevel.m_8767_(ParticleTypes.f_123812_,
                        x, y, z, 1, 0, 0, 0, 0.02);
            }

            // 月亮能量爆发
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                    creeper.m_20185_(), creeper.m_20186_() + 0.5, creeper.m_20189_(),
                    20, 1.0, 1.0, 1.0, 0.05);

            // Played at the creeper's block position, in the HOSTILE sound category.
            serverLevel.m_5594_(null, creeper.m_20183_(),
                    SoundEvents.f_11913_,
                    SoundSource.HOSTILE,
                    1.0f, 0.8f);
        }
    }

    // ==================== 警告系统 ====================
    private static void sendFullMoonWarning(ServerLevel level) {
        // A warning needs all three conditions: a full moon, night, and no warning sent yet.
        if (!isFullMoon(level)) return;
        if (!isNight(level)) return;
        if (hasWarnedThisNight) return;

        String message = getMessage(
                "\u00A76\uD83C\uDF15 满月升起... 怪物们变得更加强大了！蜘蛛戴着头颅，苦力怕会瞬爆！",
                "\u00A76\uD83C\uDF15 The full moon rises... Monsters have grown stronger! Spiders wear skulls, Creepers explode instantly!"
        );

        // Only players in this level are told. The flag set below is shared, though, so other
        // levels do not get their own broadcast until it is cleared.
        for (Player player : level.m_6907_()) {
            player.m_5661_(Component.m_237113_(message), false);
            player.m_5496_(SoundEvents.f_11736_, 0.5f, 0.5f);
        }

        // Set even when the level has no players. A player who logs in later gets the onPlayerJoin
        // message instead.
        hasWarnedThisNight = true;
    }

    // ==================== 恢复逻辑 ====================
    private static void restoreMonster(LivingEntity entity) {
        if (!isEmpowered(entity)) return;

        // Removing the entry hands back the saved values. If there is no entry, the attributes
        // stay as they are, but the tags below are still cleared.
        EmpowerData data = EMPOWERED_ENTITIES.remove(entity.m_20148_());
        if (data != null) {
            data.restoreOriginal(entity);
        }

        // 清除标签
        entity.getPersistentData().m_128473_(Config.FULL_MOON_TAG);
        // Clears the creeper tag too, so a restored creeper stops its countdown. Any FuseTime
        // value stays in its data.
        entity.getPersistentData().m_128473_(Config.CREEPER_INSTANT_FUSE);
    }

    // ==================== 定时检测 ====================
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Handling only the END phase means each level runs this once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;

        if (!(event.level instanceof ServerLevel serverLevel)) return;

        boolean isFullMoon = isFullMoon(serverLevel);

        // 月相变化检测
        if (isFullMoon != lastKnownFullMoon) {
            // Remembers the new result, so this block runs once per change. On a switch away from
            // full moon, the warning can fire again on the next full moon.
            lastKnownFullMoon = isFullMoon;
            if (!isFullMoon) {
                // 从满月变为非满月，重置警告状态
                hasWarnedThisNight = false;
            }
        }

        // 每20tick检测一次警告
        if (isFullMoon && serverLevel.m_46467_() % 20 == 0) {
            // The phase is checked every 20 ticks, while the flag inside limits the broadcast
            // itself to once.
            sendFullMoonWarning(serverLevel);
        }

        // 非满月清除所有强化
        if (!isFullMoon) {
            // Iterating a ConcurrentHashMap key set tolerates removals during the loop, both the
            // one below and the one inside restoreMonster.
            for (UUID uuid : EMPOWERED_ENTITIES.keySet()) {
                Entity entity = serverLevel.m_8791_(uuid);
                if (entity instanceof LivingEntity living && living.m_6084_()) {
                    restoreMonster(living);
                } else {
                    // A UUID whose lookup here gives no living entity that passes m_6084_ is
                    // dropped from the map without any restore.
                    EMPOWERED_ENTITIES.remove(uuid);
                }
            }
            // Cleared on every tick that has no full moon, not only on the tick where the phase
            // changes.
            hasWarnedThisNight = false;
        }
    }

    // ==================== 其他事件 ====================
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (isEmpowered(entity)) {
            // Only drops the saved values and restores nothing. Without this, entries for dead
            // monsters would stay until the next non-full-moon tick.
            EMPOWERED_ENTITIES.remove(entity.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;

        // Does not depend on hasWarnedThisNight, so a player who logs in during a full-moon night
        // always gets this message, even after a broadcast.
        if (isFullMoon(serverLevel) && isNight(serverLevel)) {
            String message = getMessage(
                    "\u00A76\uD83C\uDF15 今晚是满月！怪物们变得异常强大！蜘蛛戴着颅骨，苦力怕会瞬爆！",
                    "\u00A76\uD83C\uDF15 It's a full moon tonight! Monsters are exceptionally powerful! Spiders wear skulls, Creepers explode instantly!"
            );
            event.getEntity().m_5661_(Component.m_237113_(message), false);
        }
    }

    // ==================== 初始化 ====================
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // These lines go to standard output only, not to chat or a logger.
        System.out.println("[元素爱之歌] 满月事件系统加载成功！");
        System.out.println("[元素爱之歌] 满月时怪物属性: 生命+50%, 速度+20%, 攻击+30%");
        System.out.println("[元素爱之歌] 蜘蛛会戴骷髅/僵尸/苦力怕/凋灵骷髅头颅");
        System.out.println("[元素爱之歌] 苦力怕会瞬爆（引信1秒）");
        System.out.println("[元素爱之歌] 满月警告只在夜晚显示，但强化全天有效");
    }

    /**
     * Both handlers in this nested class have empty bodies, so subscribing them changes no state.
     */
    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
            // 服务器启动
        }

        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {
            // 客户端设置
        }
    }
}
