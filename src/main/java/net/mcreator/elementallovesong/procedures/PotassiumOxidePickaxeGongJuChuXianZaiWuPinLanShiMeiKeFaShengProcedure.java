/*
 * Turns a potassium pickaxe held without Antioxidant into a potassium oxide pickaxe after a
 * 4800-tick wait, and sets off an explosion when such a pickaxe without Waterproof is held in
 * water or rain. execute handles the main hand and then the off hand, each through its own queue
 * map plus a shared token map, so each hand has at most one task that counts. It then checks the
 * explosion against a per-entity cooldown. All state is in static maps keyed by entity UUID, which
 * are shared by every entity that calls in.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class PotassiumOxidePickaxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

    // 延迟时间（tick单位，240秒 = 4800 tick）
    private static final int CONVERSION_DELAY_TICKS = 4800;

    // 耐久百分比（82%）
    private static final float DURABILITY_RATIO = 0.82f;

    // 爆炸强度
    private static final float EXPLOSION_POWER = 8.0f;

    // 爆炸冷却时间（tick），1秒 = 20 tick
    private static final int EXPLOSION_COOLDOWN_TICKS = 10;

    // 记录所有玩家的转化状态（防止重复触发）
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    /**
     * Holds pending off-hand tasks. In this class only the queued task clears these entries, so
     * one stays until that task runs 4800 ticks later.
     */
    private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // The latest task queued for each entity and hand; an older task does nothing when it runs.
    private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

    // 记录爆炸冷却时间（记录最后一次爆炸的 tick）
    private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Entities that are not LivingEntity are ignored before the world is examined.
        if (entity == null || !(entity instanceof LivingEntity)) {
            return;
        }

        // 仅在服务端执行
        if (world instanceof Level && ((Level) world).m_5776_()) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        // Game time is taken once, so the cooldown test uses this call's tick.
        long currentGameTime = ((Level)world).m_46467_(); // 当前游戏时间（tick）

        // 处理主手/副手的钾镐转化
        handleMainHandPotassiumPickaxe(livingEntity, world, entityUUID);
        // The main hand clears its own queue entry when it holds no plain pickaxe; the off hand has
        // an entry of its own.
        handleOffhandPotassiumPickaxe(livingEntity, world, entityUUID);

        // 处理爆炸逻辑（带冷却时间）
        handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
    }

    /**
     * Only a potassium pickaxe without Antioxidant is queued. If the entry is cleared while the
     * hand holds anything else, the pickaxe can be queued again later with a fresh 4800-tick wait.
     */
    private static void handleMainHandPotassiumPickaxe(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
        ItemStack mainHandStack = entity.m_21205_();

        // 如果不是钾镐物品，移除转化队列记录并直接退出
        if (!isPotassiumPickaxe(mainHandStack)) {
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        // 如果有「抗氧化」附魔，直接放弃转化
        if (hasAntioxidantEnchantment(mainHandStack)) {
            // Clearing the entry here leaves any already-queued task running; it is stopped only
            // by a newer token or by its own checks.
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        // 无「抗氧化」附魔且不在转化队列，才执行转化
        queueConversionToPotassiumOxidePickaxe(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
    }

    /**
     * The off hand gets the same checks but never clears its entry here, so a pending off-hand
     * wait runs to its end even after the item is switched.
     */
    private static void handleOffhandPotassiumPickaxe(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
        ItemStack offhandStack = entity.m_21206_();

        if (!isPotassiumPickaxe(offhandStack)) {
            return;
        }

        // 副手有「抗氧化」直接放弃转化
        if (hasAntioxidantEnchantment(offhandStack)) {
            return;
        }

        queueConversionToPotassiumOxidePickaxe(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
    }

    /**
     * Explodes at most once per 10 ticks (half a second) per entity. It needs water or rain, plus
     * a hand holding a potassium pickaxe without Waterproof; an empty hand does not count. NONE
     * leaves blocks intact.
     */
    private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world,
                                             double x, double y, double z,
                                             UUID entityUUID, long currentTime) {
        // 检查爆炸冷却
        if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
            long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
            // Example: last blast at tick 500; a call at tick 505 gives 5 < 10 and returns, while
            // a call at tick 510 may explode again.
            if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
                return; // 还在冷却中，直接退出
            }
        }

        // Either hand alone can trigger the blast, even if the other holds a protected pickaxe.
        boolean mainHandNoWaterproof = isPotassiumPickaxe(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
        boolean offhandNoWaterproof = isPotassiumPickaxe(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());
        // Only water or rain at the entity's position counts.
        boolean isInWaterOrRain = entity.m_20071_();

        if ((mainHandNoWaterproof || offhandNoWaterproof) && isInWaterOrRain) {
            if (world instanceof Level level && !level.m_5776_()) {
                // The x, y, z come from the caller rather than the entity. The cooldown is stored
                // only after a blast, so calls in the dry do not start it.
                level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
                // 记录爆炸时间，触发冷却
                EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
            }
        }
    }

    // 检查是否为钾镐物品
    private static boolean isPotassiumPickaxe(ItemStack stack) {
        // An empty stack fails the first test and never matches.
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_PICKAXE.get());
    }

    // 检查是否有「抗氧化」附魔
    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    // 检查是否有「防水」附魔
    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    // 队列转化逻辑
    private static void queueConversionToPotassiumOxidePickaxe(LivingEntity entity, ItemStack originalPickaxe,
                                                                InteractionHand hand, UUID entityUUID) {
        // 已在转化队列中则不重复触发
        ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
        // The containsKey test stops a second task for the same hand while one is pending.
        if (queue.containsKey(entityUUID)) {
            return;
        }

        // 标记为正在转化
        queue.put(entityUUID, true);
        String tokenKey = entityUUID + "_" + hand;
        // Each queueing stores a new token object. The task checks it by identity, so storing a
        // new one makes every older task for this key a no-op.
        Object token = new Object();
        CONVERSION_TOKENS.put(tokenKey, token);

        // 用延迟工具，延迟后执行转化
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // A stale task returns here and does not remove the queue entry, which now belongs to
            // the newer task.
            if (!CONVERSION_TOKENS.remove(tokenKey, token)) {
                return;
            }
            // 延迟后重新检查条件（玩家是否还在、钾镐是否还在手中）
            if (entity.m_6084_() && entity.m_21120_(hand) == originalPickaxe && isPotassiumPickaxe(entity.m_21120_(hand))) {
                // 创建并替换新钾镐
                ItemStack newPickaxe = createPotassiumOxidePickaxe(originalPickaxe);
                // Reached only while the entity passes m_6084_ and the hand holds the exact
                // ItemStack object seen at queue time; an equal copy fails the == test.
                entity.m_21008_(hand, newPickaxe);

                // 玩家背包同步（仅玩家）
                if (entity instanceof Player) {
                    ((Player) entity).m_150109_().m_6596_();
                }
            }
            // 不管成功与否，都释放转化队列
            queue.remove(entityUUID);
        });
    }

    // 创建氧化钾镐（复制附魔、耐久百分比）
    private static ItemStack createPotassiumOxidePickaxe(ItemStack originalPickaxe) {
        // The tag is copied first, then the enchantments read from the original are written, then
        // damage is set from the original's numbers.
        ItemStack newPickaxe = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_PICKAXE.get());
        newPickaxe.m_41764_(1);

        // 复制自定义名称和NBT（需在设置附魔和耐久之前，否则会被整体覆盖）
        if (originalPickaxe.m_41782_()) {
            newPickaxe.m_41751_(originalPickaxe.m_41783_().m_6426_());
        }

        // 复制附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalPickaxe);
        EnchantmentHelper.m_44865_(enchantments, newPickaxe);

        // 按82%耐久百分比设置新工具的耐久
        if (originalPickaxe.m_41763_()) {
            int maxDurability = originalPickaxe.m_41776_();
            int remainingDurability = maxDurability - originalPickaxe.m_41773_();
            // Example: a maximum of 1000 with damage 400 leaves 600; 600 × 0.82 = 492, so the
            // damage becomes 508. Truncation to 0 is raised to 1 by Math.max.
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            newPickaxe.m_41721_(maxDurability - newRemaining);
        }

        return newPickaxe;
    }
}
