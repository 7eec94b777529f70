/*
 * Implements an armor enchantment that, after its wearer is hurt, runs a short countdown and then
 * explodes at the wearer's position and kills them. The hurt handler arms a per-player tick
 * counter in EXPLOSION_TIMER. The server tick handler counts it down, spawns fuse particles and
 * sounds, and calls triggerExplosion when it reaches zero. Equipment changes, logout, a failed
 * lookup or m_6084_ check, or losing the enchantment remove the counter, while PLAYER_DATA keeps
 * warning flags and totals that the public query methods read. Player text comes from MESSAGES,
 * chosen by language code with English as fallback.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 【自爆附魔逻辑】
 * 受伤后启动引信倒计时，倒计时结束时在玩家位置爆炸
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SuicidProcedure {

    // ================== 配置常量 ==================
    private static final class Config {
        /**
         * Counted in server ticks: onLivingHurt and execute store 20, and onServerTick subtracts
         * one at each tick end, so the explosion fires on the twentieth tick after arming.
         */
        static final int EXPLOSION_DELAY = 20; // 20 tick = 1秒
        /**
         * Passed as the size argument of the explosion call in triggerExplosion.
         */
        static final float EXPLOSION_RADIUS = 5.0f;
        /**
         * Self-damage dealt to the wearer right after the blast, and also the amount added to
         * totalDamageDealt per explosion.
         */
        static final float EXPLOSION_DAMAGE = 200.0f;
        /**
         * Base number of spark loop passes in spawnFuseParticles; three more are added in the last
         * five ticks, giving 6.
         */
        static final int FUSE_PARTICLE_COUNT = 3;
        /**
         * Used only for the fuse sound; the explosion sound uses its own fixed 2.0.
         */
        static final float SOUND_VOLUME = 1.5f;
    }

    // ================== 注册表 ==================
    private static final RegistryObject<Enchantment> SUICIDE_BOMBING_REG =
            ElementallovesongModEnchantments.SUICIDE_BOMBING;

    // ================== 缓存优化 ==================
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET
    );

    // ================== 数据存储优化 ==================
    // 以玩家UUID为键
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // 自爆待执行队列：玩家UUID -> 剩余tick
    private static final Map<UUID, Integer> EXPLOSION_TIMER = new ConcurrentHashMap<>();

    // ================== 随机数生成器复用 ==================
    private static final Random RANDOM = new Random();

    // ================== 内部类 ==================
    private static class PlayerData {
        /**
         * Gates the one-time "activated" message; onLivingHurt or onEquipmentChange sets it, and
         * reset clears it when the enchantment is no longer worn.
         */
        boolean hasWarned = false;
        int totalExplosions = 0;
        /**
         * Grows by EXPLOSION_DAMAGE per explosion, so it counts the configured self-damage rather
         * than damage measured on other entities.
         */
        int totalDamageDealt = 0;

        /**
         * Called when the enchantment is unequipped, so counts and the warning flag restart from
         * zero on the next equip.
         */
        void reset() {
            hasWarned = false;
            totalExplosions = 0;
            totalDamageDealt = 0;
        }
    }

    // ================== 多语言支持 ==================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh_cn = new HashMap<>();
        // Every language map needs the same keys, because a missing key makes getMessage return
        // the key text itself; templates containing %d expect one integer argument.
        zh_cn.put("activated", "§c✦ 自爆附魔已激活！受伤后将启动自爆倒计时！");
        zh_cn.put("primed", "§c✦ 嘶嘶嘶... 自爆倒计时开始！");
        zh_cn.put("exploded", "§c✦ 轰！自爆！拖了 §e%d §c个敌人一起死！");
        zh_cn.put("cancelled", "§7✦ 自爆已取消");
        zh_cn.put("deactivated", "§7✦ 自爆附魔已失效");
        zh_cn.put("status_title", "§8§l═══ §c💥§8§l 自爆 §c💥§8§l ═══");
        zh_cn.put("status_explosions", "§7已自爆次数: §e%d");
        zh_cn.put("status_damage", "§7造成总伤害: §e%d§7点");
        zh_cn.put("status_status", "§7状态: %s");
        zh_cn.put("status_active", "§a已激活");
        zh_cn.put("status_inactive", "§c未激活");
        zh_cn.put("status_no_enchant", "§7未装备自爆附魔");
        zh_cn.put("status_primed", "§c⚠ 自爆倒计时中！");
        MESSAGES.put("zh_cn", zh_cn);

        // 英文
        Map<String, String> en_us = new HashMap<>();
        en_us.put("activated", "§c✦ Suicide Bombing activated! Taking damage will start the fuse!");
        en_us.put("primed", "§c✦ Hiss... Suicide bomb fuse lit!");
        en_us.put("exploded", "§c✦ BOOM! Suicide bomb! Took §e%d §cenemies with you!");
        en_us.put("cancelled", "§7✦ Suicide bomb cancelled");
        en_us.put("deactivated", "§7✦ Suicide Bombing deactivated");
        en_us.put("status_title", "§8§l═══ §c💥§8§l Suicide Bombing §c💥§8§l ═══");
        en_us.put("status_explosions", "§7Explosions: §e%d");
        en_us.put("status_damage", "§7Total Damage: §e%d");
        en_us.put("status_status", "§7Status: %s");
        en_us.put("status_active", "§aActive");
        en_us.put("status_inactive", "§cInactive");
        en_us.put("status_no_enchant", "§7No Suicide Bombing enchantment equipped");
        en_us.put("status_primed", "§c⚠ Fuse lit!");
        MESSAGES.put("en_us", en_us);

        // 古文
        Map<String, String> zh_ancient = new HashMap<>();
        // Chosen when the language code starts with zh_ancient, as getLanguage decides.
        zh_ancient.put("activated", "§c✦ 自爆咒已启！受伤将引燃引信！");
        zh_ancient.put("primed", "§c✦ 嘶嘶嘶... 自爆引信已燃！");
        zh_ancient.put("exploded", "§c✦ 轰！自爆！拖 §e%d §c敌同死！");
        zh_ancient.put("cancelled", "§7✦ 自爆已取消");
        zh_ancient.put("deactivated", "§7✦ 自爆咒已失");
        zh_ancient.put("status_title", "§8§l═══ §c💥§8§l 自爆咒 §c💥§8§l ═══");
        zh_ancient.put("status_explosions", "§7已爆次数: §e%d");
        zh_ancient.put("status_damage", "§7总伤: §e%d§7点");
        zh_ancient.put("status_status", "§7状态: %s");
        zh_ancient.put("status_active", "§a已启");
        zh_ancient.put("status_inactive", "§c未启");
        zh_ancient.put("status_no_enchant", "§7未装自爆咒");
        zh_ancient.put("status_primed", "§c⚠ 引信已燃！");
        MESSAGES.put("zh_ancient", zh_ancient);
    }

    // 其他语言回退到英文

    // ================== 辅助方法 ==================
    private static String getLanguage() {
        try {
            // The lookup defaults to en_us. Codes beginning with zh_ancient are caught before the
            // broader zh prefix maps them to zh_cn, and anything else, or any exception, falls
            // back to English.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Resolves text through two fallbacks: an unknown language uses the en_us map and an unknown
     * key returns the key. Formatting runs only when arguments are given, and a mismatch such as a
     * string given for %d returns the raw template instead of throwing.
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
     * Non-player entities receive nothing, and every call site passes the same true flag to
     * m_5661_.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * 检查盔甲栏位中是否有自爆附魔
     */
    private static boolean hasSuicideBombingEnchant(LivingEntity entity) {
        // Returns false instead of throwing when the entity is null or the registry object is
        // absent, so any event handler can call it.
        if (entity == null) return false;

        // 使用registry对象直接获取enchantment
        if (SUICIDE_BOMBING_REG == null || !SUICIDE_BOMBING_REG.isPresent()) return false;

        Enchantment enchantment = SUICIDE_BOMBING_REG.get();
        if (enchantment == null) return false;

        // 直接检查装备中的物品
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            // Only the four armor slots are scanned, so the enchantment on a held item does not
            // count. Any level of 1 or more is enough, and the scan stops at the first match.
            ItemStack armor = entity.m_6844_(slot);
            if (!armor.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, armor);
                if (level >= 1) return true;
            }
        }

        return false;
    }

    /**
     * 获取当前剩余时间（tick）
     */
    private static int getRemainingTime(Player player) {
        // getPlayerStatus reaches this version through overload resolution, because a Player
        // argument picks the more specific private method; a player with no running fuse yields 0.
        if (player == null) return 0;
        return EXPLOSION_TIMER.getOrDefault(player.m_20148_(), 0);
    }

    /**
     * 播放引信声音
     * 最后阶段音调降低并带随机变化
     */
    private static void playFuseSound(Level world, Player player, boolean isFinal) {
        if (world == null || player == null) return;

        // The normal fuse plays at pitch 1.0. In the final stage each call picks a pitch from 0.6
        // up to 0.8, so repeated ticks sound slightly different.
        float pitch = isFinal ? 0.6f + RANDOM.nextFloat() * 0.2f : 1.0f;
        world.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_11837_,
                SoundSource.HOSTILE,
                Config.SOUND_VOLUME,
                pitch
        );
    }

    /**
     * 触发爆炸
     */
    private static void triggerExplosion(Level world, Player player) {
        if (world == null || player == null) return;
        // Same m_5776_ guard the event handlers use; when it is true, neither the explosion nor
        // the timer removal at the end happens.
        if (world.m_5776_()) return;

        // The position is captured before the blast and self-damage, so the particles and sound
        // stay at the blast point.
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();

        if (world instanceof ServerLevel serverLevel) {
            // 生成爆炸
            world.m_254849_(player, x, y, z, Config.EXPLOSION_RADIUS, Level.ExplosionInteraction.TNT);

            // 大幅增加自伤，确保死亡
            DamageSource damageSource = world.m_269111_().m_269036_(player, player);
            // Order matters: the blast is created first with the player as source, then the player
            // takes EXPLOSION_DAMAGE from a source built with the player as both arguments.
            player.m_6469_(damageSource, Config.EXPLOSION_DAMAGE);

            // 仍存活则直接杀死
            if (player.m_6084_()) {
                // Fallback when the damage did not make the m_6084_ check fail.
                player.m_6074_();
            }

            // 更新数据
            UUID uuid = player.m_20148_();
            // computeIfAbsent creates the record when none exists, for example after execute armed
            // a player who never went through onLivingHurt or onEquipmentChange.
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            data.totalExplosions++;
            // Compound assignment narrows the float 200.0 into the int field, so each explosion
            // adds exactly 200.
            data.totalDamageDealt += Config.EXPLOSION_DAMAGE;

            // 通知玩家
            sendMessage(player, "exploded", 0);

            // 粒子效果
            spawnExplosionParticles(serverLevel, x, y, z);

            // 音效
            world.m_5594_(
                    null,
                    BlockPos.m_274561_(x, y, z),
                    SoundEvents.f_11913_,
                    SoundSource.HOSTILE,
                    2.0f,
                    0.6f + RANDOM.nextFloat() * 0.4f
            );
        }

        // 清除计时
        EXPLOSION_TIMER.remove(player.m_20148_());
    }

    /**
     * 生成爆炸粒子
     */
    private static void spawnExplosionParticles(ServerLevel serverLevel, double x, double y, double z) {
        // 爆炸中心大粒子
        serverLevel.m_8767_(
                ParticleTypes.f_123812_,
                x, y + 0.5, z,
                1,
                0.0, 0.0, 0.0, 0.0
        );

        // 大量爆炸粒子
        for (int i = 0; i < 50; i++) {
            // Fifty points spread across an 8 by 4 by 8 box, with offsets from -4 to 4
            // horizontally and -2 to 2 vertically, centered half a block above the blast.
            double offsetX = (RANDOM.nextDouble() - 0.5) * 8;
            double offsetY = (RANDOM.nextDouble() - 0.5) * 4;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 8;

            serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    x + offsetX, y + 0.5 + offsetY, z + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                    0.1
            );
        }

        // Thirty particles in a 6-wide square, rising 0 to 3 blocks above the captured y.
        for (int i = 0; i < 30; i++) {
            double offsetX = (RANDOM.nextDouble() - 0.5) * 6;
            double offsetY = RANDOM.nextDouble() * 3;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 6;

            serverLevel.m_8767_(
                    ParticleTypes.f_123744_,
                    x + offsetX, y + offsetY, z + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                    0.02
            );
        }

        // Twenty more in the same square but only up to 2 blocks high, with a last argument of
        // 0.05.
        for (int i = 0; i < 20; i++) {
            double offsetX = (RANDOM.nextDouble() - 0.5) * 6;
            double offsetY = RANDOM.nextDouble() * 2;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 6;

            serverLevel.m_8767_(
                    ParticleTypes.f_123746_,
                    x + offsetX, y + offsetY, z + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                    0.05
            );
        }
    }

    /**
     * 生成引信粒子
     * 根据剩余时间变化粒子
     */
    private static void spawnFuseParticles(ServerLevel serverLevel, Player player, int remainingTicks) {
        if (serverLevel == null || player == null) return;

        double x = player.m_20185_();
        double y = player.m_20186_() + 0.5;
        double z = player.m_20189_();

        // 根据剩余时间调整粒子数量
        int count = Config.FUSE_PARTICLE_COUNT + (remainingTicks <= 5 ? 3 : 0);

        // Runs 3 times, or 6 once remainingTicks is 5 or less. Each spark lands within 0.4 blocks
        // sideways and up to 0.5 above the y+0.5 base.
        for (int i = 0; i < count; i++) {
            double offsetX = (RANDOM.nextDouble() - 0.5) * 0.8;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 0.8;
            double offsetY = RANDOM.nextDouble() * 0.5;

            // 火星粒子
            float red = 0.8f + RANDOM.nextFloat() * 0.2f;
            // Random channels fall in red 0.8 to 1.0, green 0.3 to 0.7 and blue 0 to 0.1, and are
            // passed where the other calls pass offsets, with 0.5 last.
            float green = 0.3f + RANDOM.nextFloat() * 0.4f;
            float blue = 0.0f + RANDOM.nextFloat() * 0.1f;

            serverLevel.m_8767_(
                    ParticleTypes.f_123811_,
                    x + offsetX, y + offsetY, z + offsetZ,
                    1,
                    red, green, blue,
                    0.5
            );

            // 偶尔添加烟雾
            if (RANDOM.nextDouble() < 0.3) {
                // About 30 percent of loop passes add one more particle at the same point.
                serverLevel.m_8767_(
                        ParticleTypes.f_123762_, // SMOKE
                        x + offsetX, y + offsetY, z + offsetZ,
                        1,
                        0.0, 0.1, 0.0,
                        0.01
                );
            }

            // 偶尔添加额外粒子
            if (RANDOM.nextDouble() < 0.2) {
                // Rolled independently at about 20 percent, so both extras can appear in the same
                // pass.
                serverLevel.m_8767_(
                        ParticleTypes.f_175830_,
                        x + offsetX, y + offsetY, z + offsetZ,
                        1,
                        0.0, 0.1, 0.0,
                        0.05
                );
            }
        }

        // 倒计时最后5tick，增加粒子
        if (remainingTicks <= 5) {
            // In the final five ticks, five extra particles spawn low, 0.7 above the player's y in
            // total and within 0.5 blocks sideways.
            for (int i = 0; i < 5; i++) {
                double offsetX = (RANDOM.nextDouble() - 0.5) * 1.0;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 1.0;

                serverLevel.m_8767_(
                        ParticleTypes.f_123762_, // SMOKE
                        x + offsetX, y + 0.2, z + offsetZ,
                        1,
                        0.0, 0.2, 0.0,
                        0.02
                );
            }
        }
    }

    /**
     * 取消自爆倒计时
     */
    private static void cancelExplosion(Player player) {
        // Sends "cancelled" only when a fuse was actually running, so calling it for an idle
        // player is silent.
        if (player == null) return;

        UUID uuid = player.m_20148_();
        if (EXPLOSION_TIMER.containsKey(uuid)) {
            EXPLOSION_TIMER.remove(uuid);
            sendMessage(player, "cancelled");
        }
    }

    // ================== 事件处理器 ==================

    /**
     * 【核心触发】实体受伤
     * 使用LivingHurtEvent触发
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.getEntity() == null) return;
        // Only server-side hurts of players that pass the m_6084_ check and wear the enchantment
        // go any further.
        if (event.getEntity().m_9236_().m_5776_()) return;

        Entity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;

        // 检查是否存活
        if (!player.m_6084_()) return;

        // 检查是否有自爆附魔
        if (!hasSuicideBombingEnchant(player)) return;

        UUID uuid = player.m_20148_();
        // The record is created lazily on the first qualifying hurt.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // 首次警告
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // 检查是否已经在倒计时
        if (EXPLOSION_TIMER.containsKey(uuid)) {
            // Further hits while the fuse burns do not restart it, so the first hit fixes the
            // blast time.
            return; // 已经在倒计时中
        }

        // 启动倒计时
        EXPLOSION_TIMER.put(uuid, Config.EXPLOSION_DELAY);

        // 播放引信声音
        playFuseSound(player.m_9236_(), player, false);

        // 通知玩家
        sendMessage(player, "primed");
    }

    /**
     * 【主循环】服务器tick
     * 只处理在倒计时列表中的玩家
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The handler fires in both START and END phases, so filtering to END keeps the decrement
        // at one per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // 缓存当前倒计时map，避免在遍历时修改
        Map<UUID, Integer> timerCopy = new HashMap<>(EXPLOSION_TIMER);

        // Iterates a snapshot, so removals and puts on EXPLOSION_TIMER inside the loop do not
        // disturb iteration; each value is the one held at the start of this tick.
        for (Map.Entry<UUID, Integer> entry : timerCopy.entrySet()) {
            UUID playerUUID = entry.getKey();
            // For example, a fresh 20 becomes 19 on the first tick and 0 on the twentieth, which
            // fires the blast.
            int remainingTicks = entry.getValue() - 1;

            // 获取在线玩家
            Player player = ServerLifecycleHooks.getCurrentServer()
                    .m_6846_()
                    .m_11259_(playerUUID);

            // Looks up the player by UUID through the current server. A player who is not found or
            // fails m_6084_ loses the fuse without any message.
            if (player == null || !player.m_6084_()) {
                EXPLOSION_TIMER.remove(playerUUID);
                continue;
            }

            // 检查是否仍有自爆附魔
            if (!hasSuicideBombingEnchant(player)) {
                // Checked on every tick, not only on equipment events, so losing the enchantment
                // by any route cancels the fuse within one tick.
                EXPLOSION_TIMER.remove(playerUUID);
                sendMessage(player, "cancelled");
                continue;
            }

            // 检查是否到时间了
            if (remainingTicks <= 0) {
                // triggerExplosion removes the map entry itself, so no put happens on the final
                // tick.
                triggerExplosion(player.m_9236_(), player);
            } else {
                // 更新剩余时间
                EXPLOSION_TIMER.put(playerUUID, remainingTicks);

                // 最后5tick每tick播放引信声音
                if (remainingTicks <= 5) {
                    // Remaining values 5 through 1 each play the lower-pitched fuse sound, five
                    // sounds in all before the blast.
                    playFuseSound(player.m_9236_(), player, true);
                }

                // 生成引信粒子
                var world = player.m_9236_();
                if (world instanceof ServerLevel serverLevel) {
                    // Particles are skipped when the world is not a ServerLevel, but the countdown
                    // still advances.
                    spawnFuseParticles(serverLevel, player, remainingTicks);
                }
            }
        }
    }

    /**
     * 【装备变化】装备变更事件
     * 只在装备变更时检查
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Fires for any slot change, including hands, but only the four armor slots decide the
        // outcome.
        if (!(event.getEntity() instanceof Player player)) return;
        // Client-side events are ignored, as in onLivingHurt.
        if (player.m_9236_().m_5776_()) return;

        boolean hasEnchant = hasSuicideBombingEnchant(player);
        UUID uuid = player.m_20148_();

        if (!hasEnchant) {
            // 没有附魔了，取消自爆
            if (EXPLOSION_TIMER.containsKey(uuid)) {
                EXPLOSION_TIMER.remove(uuid);
                sendMessage(player, "cancelled");
            }

            // 重置数据
            PlayerData data = PLAYER_DATA.get(uuid);
            // Removing the enchantment wipes the warning flag and totals, so getTotalExplosions
            // drops to 0 and the next equip or hurt shows "activated" again.
            if (data != null) {
                data.reset();
            }
        } else {
            // 检查是否首次装备
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            // Equipping the enchantment gives the same one-time warning as the first hurt.
            if (!data.hasWarned) {
                sendMessage(player, "activated");
                data.hasWarned = true;
            }
        }
    }

    /**
     * 【退出清理】玩家退出
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() == null) return;

        UUID uuid = event.getEntity().m_20148_();
        // Both maps are cleared on logout, so neither the stats nor a running fuse survive
        // reconnecting.
        EXPLOSION_TIMER.remove(uuid);
        PLAYER_DATA.remove(uuid);
    }

    // ================== 工具方法 ==================

    /**
     * 外部接口：检查是否有自爆附魔
     */
    public static boolean hasEnchant(Entity entity) {
        // Accepts any living entity, unlike the player-only timer methods that follow.
        return entity instanceof LivingEntity living && hasSuicideBombingEnchant(living);
    }

    /**
     * 外部接口：检查是否正在倒计时
     */
    public static boolean isPrimed(Entity entity) {
        if (entity instanceof Player player) {
            // Non-players are never armed, so they always report false.
            return EXPLOSION_TIMER.containsKey(player.m_20148_());
        }
        return false;
    }

    /**
     * 外部接口：获取剩余时间
     */
    public static int getRemainingTime(Entity entity) {
        if (entity instanceof Player player) {
            // Gives the remaining ticks from the last tick update, or 0 when unarmed; divide by 20
            // for seconds.
            return EXPLOSION_TIMER.getOrDefault(player.m_20148_(), 0);
        }
        return 0;
    }

    /**
     * 外部接口：获取总爆炸次数
     */
    public static int getTotalExplosions(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        // Looks up by the entity's m_20148_ key without a player check, and returns 0 when no
        // record exists, such as after logout or reset.
        return data != null ? data.totalExplosions : 0;
    }

    /**
     * 外部接口：获取总伤害
     */
    public static int getTotalDamage(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDamageDealt : 0;
    }

    /**
     * 外部接口：重置玩家数据
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // Removes rather than resets, so the next hurt creates a fresh record and repeats the
            // warning.
            PLAYER_DATA.remove(entity.m_20148_());
            EXPLOSION_TIMER.remove(entity.m_20148_());
        }
    }

    /**
     * 外部接口：获取玩家自爆状态
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        // There are two early returns: the enchantment is not worn, or it is worn but has no
        // record because neither the hurt nor the equip handler has run yet.
        if (!hasSuicideBombingEnchant(player)) return "§7" + getMessage("status_no_enchant");

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");

        boolean primed = isPrimed(player);
        // Seconds use integer division, so 20 ticks shows 1s and 19 down to 1 show 0s.
        int remaining = getRemainingTime(player);
        String status = primed ?
                getMessage("status_primed") + " " + (remaining / 20) + "s" :
                getMessage("status_active");

        // Builds four newline-separated lines: title, explosion count, total damage, and the
        // status line with the primed or active text filled into %s.
        return String.format("%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_explosions", data.totalExplosions),
                getMessage("status_damage", data.totalDamageDealt),
                getMessage("status_status", status)
        );
    }

    /**
     * 外部接口：手动启动自爆倒计时
     */
    public static void execute(Entity entity) {
        if (entity instanceof Player player) {
            // Arms the same way onLivingHurt does but without the first-time warning or record
            // creation. Does nothing if the enchantment is missing or a countdown is already
            // running.
            if (hasSuicideBombingEnchant(player) && !EXPLOSION_TIMER.containsKey(player.m_20148_())) {
                EXPLOSION_TIMER.put(player.m_20148_(), Config.EXPLOSION_DELAY);
                playFuseSound(player.m_9236_(), player, false);
                sendMessage(player, "primed");
            }
        }
    }
}
