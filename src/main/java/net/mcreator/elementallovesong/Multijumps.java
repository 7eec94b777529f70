/*
 * Gives players extra jumps in mid-air based on the level of an enchantment on their boots, capped
 * at five. Server-side tick and equipment events keep a per-player record in a concurrent map
 * keyed by UUID. The record's allowance is refilled to the boot level on the ground and cleared in
 * water, while gliding or climbing, or when the enchantment is gone. On each new press of the jump
 * key, a client tick queues performMultiJump on the in-process server, which spends one jump and
 * one food point, sets upward speed, adds short effects, pushes nearby mobs and plays particles
 * and sound. Messages come from an in-memory table in three languages, and public methods read or
 * clear the record.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registered for this mod id, so the static methods marked with SubscribeEvent are called without
 * any instance being created.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Multijumps {
    
    // 配置常量
    private static final class Config {
        /**
         * Cap applied to the level read from the boots; it bounds the jumps per airborne stretch
         * and so the jump index used by the height falloff.
         */
        static final int MAX_LEVEL = 5;
        /**
         * Base upward speed of an air jump, before the per-level bonus and the falloff in
         * calculateJumpHeight.
         */
        static final float BASE_JUMP_HEIGHT = 0.46f;
        static final float EXTRA_HEIGHT_PER_LEVEL = 0.032f;
        /**
         * Base particle count; spawnJumpParticles adds two per level, so level 5 gives 18.
         */
        static final int PARTICLE_COUNT = 8;
        /**
         * Effect durations are in ticks, so each jump gives 36 ticks of slow falling and 14 of
         * resistance.
         */
        static final int SLOW_FALLING_DURATION = 36;
        static final int RESISTANCE_DURATION = 14;
        /**
         * Used to widen the jumper's bounding box into the search box for knockback.
         */
        static final float KNOCKBACK_RADIUS = 3.2f;
        static final float KNOCKBACK_HORIZONTAL = 0.39f;
        static final float KNOCKBACK_VERTICAL = 0.095f;
        /**
         * Food points both required and taken per air jump; with fewer, the jump is refused with
         * the no_hunger message.
         */
        static final int HUNGER_COST = 1;
    }
    
    // 静态变量
    private static final RegistryObject<Enchantment> MULTI_JUMP_ENCHANT = ElementallovesongModEnchantments.MULTI_JUMP;
    /**
     * Entries are created on demand by computeIfAbsent in the jump and event handlers, and dropped
     * on logout or by resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Only used for particle placement and colour jitter.
     */
    private static final Random RANDOM = new Random();
    
    // 玩家数据类
    private static class PlayerData {
        /**
         * Set to the level on the ground, lowered by one per air jump, and zeroed in water, while
         * gliding or climbing.
         */
        int remainingJumps = 0;
        /**
         * Survives landings; cleared only by reset, logout or resetPlayerData.
         */
        int totalJumps = 0;
        /**
         * Level the record was last synced to; calculateJumpHeight combines it with remainingJumps
         * to tell which jump in the chain this is.
         */
        int currentLevel = 0;
        /**
         * Stops the activation message from repeating on every landing; cleared when the
         * enchantment is lost in the air or the boots change.
         */
        boolean hasWarned = false;
        
        /**
         * Called when boots without the enchantment are equipped, so totalJumps is lost as well.
         */
        void reset() {
            remainingJumps = 0;
            totalJumps = 0;
            currentLevel = 0;
            hasWarned = false;
        }
    }
    
    // 多语言消息
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§b✦ 多段跳已激活！可额外跳跃 §e%d §b次！");
        zh.put("jump_used", "§b✦ 多段跳！剩余 §e%d §b次");
        zh.put("no_jumps", "§c✦ 多段跳次数已用完！");
        zh.put("no_hunger", "§c✦ 饥饿值不足！无法多段跳！");
        zh.put("status_title", "§8§l═══ §e🦘§8§l 多段跳 §e🦘§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_remaining", "§7剩余额外跳跃: §e%d§7次");
        zh.put("status_total", "§7总跳跃: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备多段跳附魔");
        MESSAGES.put("zh_cn", zh);
        
        // English
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Multi-Jump activated! §e%d §bextra jumps available!");
        en.put("jump_used", "§b✦ Multi-Jump! §e%d §bremaining");
        en.put("no_jumps", "§c✦ No multi-jumps left!");
        en.put("no_hunger", "§c✦ Not enough hunger! Can't multi-jump!");
        en.put("status_title", "§8§l═══ §e🦘§8§l Multi-Jump §e🦘§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_remaining", "§7Remaining Jumps: §e%d");
        en.put("status_total", "§7Total Jumps: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Multi-Jump enchantment equipped");
        MESSAGES.put("en_us", en);
        
        // 古文/文言文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 连跃已启！可跃 §e%d §b次！");
        ancient.put("jump_used", "§b✦ 连跃！剩 §e%d §b次");
        ancient.put("no_jumps", "§c✦ 连跃数已尽！");
        ancient.put("no_hunger", "§c✦ 饥不足！不可连跃！");
        ancient.put("status_title", "§8§l═══ §e🦘§8§l 连跃 §e🦘§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_remaining", "§7余跃: §e%d§7次");
        ancient.put("status_total", "§7总跃: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装连跃咒");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    // 客户端状态
    private static boolean wasJumpKeyPressed = false;
    
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Any code beginning with zh_ancient maps to the classical table, any other zh code
            // such as zh_tw to the simplified one, and everything else to English; a failing
            // lookup also gives English.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            if (!lang.startsWith("zh")) {
                return "en_us";
            }
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }
    
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table, and an unknown key comes back as
        // the key itself; if the arguments do not fit the template, the raw template is returned
        // instead of throwing.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }
    
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Only players receive messages; for any other entity the call does nothing.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /**
     * 获取多段跳等级
     */
    private static int getMultiJumpLevel(LivingEntity entity) {
        if (entity == null) return 0;
        
        ItemStack boots = entity.m_6844_(EquipmentSlot.FEET);
        // An empty boot slot means level 0 without touching the registry.
        if (boots.m_41619_()) return 0;
        
        // If the enchantment is not registered, the whole feature reads as level 0 instead of
        // failing.
        if (MULTI_JUMP_ENCHANT == null || !MULTI_JUMP_ENCHANT.isPresent()) return 0;
        
        Enchantment enchantment = MULTI_JUMP_ENCHANT.get();
        if (enchantment == null) return 0;
        
        // Higher levels are clamped, so boots at level 7 act as level 5.
        return Math.min(EnchantmentHelper.m_44843_(enchantment, boots), Config.MAX_LEVEL);
    }
    
    /**
     * 获取罗马数字等级
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            // Values outside 1 to 5 fall back to plain digits, so 0 shows as "0".
            default -> String.valueOf(level);
        };
    }
    
    /**
     * 计算跳跃高度
     */
    private static float calculateJumpHeight(Player player, PlayerData data) {
        // Position of this jump in the chain: level 3 with 3 left gives 1, with 1 left gives 3.
        // Each later jump loses 6.5 percent, so the third uses 0.87 of 0.46 + 3 × 0.032 = 0.556,
        // about 0.484. If a boot change leaves currentLevel below remainingJumps, the index drops
        // below 1 and the multiplier exceeds 1.
        int jumpIndex = data.currentLevel - data.remainingJumps + 1;
        float heightMultiplier = 1.0f - (jumpIndex - 1) * 0.065f;
        float jumpHeight = Config.BASE_JUMP_HEIGHT + data.currentLevel * Config.EXTRA_HEIGHT_PER_LEVEL;
        // The 0.56 floor only applies from the eighth jump on; within the five-level cap the
        // multiplier stays at 0.74 or above.
        jumpHeight *= Math.max(heightMultiplier, 0.56f);
        
        Vec3 motion = player.m_20184_();
        // While falling, 41 percent of the downward speed is added, so a fall speed of −0.5 adds
        // 0.205 and the jump still turns the fall around.
        if (motion.f_82480_ < 0) {
            jumpHeight += Math.abs(motion.f_82480_) * 0.41;
        }
        
        return jumpHeight;
    }
    
    /**
     * 执行多段跳
     */
    public static void performMultiJump(Player player) {
        // Calls on the client-side copy of the player return here.
        if (player == null || player.m_9236_().m_5776_()) return;
        
        int level = getMultiJumpLevel(player);
        if (level <= 0) return;
        
        // 检查跳跃条件
        if (player.m_20096_()) return;
        if (player.m_20069_()) return;
        if (player.m_21255_()) return;
        if (player.m_6147_()) return;
        
        // 检查饥饿值
        if (player.m_36324_().m_38702_() < Config.HUNGER_COST) {
            sendMessage(player, "no_hunger");
            return;
        }
        
        UUID playerId = player.m_20148_();
        // Normally created earlier by onPlayerTick; a fresh record has zero jumps, so the call
        // ends with no_jumps.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        
        if (data.remainingJumps <= 0) {
            sendMessage(player, "no_jumps");
            return;
        }
        
        // 计算跳跃高度
        float jumpHeight = calculateJumpHeight(player, data);
        
        // 应用跳跃
        Vec3 motion = player.m_20184_();
        // Only vertical speed is replaced; horizontal motion carries through the jump.
        player.m_20334_(motion.f_82479_, jumpHeight, motion.f_82481_);
        player.f_19789_ = 0;
        
        // 扣除饥饿值
        player.m_36324_().m_38705_(player.m_36324_().m_38702_() - Config.HUNGER_COST);
        
        // 更新数据
        data.remainingJumps--;
        data.totalJumps++;
        
        // 给予效果
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, Config.SLOW_FALLING_DURATION, 0, false, true));
        // Both effects are reapplied on each jump with the lowest amplifier.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Config.RESISTANCE_DURATION, 0, false, true));
        
        // 击退效果
        knockbackNearbyEntities(player);
        
        // 粒子效果
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles are sent through the server level; any other level type gets none.
            spawnJumpParticles(serverLevel, player, level);
        }
        
        // 音效
        player.m_5496_(SoundEvents.f_12317_, 0.34f, 0.82f + level * 0.055f);
        
        // 消息提示
        if (data.remainingJumps > 0) {
            sendMessage(player, "jump_used", data.remainingJumps);
        } else {
            sendMessage(player, "no_jumps");
        }
    }
    
    /**
     * 击退附近实体
     */
    private static void knockbackNearbyEntities(Player player) {
        // The search area is a box reaching 3.2 beyond the jumper on every axis, above and below
        // too, not a sphere.
        AABB aabb = player.m_20191_().m_82400_(Config.KNOCKBACK_RADIUS);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, aabb, 
            e -> e != player && !(e instanceof Player) && e.m_6084_());
            
        for (LivingEntity target : targets) {
            // A unit vector from jumper to target, so push strength does not depend on distance;
            // its vertical part is dropped in favour of a fixed 0.095 lift.
            Vec3 direction = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
            // The push is added to the target's current motion rather than replacing it.
            target.m_20256_(target.m_20184_().m_82520_(
                direction.f_82479_ * Config.KNOCKBACK_HORIZONTAL,
                Config.KNOCKBACK_VERTICAL,
                direction.f_82481_ * Config.KNOCKBACK_HORIZONTAL
            ));
            target.f_19864_ = true;
        }
    }
    
    /**
     * 生成粒子效果
     */
    private static void spawnJumpParticles(ServerLevel level, Player player, int enchantLevel) {
        // Level 3 gives 14 particles.
        int count = Config.PARTICLE_COUNT + enchantLevel * 2;
        for (int i = 0; i < count; i++) {
            // Each particle sits at a random angle on a ring 0.3 to 0.83 blocks from the player,
            // 0.085 to 0.26 above its position.
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 0.3 + RANDOM.nextDouble() * 0.53;
            double x = player.m_20185_() + Math.cos(angle) * radius;
            double y = player.m_20186_() + 0.085 + RANDOM.nextDouble() * 0.175;
            double z = player.m_20189_() + Math.sin(angle) * radius;
            
            float red = 0.61f + RANDOM.nextFloat() * 0.395f;
            float green = 0.345f + RANDOM.nextFloat() * 0.355f;
            float blue = 0.025f + RANDOM.nextFloat() * 0.475f;
            
            // One particle per call; the three random values go in the offset slots and 0.68 in
            // the last slot.
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, 
                red, green, blue, 0.68f);
        }
    }
    
    // ==================== 事件监听 ====================
    
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // With no local player nothing happens, and the stored key state is not updated either.
        if (mc.f_91074_ == null) return;
        
        boolean isJumpKeyDown = mc.f_91066_.f_92089_.m_90857_();
        
        // The jump fires only on the press edge, so holding the key does not repeat it every tick.
        // wasJumpKeyPressed keeps the previous tick's key state.
        // The jump acts on the server's copy of the player: the client's own copy is on the client
        // side, where performMultiJump does nothing.
        if (isJumpKeyDown && !wasJumpKeyPressed && mc.f_91074_ != null && mc.m_91092_() != null) {
            // When the client has no MinecraftServer of its own, presses are ignored, so this path
            // needs the server in the same process.
            MinecraftServer server = mc.m_91092_();
            UUID jumperId = mc.f_91074_.m_20148_();
            // The lambda runs on the server thread and finds the player by UUID there; if nobody
            // is found, performMultiJump returns on its null check.
            server.execute(() -> performMultiJump(server.m_6846_().m_11259_(jumperId)));
        }
        
        wasJumpKeyPressed = isJumpKeyDown;
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Server side and end phase only, so this runs once per player per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player == null || event.player.m_9236_().m_5776_()) return;
        
        Player player = event.player;
        UUID playerId = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        int level = getMultiJumpLevel(player);
        
        if (player.m_20096_()) {
            // 落地时重置
            if (data.currentLevel != level || data.remainingJumps < level) {
                data.currentLevel = level;
                data.remainingJumps = level;
                
                if (level > 0 && !data.hasWarned) {
                    sendMessage(player, "activated", level);
                    data.hasWarned = true;
                }
            }
        } else {
            // 空中状态
            if (level <= 0) {
                data.remainingJumps = 0;
                data.currentLevel = 0;
                data.hasWarned = false;
                return;
            }
            
            // 在水中、滑翔或攀爬时清空剩余跳跃次数
            if (player.m_20069_() || player.m_21255_() || player.m_6147_()) {
                data.remainingJumps = 0;
            }
        }
    }
    
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only boot-slot changes of players on the server side matter.
        if (event.getSlot() != EquipmentSlot.FEET) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        
        UUID playerId = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        
        int level = getMultiJumpLevel(player);
        // remainingJumps is untouched here: onPlayerTick tops it up on the next grounded tick, and
        // an allowance larger than the new level is kept until spent or cleared.
        data.currentLevel = level;
        data.hasWarned = false;
        
        if (level > 0) {
            sendMessage(player, "activated", level);
        } else {
            // Boots without the enchantment wipe the whole record, totalJumps included.
            data.reset();
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // A returning player starts from a fresh record.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    // ==================== 公共API ====================
    
    public static boolean hasEnchant(Entity entity) {
        // Non-living entities count as unenchanted.
        return entity instanceof LivingEntity living && getMultiJumpLevel(living) > 0;
    }
    
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getMultiJumpLevel(living) : 0;
    }
    
    public static int getRemainingJumps(Entity entity) {
        if (entity == null) return 0;
        // Reads without creating a record, so an entity the handlers never saw reports 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.remainingJumps : 0;
    }
    
    public static int getTotalJumps(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalJumps : 0;
    }
    
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // The next player tick or jump recreates an empty record.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }
    
    public static String getPlayerStatus(Player player) {
        // A null player gets fixed text that bypasses the language table.
        if (player == null) return "无数据";
        
        int level = getMultiJumpLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }
        
        // Enchanted boots with no record yet are reported the same as no enchantment.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }
        
        int remaining = data.remainingJumps;
        int total = data.totalJumps;
        // Active means at least one air jump is left right now.
        String status = remaining > 0 ? getMessage("status_active") : getMessage("status_inactive");
        
        // Five lines joined by newlines: title, Roman level, remaining, total and status.
        return String.format(
            "%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", getRomanLevel(level)),
            getMessage("status_remaining", remaining),
            getMessage("status_total", total),
            getMessage("status_status", status)
        );
    }
    
    /**
     * Accepts any Entity; anything but a player is ignored.
     */
    public static void execute(Entity entity) {
        if (entity instanceof Player player) {
            performMultiJump(player);
        }
    }
}
