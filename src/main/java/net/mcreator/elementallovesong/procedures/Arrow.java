/*
 * Listens for living-entity hurt events on the server and, when an arrow lands near the target's
 * eye position, treats the hit as a headshot. onEntityHurt drives the path: checkHeadshot decides
 * the hit, and calculateLevel scores it from shooter distance and crouching. That level then sets
 * the added damage, the effects applyHeadshotEffects grants, and the particles and sounds
 * spawnHeadshotEffects plays. Action-bar messages come from the MESSAGES table in the language
 * getLanguage reports, and updateStats keeps per-shooter counters in static maps that
 * getHeadshotStats reads back.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Arrow {
    
    // 多语言消息
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 简体中文 (zh_cn)
        Map<String, String> zh = new HashMap<>();
        zh.put("headshot", "§c💀 §l爆头！ §e%s §c被精准命中头部！");
        zh.put("headshot_self", "§c💀 §l你被爆头了！ §e视野模糊...");
        zh.put("critical", "§6⚡ §l致命一击！ 额外伤害 +§e%.0f§6！");
        zh.put("knockout", "§4💫 §l击晕！ §e%s §c被击晕了！");
        zh.put("no_arrow", "§7不是箭矢伤害");
        MESSAGES.put("zh_cn", zh);
        
        // 英文 (en_us)
        Map<String, String> en = new HashMap<>();
        en.put("headshot", "§c💀 §lHeadshot! §e%s §cwas shot in the head!");
        en.put("headshot_self", "§c💀 §lYou were headshot! §eVision blurred...");
        en.put("critical", "§6⚡ §lCritical Hit! +§e%.0f§6 bonus damage!");
        en.put("knockout", "§4💫 §lKnockout! §e%s §cwas knocked out!");
        en.put("no_arrow", "§7Not an arrow");
        MESSAGES.put("en_us", en);
        
        // 文言 (zh_ancient)
        Map<String, String> ancient = new HashMap<>();
        ancient.put("headshot", "§c💀 §l爆头！ §e%s §c头中箭！");
        ancient.put("headshot_self", "§c💀 §l汝被爆头！ §e目眩...");
        ancient.put("critical", "§6⚡ §l致命一击！ 加伤 +§e%.0f§6！");
        ancient.put("knockout", "§4💫 §l击晕！ §e%s §c昏厥！");
        ancient.put("no_arrow", "§7非箭矢");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    /**
     * Effect lengths in game ticks. applyHeadshotEffects adds a per-level amount to most of them,
     * so blindness at level 3 lasts 600 + 3 * 40 = 720 ticks.
     */
    private static final int BLINDNESS_DURATION = 600;
    private static final int CONFUSION_DURATION = 400;
    private static final int SLOW_DURATION = 400;
    private static final int WEAKNESS_DURATION = 600;
    private static final int KNOCKOUT_DURATION = 300;
    private static final int LEVITATION_DURATION = 80;
    
    /**
     * Headshot tuning: the base chance for near misses in checkHeadshot, and a bonus of 3.0 +
     * (level - 1) * 1.5, so level 3 adds 6.0 damage.
     */
    private static final double HEADSHOT_BASE_CHANCE = 0.35;
    private static final float BONUS_DAMAGE = 3.0f;
    private static final float BONUS_DAMAGE_PER_LEVEL = 1.5f;
    private static final double KNOCKOUT_CHANCE = 0.12;
    
    /**
     * Per-shooter counters keyed by UUID, in concurrent maps because they are static and shared by
     * every event call.
     */
    private static final Map<UUID, Integer> HEADSHOT_COUNT = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_HEADSHOT_TIME = new ConcurrentHashMap<>();
    
    // 获取当前游戏语言
    private static String getLanguage() {
        try {
            // Reads the translated value of the key language.code, defaulting to en_us. Any
            // zh_ancient code selects the classical table, any other zh code selects zh_cn, and
            // everything else, including an exception, selects en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }
    
    // 获取多语言消息
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table and an unknown key to the key
        // itself. A template whose arguments don't fit is returned unformatted instead of
        // throwing.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }
    
    // 发送消息给玩家
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Non-players get no message. The true argument asks for the overlay form of the
            // message rather than a chat line.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityHurt(LivingHurtEvent event) {
        // Skips the event on the client side so effects, damage and stats are applied once, on the
        // server.
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        DamageSource source = event.getSource();
        
        // Only damage whose source has this damage type goes on, and the direct source entity must
        // then also be an arrow.
        if (!source.m_276093_(DamageTypes.f_268739_)) return;
        
        if (source.m_7640_() instanceof AbstractArrow arrow) {
            LivingEntity target = event.getEntity();
            // The owner can be null for an arrow with no shooter. In that case calculateLevel
            // stays at 1, updateStats does nothing, and no shooter messages are sent.
            Entity owner = arrow.m_19749_();
            
            boolean isHeadshot = checkHeadshot(target, arrow);
            
            if (isHeadshot) {
                int level = calculateLevel(owner, target);
                applyHeadshotEffects(target, owner, level);
                
                // Worked example: level 1 adds 3.0, and level 5 adds 3.0 + 4 * 1.5 = 9.0.
                float bonus = BONUS_DAMAGE + (level - 1) * BONUS_DAMAGE_PER_LEVEL;
                // Raises the damage amount before it is applied. HIGH priority runs this before
                // normal-priority listeners of the same event, so they see the raised amount.
                event.setAmount(event.getAmount() + bonus);
                
                spawnHeadshotEffects(target, owner, level);
                
                // 发送消息
                if (target instanceof Player targetPlayer) {
                    sendMessage(targetPlayer, "headshot_self");
                }
                if (owner instanceof Player shooterPlayer) {
                    String targetName = target.m_5446_().getString();
                    sendMessage(shooterPlayer, "headshot", targetName);
                    sendMessage(shooterPlayer, "critical", bonus);
                }
                
                // Counted only for confirmed headshots, after effects and messages.
                updateStats(owner, target);
            }
            return;
        }
    }
    
    /**
     * Compares the arrow's position with the target's eye position. A hit within 0.5 horizontally
     * and 0.6 vertically always counts. Inside 1.0 by 1.2 it is random, with a chance of 0.35 plus
     * up to 0.30 as the straight-line gap shrinks. Example: horizontal 0.8 and vertical 0.6 give a
     * gap of 1.0, proximity 1 - 1.0 / 1.5 = 0.33, and chance 0.45.
     */
    private static boolean checkHeadshot(LivingEntity target, AbstractArrow arrow) {
        Vec3 arrowPos = arrow.m_20182_();
        Vec3 headPos = target.m_146892_();
        
        double dx = arrowPos.f_82479_ - headPos.f_82479_;
        double dy = arrowPos.f_82480_ - headPos.f_82480_;
        double dz = arrowPos.f_82481_ - headPos.f_82481_;
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        double verticalDist = Math.abs(dy);
        
        if (horizontalDist < 0.5 && verticalDist < 0.6) {
            return true;
        }
        if (horizontalDist < 1.0 && verticalDist < 1.2) {
            double proximity = Math.max(0, 1.0 - Math.sqrt(horizontalDist * horizontalDist + verticalDist * verticalDist) / 1.5);
            double chance = HEADSHOT_BASE_CHANCE + proximity * 0.30;
            return Math.random() < chance;
        }
        
        return false;
    }
    
    /**
     * Starts at 1 and adds one for each distance threshold passed (under 5, 3 and 1.5) and one for
     * a crouching player shooter, capped at 5. For example, distance 2 while crouching gives 1 + 2
     * + 1 = 4.
     */
    private static int calculateLevel(Entity shooter, LivingEntity target) {
        int level = 1;
        if (shooter != null) {
            double distance = shooter.m_20270_(target);
            if (distance < 5) level++;
            if (distance < 3) level++;
            if (distance < 1.5) level++;
        }
        if (shooter instanceof Player player && player.m_6047_()) level++;
        return Math.min(level, 5);
    }
    
    private static void applyHeadshotEffects(LivingEntity target, Entity shooter, int level) {
        // Clears these effects first so each one added below replaces any existing instance
        // instead of being combined with it.
        target.m_21195_(MobEffects.f_19610_);
        target.m_21195_(MobEffects.f_19604_);
        target.m_21195_(MobEffects.f_19597_);
        target.m_21195_(MobEffects.f_19613_);
        target.m_21195_(MobEffects.f_19620_);
        
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLINDNESS_DURATION + level * 40, 0, false, true));
        
        if (level >= 2) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, CONFUSION_DURATION + level * 20, 0, false, true));
        }
        if (level >= 3) {
            // The amplifier grows with level: level 3 gives 1 and level 5 gives 3.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOW_DURATION + level * 20, level - 2, false, true));
        }
        if (level >= 4) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, WEAKNESS_DURATION + level * 20, 0, false, true));
        }
        // Knockout is certain at level 5 and otherwise a 12% roll. It re-adds slowdown and
        // weakness at higher amplifiers for KNOCKOUT_DURATION and adds a short levitation.
        if (level >= 5 || Math.random() < KNOCKOUT_CHANCE) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, KNOCKOUT_DURATION, 4, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, KNOCKOUT_DURATION, 2, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, LEVITATION_DURATION, 0, false, true));
            
            if (target instanceof Player targetPlayer) {
                // The target player is told their own display name.
                sendMessage(targetPlayer, "knockout", targetPlayer.m_7755_().getString());
            }
        }
    }
    
    private static void spawnHeadshotEffects(LivingEntity target, Entity shooter, int level) {
        // Particles and sounds need a server level. Elsewhere the method returns without visuals.
        if (!(target.m_9236_() instanceof ServerLevel levelWorld)) return;
        
        Vec3 headPos = target.m_146892_();
        
        // Grows by 10 per level, so level 3 gives 60. Each call sends one particle at the eye
        // position, with the random values as spread and the last as speed.
        int particleCount = 30 + level * 10;
        for (int i = 0; i < particleCount; i++) {
            levelWorld.m_8767_(ParticleTypes.f_123811_,
                headPos.f_82479_, headPos.f_82480_, headPos.f_82481_, 1,
                0.9 + Math.random() * 0.1, 0.0 + Math.random() * 0.05, 0.0 + Math.random() * 0.05,
                0.8 + Math.random() * 0.2);
        }
        
        int critCount = 20 + level * 5;
        for (int i = 0; i < critCount; i++) {
            // Picks points on a ring of radius 0.2 to 0.8 around the head, with the y offset
            // halved to flatten it.
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.2 + Math.random() * 0.6;
            levelWorld.m_8767_(ParticleTypes.f_123797_,
                headPos.f_82479_ + Math.cos(angle) * radius,
                headPos.f_82480_ + Math.sin(angle) * radius * 0.5,
                headPos.f_82481_ + Math.sin(angle) * radius, 1, 0, 0, 0, 0.05);
        }
        
        // Levels 3 and up add 10 + 3 * level particles slightly above the head, such as 19 at
        // level 3.
        if (level >= 3) {
            for (int i = 0; i < 10 + level * 3; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = 0.1 + Math.random() * 0.4;
                levelWorld.m_8767_(ParticleTypes.f_123747_,
                    headPos.f_82479_ + Math.cos(angle) * radius,
                    headPos.f_82480_ + Math.sin(angle) * radius * 0.5 + 0.2,
                    headPos.f_82481_ + Math.sin(angle) * radius, 1, 0, 0, 0, 0.0);
            }
        }
        
        // Rolls its own knockout chance, separate from the roll in applyHeadshotEffects.
        if (level >= 5 || Math.random() < KNOCKOUT_CHANCE) {
            for (int i = 0; i < 20; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = 0.2 + Math.random() * 0.8;
                levelWorld.m_8767_(ParticleTypes.f_175827_,
                    headPos.f_82479_ + Math.cos(angle) * radius,
                    headPos.f_82480_ + Math.sin(angle) * radius * 0.5 + 0.3,
                    headPos.f_82481_ + Math.sin(angle) * radius, 1, 0, 0, 0, 0.02);
            }
        }
        
        // A null player argument excludes no one from hearing the sound. Pitch is randomised
        // between 0.5 and 0.8.
        levelWorld.m_5594_(null, target.m_20183_(),
            SoundEvents.f_12323_, SoundSource.PLAYERS,
            1.0f, 0.5f + (float) Math.random() * 0.3f);
        
        levelWorld.m_5594_(null, target.m_20183_(),
            SoundEvents.f_12313_, SoundSource.PLAYERS,
            0.8f, 1.2f + (float) Math.random() * 0.3f);
        
        // A third sound plays only for levels 4 and 5.
        if (level >= 4) {
            levelWorld.m_5594_(null, target.m_20183_(),
                SoundEvents.f_12316_, SoundSource.PLAYERS,
                1.0f, 0.8f + (float) Math.random() * 0.2f);
        }
    }
    
    /**
     * Does nothing for arrows with no owner. Otherwise it increments the shooter's count from 0
     * and stores the current wall-clock time.
     */
    private static void updateStats(Entity shooter, Entity target) {
        if (shooter == null) return;
        UUID id = shooter.m_20148_();
        HEADSHOT_COUNT.put(id, HEADSHOT_COUNT.getOrDefault(id, 0) + 1);
        LAST_HEADSHOT_TIME.put(id, System.currentTimeMillis());
    }
    
    /**
     * Returns the formatted headshot count for an entity, which is 0 if it never scored, and a
     * fixed no-data string for null.
     */
    public static String getHeadshotStats(Entity entity) {
        if (entity == null) return "无数据";
        UUID id = entity.m_20148_();
        int count = HEADSHOT_COUNT.getOrDefault(id, 0);
        return String.format("§7== 爆头统计 ==\n§7总爆头: §c%d", count);
    }
    
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {}
}
