/*
 * Runs a server-side arrow deflection field around players who wear or hold an item carrying the
 * DEFLECT_THE_ARROW enchantment. On every even level time, at the end of the tick, onLevelTick
 * calls checkAndDeflectArrows. That method scans each enchanted player's bounding box, grown by
 * three blocks, for arrows that pass the filter and are owned by someone else, and redirects at
 * most one arrow per player through deflectArrow, which also spawns particles, plays a sound and
 * notifies the player. deflectCooldowns, keyed by arrow UUID, stops the same arrow from being
 * turned again within ten ticks and is pruned on every scan. HAS_DEFLECT caches each player's last
 * known enchantment state, so equipment changes can announce when the field is gained or lost; all
 * text comes from a three-language table.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.mixins.AbstractArrowAccessor;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 【偏矢力场程序】
 * 
 * 功能说明：
 * 1. 玩家装备"偏转箭矢"附魔或带有该附魔ID的物品时，激活偏矢力场
 * 2. 力场范围内的箭矢将被100%偏转
 * 3. 偏转后箭矢速度提升，避免立即落地
 * 4. 箭矢向侧上方偏转，不会落在玩家头上
 * 5. 支持多语言提示（中文/英文/古文）
 * 6. 优化性能：减少计算频率，优化箭矢检测逻辑
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DeflectTheArrowProcedure {
    
    // ==================== 配置区域 ====================
    private static final class Config {
        // 力场半径（格）
        static final float DEFLECT_RADIUS = 3.0f;
        
        // 检测间隔（每2tick检查一次以降低开销）
        static final int TICK_INTERVAL = 2;
        // 箭矢偏转冷却（防止同一箭矢被重复偏转）
        static final int DEFLECT_COOLDOWN = 10;
        
        // 粒子效果数量
        static final int PARTICLE_COUNT = 25;
        
        // 箭矢偏转速度倍率（提升后避免空中掉落）
        static final float DEFLECT_SPEED_MULTIPLIER = 1.3f;
    }
    // ==================== 配置区域结束 ====================
    
    // 注册的附魔引用
    private static final RegistryObject<Enchantment> DEFLECT_ENCHANT = ElementallovesongModEnchantments.DEFLECT_THE_ARROW;
    
    // 检查槽位集合（优化：提前构建）
    private static final EnumSet<EquipmentSlot> CHECK_SLOTS = EnumSet.of(
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET,
        EquipmentSlot.MAINHAND,
        EquipmentSlot.OFFHAND
    );
    
    // 玩家附魔状态缓存（UUID -> 是否拥有附魔）
    private static final Map<UUID, Boolean> HAS_DEFLECT = new ConcurrentHashMap<>();
    
    // 箭矢偏转冷却记录（UUID -> 偏转时间）
    private static final Map<UUID, Long> deflectCooldowns = new ConcurrentHashMap<>();
    
    // 随机数生成器
    private static final Random RANDOM = new Random();
    
    // ==================== 多语言消息系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 中文 (zh_cn)
        Map<String, String> zh = new HashMap<>();
        // Every locale map uses the same keys; the § sequences are Minecraft text formatting
        // codes, and the %.1f and %s placeholders are filled in by getMessage through
        // String.format.
        zh.put("activated", "§b✦ 偏矢力场已激活！箭矢将被100%偏转！");
        zh.put("deflected", "§a✦ 箭矢被力场偏转！");
        zh.put("removed", "§c✦ 偏矢力场已失效");
        zh.put("status_title", "§8§l═══ §b🌀§8§l 偏矢力场 §b🌀§8§l ═══");
        zh.put("status_radius", "§7力场半径: §e%.1f§7格");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备偏矢附魔");
        MESSAGES.put("zh_cn", zh);
        
        // 英文 (en_us)
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Arrow Deflect Forcefield activated! Arrows will be 100% deflected!");
        en.put("deflected", "§a✦ Arrow deflected by forcefield!");
        en.put("removed", "§c✦ Arrow Deflect Forcefield removed");
        en.put("status_title", "§8§l═══ §b🌀§8§l Arrow Deflect Forcefield §b🌀§8§l ═══");
        en.put("status_radius", "§7Forcefield Radius: §e%.1f");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Arrow Deflect enchantment equipped");
        MESSAGES.put("en_us", en);
        
        // 古风中文 (zh_ancient)
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 偏矢力场已启！箭矢将全偏！");
        ancient.put("deflected", "§a✦ 箭矢被力场偏！");
        ancient.put("removed", "§c✦ 偏矢力场已失");
        ancient.put("status_title", "§8§l═══ §b🌀§8§l 偏矢力场 §b🌀§8§l ═══");
        ancient.put("status_radius", "§7力场径: §e%.1f§7格");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装备偏矢咒");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    /**
     * 获取当前语言（从游戏获取）
     */
    private static String getLanguage() {
        try {
            // Asks Language for the "language.code" entry, with en_us as the fallback; if anything
            // throws, the catch falls through to en_us.
            String lang = net.minecraft.locale.Language.m_128107_()
                .m_118919_("language.code", "en_us");
            // The zh_ancient test has to come before the broader zh prefix test, because a
            // zh_ancient code would otherwise be sent to the zh_cn table.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
        } catch (Exception e) {
            // 忽略异常
        }
        return "en_us";
    }
    
    /**
     * 获取多语言消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English map, and an unknown key falls back to the
        // key itself, so a missing entry shows the raw key instead of failing.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            // Templates without placeholders pass through unchanged; when a template's specifiers
            // do not match the arguments (for example %.1f given a String), IllegalFormatException
            // is caught and the unformatted template is returned.
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
    
    /**
     * 发送消息给实体（玩家）
     * @param entity 实体对象
     * @param key 消息键名
     * @param args 消息参数
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Only Player instances receive the text; any other entity passed in is ignored
            // without error.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /**
     * 发送系统消息给玩家
     * @param player 玩家对象
     * @param key 消息键名
     * @param args 消息参数
     */
    private static void sendSystemMessage(Player player, String key, Object... args) {
        if (player != null && !player.m_9236_().m_5776_()) { // 仅服务端发送
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }
    
    /**
     * 检查实体是否拥有偏转箭矢附魔
     */
    private static boolean hasDeflectEnchant(LivingEntity entity) {
        // Returns false while the registry entry is missing or not yet present, so a call made
        // before the enchantment is registered just reports that the player has no enchantment.
        if (entity == null || DEFLECT_ENCHANT == null || !DEFLECT_ENCHANT.isPresent()) {
            return false;
        }
        
        Enchantment enchantment = DEFLECT_ENCHANT.get();
        if (enchantment == null) return false;
        
        // 优化：使用预定义的槽位集合
        for (EquipmentSlot slot : CHECK_SLOTS) {
            // Walks the six slots in CHECK_SLOTS and returns on the first stack whose enchantment
            // level is above zero, so one armour piece or either hand is enough to enable the
            // field.
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > 0) return true;
            }
        }
        
        return false;
    }
    
    /**
     * 偏转箭矢 - 核心功能
     * 1. 箭矢100%偏转（方向改变）
     * 2. 速度提升（避免空中掉落）
     * 3. 确保不落在玩家头上
     */
    private static void deflectArrow(AbstractArrow arrow, LivingEntity deflector, ServerLevel serverLevel) {
        // 获取箭矢当前运动信息
        Vec3 motion = arrow.m_20184_();
        // speed is the length of the current velocity; if it is below 0.01 it is treated as 1.0,
        // so the redirected velocity ends up with length 1.3 instead of staying near zero.
        double speed = motion.m_82553_();
        if (speed < 0.01) speed = 1.0; // 防止零速度
        
        // 计算箭矢到偏转者的方向
        Vec3 toDeflector = deflector.m_20182_().m_82546_(arrow.m_20182_()).m_82541_();
        
        // 计算偏转方向
        // 生成一个垂直于指向偏转者方向的向量
        Vec3 perp = toDeflector.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        // perp is the cross product of the direction toward the deflector with the up axis; when
        // that direction is straight up or down the product collapses and perp is near zero, so
        // the x axis is used instead.
        if (perp.m_82556_() < 0.1) {
            // 如果该方向接近竖直，使用不同的参考向量
            perp = toDeflector.m_82537_(new Vec3(1, 0, 0)).m_82541_();
        }
        
        // 随机偏转角度，使每次偏转略有不同
        double randomSide = (RANDOM.nextDouble() * 2 - 1); // -1 到 1
        
        // 新方向 = 原方向的反方向 + 侧向偏移（确保不会落在玩家头上）
        // 增加侧向偏移，让箭矢偏向一边
        Vec3 newDirection = toDeflector.m_82490_(-0.5) // 反方向分量减小
            .m_82549_(perp.m_82490_(randomSide * 0.6)) // 增加侧向偏移
            .m_82549_(new Vec3(0, 0.2, 0)) // 轻微向上，避免落地
            .m_82541_();
        
        // 设置新速度（速度提升，避免空中掉落）
        double newSpeed = speed * Config.DEFLECT_SPEED_MULTIPLIER;
        // newDirection is normalised, so the weights -0.5, ±0.6 and 0.2 only set the direction and
        // newSpeed alone sets the magnitude. Example: toDeflector (1,0,0) gives perp (0,0,1); with
        // randomSide 0.5 the sum is (-0.5,0.2,0.3), which normalises to about (-0.81,0.32,0.49);
        // an incoming speed of 2.0 becomes 2.6, giving a velocity of roughly (-2.11,0.84,1.27)
        // that points away from the deflector, to one side and upward.
        arrow.m_20256_(newDirection.m_82490_(newSpeed));
        
        // 更新箭矢朝向
        double yaw = Math.toDegrees(Math.atan2(-newDirection.f_82479_, newDirection.f_82481_));
        // Yaw is atan2(-x, z) and pitch is asin(-y / length), both in degrees; because the length
        // is 1 after normalising, the asin argument stays within range. For (-0.81,0.32,0.49) this
        // gives about 58.8° yaw and -18.7° pitch.
        double pitch = Math.toDegrees(Math.asin(-newDirection.f_82480_ / newDirection.m_82553_()));
        arrow.m_146922_((float)yaw);
        arrow.m_146926_((float)pitch);
        
        // 记录偏转时间，防止重复偏转
        deflectCooldowns.put(arrow.m_20148_(), serverLevel.m_46467_());
        
        // 生成偏转粒子效果
        spawnDeflectParticles(serverLevel, arrow, deflector);
        
        // 播放偏转音效
        serverLevel.m_6263_(null, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), 
            SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0f, 1.0f + RANDOM.nextFloat() * 0.2f);
        
        // 通知偏转者
        if (deflector instanceof Player player) {
            // The deflector gets one "deflected" message for every arrow turned, which is at most
            // one per scan because the caller stops after the first deflection.
            sendMessage(player, "deflected");
        }
    }
    
    /**
     * 生成偏转粒子效果
     * 更丰富的视觉冲击
     */
    private static void spawnDeflectParticles(ServerLevel serverLevel, AbstractArrow arrow, LivingEntity deflector) {
        // Each particle is sent on its own, with count 1 and zero spread and speed, so its
        // placement comes only from the random offsets computed here.
        Vec3 pos = arrow.m_20182_();
        
        // 箭矢周围的能量环
        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // The ring around the arrow uses a radius of 0.3 to 1.8 blocks and a height of 0.2 to
            // 0.7 above the arrow's position.
            double radius = 0.3 + RANDOM.nextDouble() * 1.5;
            double x = pos.f_82479_ + Math.cos(angle) * radius;
            double z = pos.f_82481_ + Math.sin(angle) * radius;
            double y = pos.f_82480_ + 0.2 + RANDOM.nextDouble() * 0.5;
            
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                x, y, z, 1, 0, 0, 0, 0);
        }
        
        // 偏转者周围的力场波动
        Vec3 defPos = deflector.m_20182_();
        float radius = Config.DEFLECT_RADIUS;
        for (int i = 0; i < 15; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // r is 0.8 to 1.2 times DEFLECT_RADIUS, that is 2.4 to 3.6 blocks, so these 15
            // particles trace the edge of the field around the deflector.
            double r = radius * (0.8 + RANDOM.nextDouble() * 0.4);
            double x = defPos.f_82479_ + Math.cos(angle) * r;
            double z = defPos.f_82481_ + Math.sin(angle) * r;
            double y = defPos.f_82480_ + 0.5 + RANDOM.nextDouble() * 1.5;
            
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                x, y, z, 1, 0, 0, 0, 0);
        }
        
        // 方向指示粒子 - 从箭矢飞向新方向
        Vec3 motion = arrow.m_20184_();
        // motion is read after deflectArrow has set the new velocity, so the ten trail points
        // follow the new course over 30% of one velocity step; with x velocity -2.11, the point at
        // t = 0.9 sits about 0.57 blocks along -x.
        for (int i = 0; i < 10; i++) {
            double t = i / 10.0;
            double x = pos.f_82479_ + motion.f_82479_ * t * 0.3;
            double y = pos.f_82480_ + motion.f_82480_ * t * 0.3 + 0.1;
            double z = pos.f_82481_ + motion.f_82481_ * t * 0.3;
            
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                x, y, z, 1, 0, 0, 0, 0);
        }
        
        // 偏转点的爆发效果
        serverLevel.m_8767_(ParticleTypes.f_123747_,
            pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 1, 0, 0, 0, 0);
    }
    
    /**
     * 检查并偏转力场内的箭矢
     * 核心功能实现
     */
    private static void checkAndDeflectArrows(ServerLevel serverLevel) {
        long currentTick = serverLevel.m_46467_();
        
        // 清理过期的冷却数据
        deflectCooldowns.entrySet().removeIf(entry -> {
            // An entry is dropped when the UUID lookup in this level returns null, when the entity
            // fails the m_6084_ check, or when more than 100 ticks have passed; the cooldown
            // itself is only 10 ticks, so the 100-tick limit simply bounds how long entries stay
            // in the map.
            Entity e = serverLevel.m_8791_(entry.getKey());
            return e == null || !e.m_6084_() || (currentTick - entry.getValue()) > 100;
        });
        
        // 优化：提前获取玩家列表，避免重复调用
        List<? extends Player> players = serverLevel.m_6907_();
        // With no players in the level, the scan ends after pruning the cooldowns.
        if (players.isEmpty()) return;
        
        for (Player player : players) {
            // 检查是否拥有偏转箭矢附魔
            if (!hasDeflectEnchant(player)) continue;
            
            // 优化：创建扩展AABB，使力场检测更高效
            AABB box = player.m_20191_().m_82400_(Config.DEFLECT_RADIUS);
            
            // 查找力场范围内的箭矢（优化过滤条件）
            List<AbstractArrow> arrows = serverLevel.m_6443_(AbstractArrow.class, box, 
                e -> e.m_6084_() && e.m_19749_() != null && !player.equals(e.m_19749_()) // 排除玩家自己射的箭
                    && !((AbstractArrowAccessor) e).elementallovesong$isInGround());
            
            // Arrows with no owner, arrows shot by this player and arrows stuck in a block are
            // filtered out above, so a player never turns back their own shots.
            if (arrows.isEmpty()) continue;
            
            // 偏转第一个不在冷却中的箭矢
            for (AbstractArrow arrow : arrows) {
                // Arrows are tried in the order the level returns them; an arrow still within its
                // 10-tick cooldown is skipped so the next candidate can be turned. For example, an
                // arrow deflected at tick 200 becomes eligible again from tick 210.
                UUID arrowId = arrow.m_20148_();
                Long lastDeflect = deflectCooldowns.get(arrowId);
                
                // 冷却时间内跳过
                if (lastDeflect != null && (currentTick - lastDeflect) < Config.DEFLECT_COOLDOWN) {
                    continue;
                }
                
                // 偏转箭矢
                deflectArrow(arrow, player, serverLevel);
                
                // 为每个玩家每次检测最多偏转一个箭矢（避免性能问题）
                break;
            }
        }
    }
    
    // ==================== 事件监听 ====================
    
    /**
     * 世界tick事件 - 检测并偏转力场内的箭矢
     * 性能优化：每TICK_INTERVAL tick检查一次
     */
    @SubscribeEvent
    public static void onLevelTick(net.minecraftforge.event.TickEvent.LevelTickEvent event) {
        // Work is done only in the END phase and only on a ServerLevel; client levels pass through
        // without any effect.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        
        // 降低检测频率以优化性能
        if (serverLevel.m_46467_() % Config.TICK_INTERVAL != 0) return;
        
        try {
            // Any exception from the scan is swallowed so it does not spread into the level tick;
            // the next even tick simply runs the scan again.
            checkAndDeflectArrows(serverLevel);
        } catch (Exception e) {
            // 静默失败，不影响游戏运行
        }
    }
    
    /**
     * 玩家装备变更事件
     * 检测附魔添加/移除状态变化
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        // 仅在服务端处理
        if (player.m_9236_().m_5776_()) return;
        
        boolean hasEnchant = hasDeflectEnchant(player);
        UUID uuid = player.m_20148_();
        Boolean oldState = HAS_DEFLECT.get(uuid);
        
        // With no cached state, the first event always stores the current state. Activation is
        // announced whenever the enchantment is present after a change, but "removed" needs a
        // cached true, so a first event without the enchantment stays silent.
        if (oldState == null || hasEnchant != oldState) {
            HAS_DEFLECT.put(uuid, hasEnchant);
            
            // 状态变化提示
            if (hasEnchant) {
                sendSystemMessage(player, "activated");
            } else if (oldState != null && oldState) {
                sendSystemMessage(player, "removed");
            }
        }
    }
    
    /**
     * 玩家登出事件 - 清理数据
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Clearing the cache means the player's next equipment event counts as a first event,
            // so activation is announced again after they rejoin.
            HAS_DEFLECT.remove(event.getEntity().m_20148_());
        }
    }
    
    // ==================== 公共API ====================
    
    /**
     * 获取玩家是否激活了偏矢力场（供外部调用）
     * @param entity 实体
     * @return 是否激活
     */
    public static boolean hasEnchant(Entity entity) {
        if (entity instanceof LivingEntity living) {
            // Checks the equipment directly instead of reading HAS_DEFLECT, so the answer is
            // current even before any equipment event has cached a state.
            return hasDeflectEnchant(living);
        }
        return false;
    }
    
    /**
     * 获取偏矢力场半径
     */
    public static float getDeflectRadius() {
        return Config.DEFLECT_RADIUS;
    }
    
    /**
     * 清理指定实体的缓存附魔状态
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // Has the same effect as logout: the next equipment event for this entity counts as a
            // first event again.
            HAS_DEFLECT.remove(entity.m_20148_());
        }
    }
    
    /**
     * 获取玩家力场状态描述（供外部调用）
     */
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed string that does not depend on the selected language.
        if (player == null) return "无数据";
        if (!hasDeflectEnchant(player)) {
            return "§7" + getMessage("status_no_enchant");
        }
        // The status is always the active text here, because the no-enchantment case has already
        // returned; status_radius formats DEFLECT_RADIUS as 3.0.
        String status = getMessage("status_active");
        return String.format("%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_radius", Config.DEFLECT_RADIUS),
            getMessage("status_status", status));
    }
    
    public static void execute(Entity entity) {
    }
}
