/*
 * Moves the attacker of a hurt living entity to a spot near the victim when the attacker holds an
 * item carrying the ENDER_ARROW enchantment in either hand and is not inside a three-second
 * cooldown. The spot is searched vertically from the victim's position. The move then shows
 * particles and sounds at both ends and is counted per UUID, and the attacker gets localized chat
 * and action-bar text. Shared state lives in static maps keyed by entity UUID: COOLDOWN holds the
 * time of the last started attempt and TELEPORT_COUNT holds totals, and getPlayerStatus reads
 * both. Text comes from an in-memory table chosen by getLanguage, with English as the fallback.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registered on the Forge event bus for this mod id, so the static onEntityAttacked handler is
 * called without any instance of the class being made.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class EnderProcedure {

    // 注册表对象
    private static final RegistryObject<Enchantment> ENDER_ENCHANT_REG = ElementallovesongModEnchantments.ENDER_ARROW;

    // 多语言消息映射表
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    // 初始化多语言消息
    static {
        // 中文消息
        Map<String, String> zh = new HashMap<>();
        // Each language map holds the same six keys, and the %s and %d slots are filled by
        // String.format in getMessage, so a template's placeholders must fit the argument types
        // callers pass (cooldown gets a long, triggered gets a String).
        zh.put("triggered",     "§d✦ 末影传送！ §e%s §d被传送！");
        zh.put("self_triggered","§d✦ 你发动了末影箭传送！");
        zh.put("cooldown",      "§7✦ 末影传送冷却中: §e%d§7秒");
        zh.put("status",        "§7✦ 末影箭: %s §7| 弓: §e%s §7| 等级: §e%s");
        zh.put("no_bow",        "§c✦ 请手持弓或弩！");
        zh.put("blocked",       "§c✦ 目标位置被阻挡！");
        // The map keys zh_cn, en_us and zh_ancient are exactly the three values getLanguage can
        // return.
        MESSAGES.put("zh_cn", zh);

        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("triggered",     "§d✦ Ender Teleport! §e%s §dwas teleported!");
        en.put("self_triggered","§d✦ You activated the ender arrow teleport!");
        en.put("cooldown",      "§7✦ Ender teleport cooldown: §e%d§7 seconds");
        en.put("status",        "§7✦ Ender Arrow: %s §7| Bow: §e%s §7| Level: §e%s");
        en.put("no_bow",        "§c✦ Please hold a bow or crossbow!");
        en.put("blocked",       "§c✦ Target location is blocked!");
        MESSAGES.put("en_us", en);

        // 文言消息
        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered",     "§d✦ 末影传送！ §e%s §d被传送！");
        ancient.put("self_triggered","§d✦ 汝发末影箭传送！");
        ancient.put("cooldown",      "§7✦ 末影传送冷却: §e%d§c息");
        ancient.put("status",        "§7✦ 末影箭: %s §7| 弓: §e%s §7| 级: §e%s");
        ancient.put("no_bow",        "§c✦ 请持弓或弩！");
        ancient.put("blocked",       "§c✦ 目标位置被阻！");
        MESSAGES.put("zh_ancient", ancient);
    }

    // 配置参数
    private static final int PARTICLE_COUNT = 30;
    private static final double PARTICLE_SPREAD = 1.0;
    private static final double PARTICLE_SPEED = 0.15;
    /**
     * Compared against differences of System.currentTimeMillis, so this is wall-clock
     * milliseconds, not game ticks; getPlayerStatus shows it as 3.0 seconds.
     */
    private static final long COOLDOWN_MS = 3000; // 3秒冷却
    /**
     * Squared in isSafeTeleportLocation and compared with a squared distance, which avoids a
     * square root.
     */
    private static final int MAX_TELEPORT_RANGE = 64; // 最大传送距离
    private static final boolean REQUIRE_LINE_OF_SIGHT = true; // 是否需要视线

    // 冷却缓存
    private static final Map<UUID, Long> COOLDOWN = new ConcurrentHashMap<>();
    /**
     * Both maps are only added to or overwritten in this class, so each keeps one entry per UUID
     * that has reached it.
     */
    private static final Map<UUID, Integer> TELEPORT_COUNT = new ConcurrentHashMap<>(); // 传送次数统计
    private static final Random RANDOM = new Random();

    // 获取当前语言
    private static String getLanguage() {
        try {
            // A missing key falls back to en_us, and any exception also yields en_us. Example:
            // zh_tw starts with zh and maps to zh_cn, while fr_fr maps to en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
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
        // An unknown language uses the English map, and an unknown message key becomes its own
        // template, so the key text itself is shown.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Both message helpers ignore entities that are not players, so callers may pass any
            // entity; only the chat form gets the bracketed prefix.
            player.m_213846_(Component.m_237113_("§8[§d✦§8] " + getMessage(key, args)));
        }
    }

    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 检查附魔
    private static boolean hasEnderEnchantment(ItemStack stack) {
        // Returns false instead of failing when the stack is empty or the registry entry is absent
        // or not present. Otherwise it is true only when the looked-up value is above zero.
        if (stack.m_41619_()) return false;
        if (ENDER_ENCHANT_REG == null || !ENDER_ENCHANT_REG.isPresent()) return false;
        Enchantment enchantment = ENDER_ENCHANT_REG.get();
        if (enchantment == null) return false;
        return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
    }

    // 检查冷却（未在冷却中时开始新的冷却）
    private static boolean isOnCooldown(Entity entity) {
        UUID uuid = entity.m_20148_();
        long currentTime = System.currentTimeMillis();
        Long lastTime = COOLDOWN.get(uuid);
        // Checking also starts a new cooldown. With a stamp at 10000 ms, a call at 12500 sees 2500
        // < 3000 and returns true with the stamp unchanged. A call at 13000 stores 13000 and
        // returns false.
        if (lastTime != null && currentTime - lastTime < COOLDOWN_MS) {
            return true;
        }
        COOLDOWN.put(uuid, currentTime);
        return false;
    }

    // 检查传送位置是否安全
    private static boolean isSafeTeleportLocation(ServerLevel level, double x, double y, double z, Entity entity) {
        // The position is rejected when either its block or the one above fails the state test,
        // when its block is one of the two excluded types, or when it lies beyond the range from
        // the entity.
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockPos abovePos = pos.m_7494_();

        // 检查是否有碰撞
        if (level.m_8055_(pos).m_280296_()) return false;
        if (level.m_8055_(abovePos).m_280296_()) return false;

        // 检查是否为水或岩浆
        if (level.m_8055_(pos).m_60734_() == Blocks.f_49990_ || level.m_8055_(pos).m_60734_() == Blocks.f_49991_) return false;

        // 检查距离
        double distanceSqr = entity.m_20275_(x, y, z);
        // The right side is int arithmetic: 64*64 = 4096, so a point 65 blocks away (4225) is
        // rejected.
        if (distanceSqr > MAX_TELEPORT_RANGE * MAX_TELEPORT_RANGE) return false;

        return true;
    }

    // 找到安全的传送位置
    private static Vec3 findSafeTeleportPosition(ServerLevel level, double x, double y, double z, Entity entity) {
        // 向上搜索安全位置
        double checkY = y;
        BlockPos pos = BlockPos.m_274561_(x, checkY, z);

        // Tries the given height and the nine above it (y to y+9), then y-1 down to y-10, and
        // returns the first point that passes; x and z never change. If all twenty fail, the
        // entity's own coordinates are returned.
        for (int i = 0; i < 10; i++) {
            if (isSafeTeleportLocation(level, x, checkY, z, entity)) {
                return new Vec3(x, checkY, z);
            }
            checkY += 1;
            pos = BlockPos.m_274561_(x, checkY, z);
        }

        // 向下搜索安全位置
        checkY = y;
        for (int i = 0; i < 10; i++) {
            checkY -= 1;
            if (isSafeTeleportLocation(level, x, checkY, z, entity)) {
                return new Vec3(x, checkY, z);
            }
        }

        // 默认位置
        return new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    // 生成末影特效
    private static void spawnEnderEffects(ServerLevel level, Entity entity, Vec3 targetPos) {
        // 起点特效
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // Each particle sits on a ring at a random angle with radius 0.5 to 1.5 (0.5 plus up
            // to PARTICLE_SPREAD) and is raised 0.5 to 1.5 above the entity's height.
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 0.5 + RANDOM.nextDouble() * PARTICLE_SPREAD;
            level.m_8767_(ParticleTypes.f_123760_,
                    entity.m_20185_() + Math.cos(angle) * radius,
                    entity.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.0,
                    entity.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0.05
            );
        }

        // 终点特效
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // The same ring is built around the target, so each end gets PARTICLE_COUNT (30)
            // particles.
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 0.5 + RANDOM.nextDouble() * PARTICLE_SPREAD;
            level.m_8767_(ParticleTypes.f_123760_,
                    targetPos.f_82479_ + Math.cos(angle) * radius,
                    targetPos.f_82480_ + 0.5 + RANDOM.nextDouble() * 1.0,
                    targetPos.f_82481_ + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0.05
            );
        }

        // 连接线特效
        for (int i = 0; i < 20; i++) {
            // t picks a random point on the straight segment between the two positions; t = 0.25
            // is a quarter of the way. Each particle is then jittered by up to ±0.15 on each axis.
            double t = RANDOM.nextDouble();
            double px = entity.m_20185_() + (targetPos.f_82479_ - entity.m_20185_()) * t;
            double py = entity.m_20186_() + (targetPos.f_82480_ - entity.m_20186_()) * t + 0.5;
            double pz = entity.m_20189_() + (targetPos.f_82481_ - entity.m_20189_()) * t;

            level.m_8767_(ParticleTypes.f_123799_,
                    px + (RANDOM.nextDouble() - 0.5) * 0.3,
                    py + (RANDOM.nextDouble() - 0.5) * 0.3,
                    pz + (RANDOM.nextDouble() - 0.5) * 0.3,
                    1, 0, 0, 0, 0.02
            );
        }

        // 播放音效
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11852_, SoundSource.PLAYERS,
                1.0F, 0.8F + RANDOM.nextFloat() * 0.4F);

        // 终点音效
        level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS,
                1.0F, 0.8F + RANDOM.nextFloat() * 0.4F);
    }

    // 核心事件处理
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityAttacked(LivingHurtEvent event) {
        // Returns early for a null or already cancelled event, so a listener that cancels the hurt
        // first also stops the teleport.
        if (event == null || event.getEntity() == null) return;
        if (event.isCanceled()) return;

        LivingEntity hitEntity = event.getEntity();
        LevelAccessor world = hitEntity.m_9236_();
        DamageSource source = event.getSource();

        // 仅在服务端生效
        if (world.m_5776_()) return;

        // 检查是否已死亡
        if (hitEntity.m_21224_()) return;

        // 检查攻击者
        Entity attacker = source.m_7639_();
        // The casts to LivingEntity below rely on this check.
        if (!(attacker instanceof LivingEntity)) return;

        LivingEntity livingAttacker = (LivingEntity) attacker;

        // 检查主副手是否有末影箭附魔
        ItemStack mainHand = livingAttacker.m_21205_();
        ItemStack offHand = livingAttacker.m_21206_();

        boolean hasMain = hasEnderEnchantment(mainHand);
        boolean hasOff = hasEnderEnchantment(offHand);

        // Either hand is enough; the enchanted item does not have to be in the main hand.
        if (!hasMain && !hasOff) return;

        // 检查冷却
        if (isOnCooldown(livingAttacker)) {
            if (livingAttacker instanceof Player) {
                // The remaining seconds are truncated by integer division, so 2999 ms left shows
                // 2, and a negative result is clamped to 0. The stamp exists here because
                // isOnCooldown returns true only after finding one.
                long remaining = (COOLDOWN.get(attacker.m_20148_()) + COOLDOWN_MS - System.currentTimeMillis()) / 1000;
                if (remaining < 0) remaining = 0;
                sendActionBar(livingAttacker, "cooldown", remaining);
            }
            return;
        }

        // The cooldown has already been started at this point, so a teleport refused below still
        // uses it up.
        if (world instanceof ServerLevel serverLevel) {
            // 计算传送目标位置
            double targetX = hitEntity.m_20185_();
            double targetY = hitEntity.m_20186_();
            double targetZ = hitEntity.m_20189_();

            // 检查并找到安全的传送位置
            Vec3 safePos = findSafeTeleportPosition(serverLevel, targetX, targetY, targetZ, attacker);

            // 检查与攻击者的距离
            if (safePos.m_82557_(attacker.m_20182_()) < 1.0) {
                // 太近了，不传送
                if (attacker instanceof Player) {
                    // Sent when the chosen spot falls within the 1.0 threshold of the attacker's
                    // position, which ends the attempt without moving anyone.
                    sendMessage(livingAttacker, "blocked");
                }
                return;
            }

            // 执行传送
            if (attacker instanceof ServerPlayer) {
                ((ServerPlayer) attacker).f_8906_.m_9774_(
                        safePos.f_82479_, safePos.f_82480_, safePos.f_82481_,
                        attacker.m_146908_(), attacker.m_146909_()
                );
            } else {
                // ServerPlayers are moved through their f_8906_ field with their current two
                // rotation values passed along; any other living attacker takes the plain
                // three-coordinate call.
                attacker.m_6021_(safePos.f_82479_, safePos.f_82480_, safePos.f_82481_);
            }

            // 生成特效
            spawnEnderEffects(serverLevel, attacker, safePos);

            // 更新统计
            UUID attackerId = attacker.m_20148_();
            // Only completed teleports are counted; cooldown hits and refused spots add nothing.
            TELEPORT_COUNT.put(attackerId, TELEPORT_COUNT.getOrDefault(attackerId, 0) + 1);

            // 发送消息
            if (attacker instanceof Player) {
                // The victim's display text fills the %s slot, and the same text goes to both chat
                // and the action bar.
                sendMessage(livingAttacker, "triggered", hitEntity.m_5446_().getString());
                sendActionBar(livingAttacker, "triggered", hitEntity.m_5446_().getString());
            }

            if (hitEntity instanceof Player) {
                sendMessage(hitEntity, "self_triggered");
            }
        }
    }

    // 空实现，逻辑由事件处理完成
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
    }

    // 获取末影箭状态
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed placeholder string instead of an exception.
        if (player == null) return "无数据";

        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        boolean hasMain = hasEnderEnchantment(mainHand);
        boolean hasOff = hasEnderEnchantment(offHand);

        if (!hasMain && !hasOff) {
            return "§7未装备末影箭弓弩";
        }

        UUID id = player.m_20148_();
        int count = TELEPORT_COUNT.getOrDefault(id, 0);
        // 仅查询冷却状态，不开始新的冷却
        Long lastTime = COOLDOWN.get(id);
        // Uses the same 3000 ms test as isOnCooldown: a stamp 2000 ms old reports the cooldown
        // state, and one 3000 ms old reports ready.
        boolean onCooldown = lastTime != null && System.currentTimeMillis() - lastTime < COOLDOWN_MS;
        // The main hand is reported when both hands carry the enchantment.
        String bowStatus = hasMain ? "§b主手" : (hasOff ? "§b副手" : "§c无");

        // The text block fills five slots in order. COOLDOWN_MS / 1000.0 is a double, so %.1f
        // prints 3.0, and MAX_TELEPORT_RANGE and count fill the two %d slots.
        return String.format("""
            §8§l═══ §d✦§8§l 末影箭 §d✦§8§l ═══
            §7附魔: §d末影箭
            §7持有: %s
            §7冷却时间: §e%.1f§7秒
            §7传送范围: §e%d§7格
            §7状态: %s
            §7传送次数: §e%d""",
                bowStatus,
                (COOLDOWN_MS / 1000.0),
                MAX_TELEPORT_RANGE,
                onCooldown ? "§c冷却中" : "§a就绪",
                count);
    }
}
